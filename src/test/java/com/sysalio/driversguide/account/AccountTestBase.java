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
import com.sysalio.driversguide.di.AuthModule;
import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper;
import com.sysalio.driversguide.manual.AccountStore;
import com.sysalio.driversguide.manual.CustomerStore;
import com.sysalio.driversguide.manual.PrivacyPolicyStore;
import com.sysalio.driversguide.net.AccountApi;
import com.sysalio.driversguide.net.ApiResult;
import com.sysalio.driversguide.net.PrivacyPolicyApi;
import com.sysalio.driversguide.net.TokenApi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.sysalio.driversguide.util.AuthInterceptor;
import com.sysalio.driversguide.util.GcdmAuthInterceptor;

import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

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
        // the login base URL ends with '/' (Retrofit needs it) and the app appends "/oneid/...": the
        // JDK server refuses a request path that starts with "//", so the doubled slash is dropped
        loginPageUrl = loginPageUrl.replaceFirst("(https?://[^/]+)//", "$1/");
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

    /**
     * The account objects of the app, put together as di/NetworkModule and ApplicationModule do
     * (the di classes are not in the build yet): TokenApi and PrivacyPolicyApi over a Retrofit with
     * the client-credentials AuthInterceptor, AccountApi over one with GcdmAuthInterceptor, at the
     * login base URL of the settings (ApiSettings).
     */
    protected class Graph {
        final AuthModule auth = new AuthModule();
        final ApiSettings settings = new ApiSettings(app);
        final String loginBase = settings.getLoginUrl();
        final TokenStore tokenStore = tokenStore();
        final Retrofit clientRetrofit = retrofit(new AuthInterceptor("apiKey", ApiSettings.environmentOf(settings)));
        final TokenApi tokenApi = clientRetrofit.create(TokenApi.class);
        final PrivacyPolicyApi policyApi = clientRetrofit.create(PrivacyPolicyApi.class);
        final AccountApi accountApi = retrofit(new GcdmAuthInterceptor(tokenStore, tokenApi)).create(AccountApi.class);
        final ManualsDatabaseHelper database = new ManualsDatabaseHelper(app);
        final AccountStore accountStore = new AccountStore(database);
        final CustomerStore customerStore = new CustomerStore(database, accountStore);
        final PrivacyPolicyStore policyStore = new PrivacyPolicyStore(app.getSharedPreferences("POLICY_PREFS", 0), new Gson());
        final AccountManager accountManager = new AccountManager(tokenStore, accountApi, tokenApi, customerStore, accountStore, policyStore);
        final PrivacyConsentManager policyManager = new PrivacyConsentManager(policyApi, policyStore, app);

        private Retrofit retrofit(Interceptor interceptor) {
            return new Retrofit.Builder().baseUrl(loginBase)
                    .client(new OkHttpClient.Builder().addInterceptor(interceptor).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build();
        }
    }

    /** Signs in through the stand-in login page and the app's AccountManager.login. */
    protected Graph logIn() throws Exception {
        Graph graph = new Graph();
        Uri callback = signInAt(graph.auth.buildLoginUrl(graph.loginBase));
        List<ApiResult> results = new CopyOnWriteArrayList<>();
        graph.accountManager.getLoginEvents().subscribe(results::add);
        graph.accountManager.login(callback.getQueryParameter("code"));
        await("login", () -> !results.isEmpty());
        assertTrue(String.valueOf(results.get(0).getError()), results.get(0).isSuccess());
        return graph;
    }
}
