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
import com.sysalio.driversguide.di.ApiHeadersFactory;
import com.sysalio.driversguide.di.ApiServiceFactory2;
import com.sysalio.driversguide.di.ApplicationModule;
import com.sysalio.driversguide.di.AuthModule;
import com.sysalio.driversguide.di.ClientSessionFactory;
import com.sysalio.driversguide.di.DataStoreFactory;
import com.sysalio.driversguide.di.GcdmAuthInterceptorFactory;
import com.sysalio.driversguide.di.GsonFactory;
import com.sysalio.driversguide.di.LoggingInterceptorFactory;
import com.sysalio.driversguide.di.LoginBaseUrlFactory;
import com.sysalio.driversguide.di.NetworkModule;
import com.sysalio.driversguide.di.OkHttpClientFactory2;
import com.sysalio.driversguide.di.PreferencesFactory;
import com.sysalio.driversguide.di.PreferencesProviderFactory;
import com.sysalio.driversguide.di.RetrofitFactory2;
import com.sysalio.driversguide.di.RetrofitFactory3;
import com.sysalio.driversguide.di.ServiceFactory;
import com.sysalio.driversguide.di.ServiceRepositoryFactory;
import com.sysalio.driversguide.di.SessionRepositoryFactory;
import com.sysalio.driversguide.di.StorageFactory;
import com.sysalio.driversguide.di.TokenStoreFactory;
import com.sysalio.driversguide.di.VehicleApiFactory;
import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper;
import com.sysalio.driversguide.manual.AccountStore;
import com.sysalio.driversguide.manual.CustomerStore;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.manual.PrivacyPolicyStore;
import com.sysalio.driversguide.net.AccountApi;
import com.sysalio.driversguide.net.ApiResult;
import com.sysalio.driversguide.net.PrivacyPolicyApi;
import com.sysalio.driversguide.net.TokenApi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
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
     * The account objects of the app, built by the app's own di factories as AppComponent2 wires
     * them (the component itself is not in the build yet): TokenApi and PrivacyPolicyApi over the
     * client-credentials Retrofit, AccountApi over the GcdmAuthInterceptor one, at the login base
     * URL of the settings.
     */
    protected class Graph {
        final NetworkModule network = new NetworkModule();
        final AuthModule auth = new AuthModule();
        final ApplicationModule application = new ApplicationModule(app);
        final ApiSettings settings = DataStoreFactory.provideInstance(auth, () -> app);
        final String loginBase = LoginBaseUrlFactory.provideLoginBaseUrl(auth, settings);
        final OkHttpClient client = OkHttpClientFactory2.provideOkHttpClient(network);
        final HttpLoggingInterceptor logging = LoggingInterceptorFactory.provideLoggingInterceptor(auth);
        final TokenStore tokenStore = tokenStore();
        final Retrofit clientRetrofit = RetrofitFactory2.provideInstance(network, () -> loginBase, () -> client,
                () -> ApiHeadersFactory.provideInstance(network, () -> app, () -> settings, () -> "apiKey"), () -> logging);
        final TokenApi tokenApi = VehicleApiFactory.provideInstance(network, () -> clientRetrofit);
        final PrivacyPolicyApi policyApi = ApiServiceFactory2.provideApiService(network, clientRetrofit);
        final Retrofit accountRetrofit = RetrofitFactory3.provideRetrofit(network, client, loginBase,
                GcdmAuthInterceptorFactory.provideAuthInterceptor(network, tokenStore, tokenApi), logging);
        final AccountApi accountApi = ServiceFactory.provideInstance(network, () -> accountRetrofit);
        final ManualsDatabaseHelper database = StorageFactory.provideStorage(application, app);
        final AccountStore accountStore = TokenStoreFactory.provideInstance(application, () -> database);
        final CustomerStore customerStore = ClientSessionFactory.provideClientSession(application, database, accountStore);
        final PrivacyPolicyStore policyStore = PreferencesFactory.providePreferenceStore(application,
                PreferencesProviderFactory.providePreferences(application, app), GsonFactory.provideGson(application));
        final ManualStore manualStore = new ManualStore(database);
        final AccountManager accountManager = SessionRepositoryFactory.provideInstance(network, () -> app, () -> tokenStore,
                () -> accountApi, () -> tokenApi, () -> customerStore, () -> accountStore, () -> policyStore, () -> manualStore);
        final PrivacyConsentManager policyManager = ServiceRepositoryFactory.provideServiceRepository(network, policyApi, policyStore, app);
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
