package com.sysalio.driversguide.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.sysalio.driversguide.database.batch.ApiSettings;
import com.sysalio.driversguide.di.KeyStoreHelper;
import com.sysalio.driversguide.standin.SignInStandInServer;
import com.sysalio.driversguide.standin.StandInAndroidKeyStore;
import com.sysalio.driversguide.ui.account.manage.AccountViewModel;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/**
 * The host side of the account tests: the stand-in key store and sign-in server, the app pointed at
 * the server through its own settings (ApiSettings), and the browser's part of signing in.
 */
public abstract class AccountTestBase {

    protected Application app;
    protected SignInStandInServer server;

    @Before
    public void startSignInServer() throws Exception {
        StandInAndroidKeyStore.install();
        server = new SignInStandInServer();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(ApiSettings.PREFS_NAME, 0).edit()
                .putString(ApiSettings.KEY_LOGIN_URL, server.baseUrl())
                .commit();
    }

    @After
    public void stopSignInServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the app's Rx threads post back to it). */
    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * What the browser does with the login page the app opens: loads it, signs in, and is
     * redirected to the app's callback link, which it hands back.
     */
    protected Uri signInAt(String loginPageUrl) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(loginPageUrl).openConnection();
        assertEquals(200, page.getResponseCode());
        page.getInputStream().close();

        String query = loginPageUrl.substring(loginPageUrl.indexOf("#/login?") + "#/login?".length());
        String pageBase = loginPageUrl.substring(0, loginPageUrl.indexOf('#'));
        HttpURLConnection signIn = (HttpURLConnection) new URL(pageBase + "login?" + query).openConnection();
        signIn.setInstanceFollowRedirects(false);
        assertEquals(302, signIn.getResponseCode());
        Uri callback = Uri.parse(signIn.getHeaderField("Location"));
        assertTrue(callback.toString(), callback.toString().contains("://callback?code="));
        return callback;
    }

    /** The app's token store (opened as the app opens it). */
    protected TokenStore tokenStore() {
        KeyStoreHelper helper = new KeyStoreHelper();
        return new TokenStore(app, helper.loadKeyStore(), helper.createKeyPairGenerator());
    }

    /** The app's account view model, through which the tests reach the injected account objects. */
    protected AccountViewModel accountViewModel() {
        return new AccountViewModel(app);
    }

    /** Signs in through the stand-in login page and the app's AccountManager.login. */
    protected AccountManager logIn() throws Exception {
        AccountManager accountManager = accountViewModel().accountManager;
        Uri callback = signInAt(new com.sysalio.driversguide.di.AuthModule().buildLoginUrl(server.baseUrl()));
        final boolean[] done = {false};
        accountManager.getLoginEvents().subscribe(result -> done[0] = true);
        accountManager.login(callback.getQueryParameter("code"));
        await("login", () -> done[0]);
        return accountManager;
    }
}
