package com.sysalio.driversguide.ui.home.imprint;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysalio.driversguide.AndroidHost;
import com.sysalio.driversguide.StartApp;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Test helper for the imprint screens: starts an activity as Android does, reads the window's
 * texts and taps a link of the imprint list (the click span over its caption).
 */
public final class ImprintScreens {

    /**
     * Robolectric with Android's Build.VERSION_CODES (taken as it is from android-all): instrumented,
     * the class gains a public non-int field that Android's has not, and the support e-mail's version lookup
     * (DeviceUtils.getAndroidVersionName, which reads every public field as an int) fails on it.
     */
    public static class AndroidBuildRunner extends RobolectricTestRunner {

        public AndroidBuildRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Robolectric does not acquire this class, so it is loaded as it is, without the
            // instrumented field.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquireClass("android.os.Build$VERSION_CODES").build();
        }
    }

    private ImprintScreens() {
    }

    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        AndroidHost.prepare();
        // A null intent falls back to a plain explicit intent for the activity class.
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        }
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // Idling after setup lets posted work run before the caller reads any views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static String texts(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return StartApp.visibleTexts(activity.getWindow().getDecorView());
    }

    /** Taps the link with this caption and returns the intent the app started. */
    public static Intent tapLink(Activity activity, String caption) {
        TextView view = find(activity.getWindow().getDecorView(), caption);
        assertNotNull(caption + " in " + texts(activity), view);
        // Only the first click span is tapped. A caption whose text is not Spanned, or that has no
        // span, fails here.
        ClickableSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.getText().length(), ClickableSpan.class);
        spans[0].onClick(view);
        // Returns null if the tap started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Searches depth first and returns the first match in child order, or null. Views that are not
     * shown are skipped along with their subtrees, and the text must match exactly, character for
     * character.
     */
    public static TextView find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
