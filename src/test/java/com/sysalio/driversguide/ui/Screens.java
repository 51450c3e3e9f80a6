package com.sysalio.driversguide.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.StartApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Test helper for the reading screens: starts activities as Android does and reads their windows. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper while the app's Rx threads post back to it. */
    public static void idle() {
        // 15 rounds of 40 ms real sleep and 100 ms of looper time, about 0.6 s real. Background
        // threads get real time to post, then what they posted is run.
        for (int i = 0; i < 15; i++) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Starts the activity the intent names (created, started, resumed, visible). */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name its component; an implicit intent has none and fails here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The activity the app started last (null if none). */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The window laid out on a phone screen; its visible texts, one a line. */
    public static String texts(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Measured and laid out at a fixed 720x1280, so lists create their rows before the texts
        // are read.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        return StartApp.visibleTexts(decor);
    }

    /** The first list of the window, laid out. */
    public static RecyclerView list(Activity activity) {
        // Called only to lay the window out.
        texts(activity);
        return find(activity.getWindow().getDecorView(), RecyclerView.class);
    }

    /**
     * Depth-first in child order, returning the first match, or null if none.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text view under the view whose text is the given one. */
    public static android.widget.TextView withText(View view, String text) {
        // isShown needs the view and all its ancestors visible. contentEquals compares the text's
        // characters, whatever CharSequence type holds it.
        if (view.isShown() && view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return (android.widget.TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
