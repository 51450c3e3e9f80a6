package com.sysalio.driversguide.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.sysalio.driversguide.AndroidHost;
import com.sysalio.driversguide.StartApp;
import com.sysalio.driversguide.database.batch.ApiSettings;
import com.sysalio.driversguide.database.batch.AppPreferences;
import com.sysalio.driversguide.di.AuthModule;
import com.sysalio.driversguide.di.KeyStoreHelper;
import com.sysalio.driversguide.net.ApiResult;
import com.sysalio.driversguide.standin.SignInStandInServer;
import com.sysalio.driversguide.ui.account.policy.PolicyAcceptanceViewModel;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The host side of the account tests: what Android gives the app (AndroidHost), the stand-in
 * sign-in server with the app pointed at it through its own settings (ApiSettings), the browser's
 * part of signing in, and the app's own account objects from its injection graph.
 */
public abstract class AccountTestBase {

    /**
     * Refreshed in setUp before every test; subclasses read it to reach the application's
     * preferences and files.
     */
    protected Application app;
    public SignInStandInServer server;

    @Before
    public void startSignInServer() throws Exception {
        AndroidHost.prepare();
        server = new SignInStandInServer();
        app = RuntimeEnvironment.getApplication();
        // The app takes its login URL from these ApiSettings preferences, so every sign-in goes to
        // this server. commit() rather than apply() makes the write synchronous, so it is stored
        // before the app reads it.
        app.getSharedPreferences(ApiSettings.PREFS_NAME, 0).edit()
                .putString(ApiSettings.KEY_LOGIN_URL, server.baseUrl())
                .commit();
    }

    @After
    public void stopSignInServer() {
        // Runs after every test, including one that already stopped the server itself, as the
        // offline refresh test does.
        server.stop();
    }

    /** Runs the main looper until the condition holds (the app's Rx threads post back to it). */
    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // 200 rounds, each idling 25 ms of looper time and sleeping 25 ms of real time, give up to
        // about 5 s of each before failing. The condition is checked only after idling, so even a
        // condition that already holds gets one idle.
        for (int i = 0; i < 200; i++) {
            // Callbacks the app's Rx threads post to the main looper only run here. idleFor also
            // advances the looper clock, so delayed posts run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.getAsBoolean()) {
                return;
            }
            // Real sleep gives the worker threads time to finish; idling the looper alone does not
            // run them.
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }

    /** The texts the activity's window shows. */
    protected static String texts(Activity activity) {
        return StartApp.visibleTexts(activity.getWindow().getDecorView());
    }

    /** Waits until the activity's window shows the text. */
    protected static void awaitText(Activity activity, String text) throws InterruptedException {
        await("'" + text + "' on screen", () -> texts(activity).contains(text));
    }

    /** The user accepted the legal disclaimer today and answered the analytics prompt. */
    protected void disclaimerAcceptedToday() {
        AppPreferences preferences = new AppPreferences(app);
        preferences.setLastShownDate(false);
        preferences.disableAnalyticsPrompt();
    }

    /**
     * What the browser does with the login page the app opens: loads it, signs in, and is
     * redirected to the app's callback link, which it hands back.
     */
    protected Uri signInAt(String loginPageUrl) throws Exception {
        // The page is only checked to be served; its body is discarded, and closing the stream
        // releases the connection.
        HttpURLConnection page = (HttpURLConnection) new URL(loginPageUrl).openConnection();
        assertEquals(200, page.getResponseCode());
        page.getInputStream().close();

        String query = loginPageUrl.substring(loginPageUrl.indexOf("#/login?") + "#/login?".length());
        String pageBase = loginPageUrl.substring(0, loginPageUrl.indexOf('#'));
        HttpURLConnection signIn = (HttpURLConnection) new URL(pageBase + "login?" + query).openConnection();
        // Not following the redirect keeps the 302 and its Location header readable.
        signIn.setInstanceFollowRedirects(false);
        assertEquals(302, signIn.getResponseCode());
        Uri callback = Uri.parse(signIn.getHeaderField("Location"));
        // logIn reads the code query parameter from this callback.
        assertTrue(callback.toString(), callback.toString().contains("://callback?code="));
        return callback;
    }

    /** The login page the app opens (the URL its component gives the splash screen). */
    protected String loginPageUrl() {
        // Built from the login URL written in setUp, so it points at this server.
        return new AuthModule().buildLoginUrl(new ApiSettings(app).getLoginUrl());
    }

    /** The app's token store (opened as the app opens it). */
    protected TokenStore tokenStore() {
        KeyStoreHelper helper = new KeyStoreHelper();
        return new TokenStore(app, helper.loadKeyStore(), helper.createKeyPairGenerator());
    }

    /** The app's own account objects, from its injection graph. */
    protected PolicyAcceptanceViewModel accounts() {
        return new PolicyAcceptanceViewModel(app);
    }

    /** Signs in through the stand-in login page and the app's AccountManager.login. */
    public AccountManager logIn() throws Exception {
        AccountManager accountManager = accounts().getAccountManager();
        Uri callback = signInAt(loginPageUrl());
        // Events are added on another thread while await polls from the test thread.
        List<ApiResult> results = new CopyOnWriteArrayList<>();
        // Subscribed before login() is called, so the event that login produces is observed.
        accountManager.getLoginEvents().subscribe(results::add);
        accountManager.login(callback.getQueryParameter("code"));
        await("login", () -> !results.isEmpty());
        // Only the first login event counts; its error becomes the assertion message.
        assertTrue(String.valueOf(results.get(0).getError()), results.get(0).isSuccess());
        return accountManager;
    }
}
