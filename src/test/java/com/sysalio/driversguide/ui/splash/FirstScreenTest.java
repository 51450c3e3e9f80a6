/*
 * Starts the app from its launcher intent and checks its first screens. The first test ticks the
 * disclaimer box and agrees. It expects the acceptance stored for today and the analytics prompt
 * started for a result with the fragment's request code. The second test registers a browser so
 * the link's view intent resolves, then launches under two default locales. Under the US locale a
 * contact link opens in the browser. Under the Chinese locale a disagree button shows, and the
 * privacy policy link opens the in-app PDF viewer.
 */
package com.sysalio.driversguide.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.CheckBox;

import com.sysalio.driversguide.AndroidHost;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.database.batch.AppPreferences;
import com.sysalio.driversguide.ui.home.pdf.PdfViewerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Locale;

/**
 * Starts the app from its launcher, as Android does: the first screen of a fresh install is the
 * legal disclaimer; accepting it goes on to the usage-analytics prompt; its links open.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenTest {

    /**
     * Read when the test instance is made, before either test changes the default; restoreLocale
     * puts it back.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void freshInstallShowsTheLegalDisclaimerAndAcceptingItAsksAboutAnalytics() throws Exception {
        AndroidHost.prepare();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals("com.sysalio.driversguide.ui.splash.SplashActivity", launcher.getComponent().getClassName());

        Activity activity = FirstRun.launch();
        String texts = FirstRun.texts(activity);
        assertTrue(texts, texts.contains(app.getString(R.string.start_disclaimer_accept)));

        // Found by its own caption, so the text must stay on the check box itself.
        CheckBox accept = (CheckBox) FirstRun.shownWithText(activity.getWindow().getDecorView(), app.getString(R.string.start_disclaimer_accept));
        accept.performClick();
        FirstRun.shownWithText(activity.getWindow().getDecorView(), app.getString(R.string.agree)).performClick();
        FirstRun.idle(5);

        // A false result here means the agree tap stored today's date.
        assertFalse("accepted today", new AppPreferences(app).isNewDaySinceLastShown());
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UsageAnalyticsActivity.class.getName(), prompt.intent.getComponent().getClassName());
        assertEquals(SplashFragment.REQUEST_CODE_ANALYTICS, prompt.requestCode);
    }

    @Test
    public void disclaimerLinksOpenTheContactPageAndTheChinesePrivacyPolicy() throws Exception {
        AndroidHost.prepare();
        Application app = RuntimeEnvironment.getApplication();
        // a browser, as a device has one
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.start_disclaimer_FTC_link_bmw_us)));
        // Registered for exactly this intent, so only a view of this URI resolves to it; only the
        // package and class names are filled in.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(browse, browser);

        Locale.setDefault(Locale.US);
        Activity activity = FirstRun.launch();
        FirstRun.shownWithText(activity.getWindow().getDecorView(), app.getString(R.string.start_disclaimer_FTC_link_caption_bmw_us)).performClick();
        Intent contact = shadowOf(app).getNextStartedActivity();
        // Compared by URI only; the started intent's target is not checked.
        assertEquals(browse.getData(), contact.getData());

        Locale.setDefault(Locale.CHINA);
        // launch resets the fragment's static flags, so this second launch shows the disclaimer
        // again under the new locale.
        activity = FirstRun.launch();
        assertNotNull(FirstRun.shownWithText(activity.getWindow().getDecorView(), app.getString(R.string.disagree)));
        FirstRun.shownWithText(activity.getWindow().getDecorView(), app.getString(R.string.privacy_policy)).performClick();
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), policy.getComponent().getClassName());
    }
}
