/*
 * Builds the HTTP stack and the remote-service objects: a base OkHttpClient with fixed timeouts,
 * Retrofit instances over it, the API interfaces Retrofit creates, and the account, consent and
 * vehicle-info objects that use those APIs. Two Retrofit builders derive clients from the base one
 * by adding either an AuthInterceptor or a GcdmAuthInterceptor ahead of a logging interceptor; a
 * third uses the bare client with a scalars converter. Each API provider takes a Retrofit, so the
 * builder that feeds it decides its interceptors and converter. Apart from provideDataSource,
 * every method builds a new object per call, and the module has no fields.
 */
package com.sysalio.driversguide.di;

import android.content.Context;

import com.sysalio.driversguide.Brands;
import com.sysalio.driversguide.account.AccountManager;
import com.sysalio.driversguide.account.PrivacyConsentManager;
import com.sysalio.driversguide.account.TokenStore;
import com.sysalio.driversguide.database.batch.ApiSettings;
import com.sysalio.driversguide.manual.AccountStore;
import com.sysalio.driversguide.manual.CustomerStore;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.manual.PrivacyPolicyStore;
import com.sysalio.driversguide.net.AccountApi;
import com.sysalio.driversguide.net.HttpClientFactory;
import com.sysalio.driversguide.net.PrivacyPolicyApi;
import com.sysalio.driversguide.net.StatusApi;
import com.sysalio.driversguide.net.TokenApi;
import com.sysalio.driversguide.net.VehicleInfoLoader;
import com.sysalio.driversguide.model.data.Brand;
import com.sysalio.driversguide.util.AuthInterceptor;
import com.sysalio.driversguide.util.GcdmAuthInterceptor;

import io.reactivex.schedulers.Schedulers;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class NetworkModule {

    OkHttpClient provideHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // All three timeouts are 15 seconds, so a stalled connect, read or write fails after that
        // time instead of waiting indefinitely.
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);

        return builder.build();
    }

    Brand provideDataSource() {
        // Returns the static field itself, so every consumer gets the same Brand object and sees
        // any change made to it.
        return Brands.defaultBrand;
    }

    TokenStore provideSecureStorage(Context context, KeyPairGenerator generator, KeyStore store) {
        // The argument order differs from this method's parameters: the KeyStore comes before the
        // KeyPairGenerator in the TokenStore constructor.
        return new TokenStore(context, store, generator);
    }

    TokenApi provideVehicleApi(Retrofit retrofit) {
        // Retrofit.create returns a dynamic proxy for the interface, so the base URL, client and
        // converters of the Retrofit passed in apply to every TokenApi call.
        return retrofit.create(TokenApi.class);
    }

    AccountApi provideLoginApi(Retrofit retrofit) {
        return retrofit.create(AccountApi.class);
    }

    StatusApi provideConfigApi(Retrofit retrofit) {
        return retrofit.create(StatusApi.class);
    }

    PrivacyPolicyApi provideDealerApi(Retrofit retrofit) {
        return retrofit.create(PrivacyPolicyApi.class);
    }

    VehicleInfoLoader provideServiceRepository(Brand brand, HttpClientFactory factory,
                                               StatusApi api,
                                               boolean useSlimCache,
                                               AccountManager temp) {

        return new VehicleInfoLoader(brand, factory, api, useSlimCache, temp);
    }

    AccountManager provideSessionRepository(Context context, TokenStore store, AccountApi loginApi,
                                            TokenApi vehicleApi, CustomerStore preferences,
                                            AccountStore storage,
                                            PrivacyPolicyStore settingsStore,
                                            ManualStore storageProvider) {

        return new AccountManager(
                store,
                loginApi,
                vehicleApi,
                preferences,
                storage,
                settingsStore);
    }

    PrivacyConsentManager provideSyncManager(
            PrivacyPolicyApi dealerApi,
            PrivacyPolicyStore preferenceStore,
            Context context
    ) {
        return new PrivacyConsentManager(dealerApi, preferenceStore, context);
    }

    HttpClientFactory provideJsonConverter() {
        return new HttpClientFactory();
    }

    Retrofit provideRetrofit(
            String endpoint,
            OkHttpClient okHttpClient) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(endpoint);
        builder.client(okHttpClient);
        // ScalarsConverterFactory converts only String, primitive and boxed bodies, so an API
        // served by this Retrofit must declare those types rather than JSON-mapped classes.
        builder.addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create());
        // Calls run on the Schedulers.io() scheduler by default, so callers don't need to choose
        // one per request.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()));

        return builder.build();
    }

    GcdmAuthInterceptor provideGcdmAuthInterceptor(TokenStore secureStorageHelper, TokenApi vehicleApi) {
        return new GcdmAuthInterceptor(secureStorageHelper, vehicleApi);
    }

    AuthInterceptor provideApiHeaders(Context context, ApiSettings dataStorage,
                                      String apiKey) {
        // ApiSettings.environmentOf is evaluated once here, when the interceptor is built, not on
        // each request.
        return new AuthInterceptor(apiKey, ApiSettings.environmentOf(dataStorage));
    }

    Retrofit provideAuthenticatedRetrofit(
            String endpoint,
            OkHttpClient okHttpClient,
            AuthInterceptor authInterceptor,
            HttpLoggingInterceptor loggingInterceptor) {
        // newBuilder leaves the injected client unchanged and shares its connection pool and
        // dispatcher, so the added interceptors apply only to this Retrofit's calls.
        final OkHttpClient.Builder clientBuilder = okHttpClient.newBuilder();
        clientBuilder.addInterceptor(authInterceptor);
        // Application interceptors run in the order they were added, so logging sees each request
        // after the AuthInterceptor has handled it.
        clientBuilder.addInterceptor(loggingInterceptor);

        final OkHttpClient authClient = clientBuilder.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(endpoint);
        builder.client(authClient);
        // The Gson converter maps JSON bodies to and from model classes, unlike the scalars
        // converter in provideRetrofit.
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()));

        return builder.build();
    }

    Retrofit provideInterceptedRetrofit(OkHttpClient okHttpClient,
                                        String endpoint,
                                        GcdmAuthInterceptor authInterceptor,
                                        HttpLoggingInterceptor loggingInterceptor
    ) {
        // Same derivation as provideAuthenticatedRetrofit but with the GcdmAuthInterceptor; again
        // auth runs before logging, and the base client is left unchanged. The client comes before
        // the endpoint in this method's parameters.
        final OkHttpClient.Builder clientBuilder = okHttpClient.newBuilder();
        clientBuilder.addInterceptor(authInterceptor);
        clientBuilder.addInterceptor(loggingInterceptor);

        final OkHttpClient client = clientBuilder.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(client);
        builder.baseUrl(endpoint);
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()));

        return builder.build();
    }
}
