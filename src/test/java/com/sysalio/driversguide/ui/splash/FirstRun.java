package com.sysalio.driversguide.ui.splash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.sysalio.driversguide.AndroidHost;
import com.sysalio.driversguide.StartApp;
import com.sysalio.driversguide.database.batch.ApiSettings;
import com.sysalio.driversguide.database.batch.AppPreferences;
import com.sysalio.driversguide.standin.SignInStandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import standin.manualserver.ManualServer;

/**
 * Shared by the first-run screen tests: the app pointed at the stand-in manual server, started
 * from its launcher as Android does, and the main looper run while the app's Rx threads work.
 */
public final class FirstRun {

    private FirstRun() {
    }

    /** Prepares the host and points the app at a started stand-in manual server and sign-in server. */
    public static ManualServer serve() throws Exception {
        AndroidHost.prepare();
        ManualServer server = new ManualServer().start();
        // commit returns only after the values are written, before the app is launched and reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences(ApiSettings.PREFS_NAME, 0).edit()
                .putString(ApiSettings.KEY_BASE_URL, server.baseUrl())
                .putString(ApiSettings.KEY_VIDEO_URL, server.videoUrl())
                .putString(ApiSettings.KEY_LOGIN_URL, new SignInStandInServer().baseUrl()).commit();
        return server;
    }

    /**
     * The China flavour's first run: from the splash's login screen, the login page opens in the
     * browser, the user signs in there, the browser hands the callback link back to the app
     * (a new SplashActivity, as the manifest says), which logs in and goes on.
     */
    public static Activity logIn(Activity splash) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View login = splash.findViewById(com.sysalio.driversguide.china.R.id.login_button);
        if (login == null) {
            throw new AssertionError("no login screen: " + texts(splash));
        }
        login.performClick();
        // Robolectric records the browser intent instead of opening it; its data is the login
        // page's URL.
        String page = shadowOf(app).getNextStartedActivity().getData().toString();
        // what the browser does: load the page, sign in, follow the redirect to the callback link
        HttpURLConnection load = (HttpURLConnection) new URL(page).openConnection();
        load.getInputStream().close();
        String query = page.substring(page.indexOf("#/login?") + "#/login?".length());
        HttpURLConnection signIn = (HttpURLConnection) new URL(page.substring(0, page.indexOf('#')) + "login?" + query).openConnection();
        // Redirects are not followed so that the Location header, which holds the callback link
        // back to the app, can be read.
        signIn.setInstanceFollowRedirects(false);
        signIn.getResponseCode();
        Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(signIn.getHeaderField("Location")));
        // The link is resolved through the package manager as Android would, and made explicit
        // because start() reads the intent's component.
        callback.setComponent(new ComponentName(app, app.getPackageManager().resolveActivity(callback, 0).activityInfo.name));
        Activity activity = start(callback);
        // 40 rounds, about 4 s, let the app finish logging in.
        idle(40);
        return activity;
    }

    /** Marks the disclaimer as accepted today and the analytics prompt as answered. */
    public static void answeredBefore() {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.setLastShownDate(false);
        preferences.disableAnalyticsPrompt();
    }

    /**
     * Starts the launcher activity in a fresh process: SplashFragment keeps the disclaimer's
     * acceptance in static fields, which a new process starts without.
     */
    public static Activity launch() throws Exception {
        // The names must match SplashFragment's fields, or getDeclaredField throws
        // NoSuchFieldException.
        for (String flag : new String[] {"legalDisclaimerAccepted", "legalDisclaimerAnimated", "newOwnersManualAnimated"}) {
            java.lang.reflect.Field field = SplashFragment.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher activity is what starts, not a class named by the test.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(launcher);
        idle(30);
        return activity;
    }

    /** Starts the activity the intent names, as Android does. */
    public static Activity start(Intent intent) throws Exception {
        // Only explicit intents work here. An intent without a component throws a
        // NullPointerException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for rounds of 100 ms while the app's background threads work. */
    public static void idle(int rounds) throws InterruptedException {
        // Each round sleeps 100 ms of real time and moves the looper clock 100 ms, so idle(20)
        // gives about 2 s of both.
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Rounds of 100 ms that move the main looper's clock by one frame each, for screens whose
     * animations would otherwise run frame after frame (the manual setup's endless icon strips;
     * the test pauses Robolectric's choreographer for them).
     */
    public static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(100);
            // 17 ms is just over one 60 Hz frame of about 16.7 ms, so each round lets the paused
            // choreographer run one frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    /** The next started activity of the type, skipping others started before it; null if none. */
    public static Intent nextStarted(Class<? extends Activity> type) {
        // getNextStartedActivity removes each intent it returns, so the skipped intents are gone
        // for later calls too.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())));
        return intent;
    }

    public static String texts(Activity activity) {
        return StartApp.visibleTexts(activity.getWindow().getDecorView());
    }

    /** A tap on the view: the touch goes to the view or, if it is not clickable, to its nearest clickable parent. */
    public static void tap(View view) {
        // The climb stops at the window's root, whose parent is not a View. The root is clicked if
        // no clickable ancestor is found.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first shown view under the root whose text is the given one. */
    public static View shownWithText(View root, String text) {
        // contentEquals compares by characters, so styled text matches a plain string. A hidden
        // view and its subtree never match.
        if (root.isShown() && root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root.isShown() && root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
