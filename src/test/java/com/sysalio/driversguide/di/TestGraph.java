/*
 * Builds a VehicleInfoLoader by hand. It takes settings from AuthModule and builds one Retrofit on
 * the manual base URL, with a plain OkHttpClient, scalar conversion and Rx calls on the io
 * scheduler. It then creates the account stores over one shared database helper, an AccountManager
 * over them, and the loader itself. keyStore and rsaGenerator turn checked security exceptions
 * into IllegalStateException, so both can be called inline in the constructor call.
 */
package com.sysalio.driversguide.di;

import android.content.Context;

import com.google.gson.Gson;
import com.sysalio.driversguide.account.AccountManager;
import com.sysalio.driversguide.account.TokenStore;
import com.sysalio.driversguide.database.batch.ApiSettings;
import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper;
import com.sysalio.driversguide.manual.AccountStore;
import com.sysalio.driversguide.manual.CustomerStore;
import com.sysalio.driversguide.manual.PrivacyPolicyStore;
import com.sysalio.driversguide.Brands;
import com.sysalio.driversguide.net.AccountApi;
import com.sysalio.driversguide.net.HttpClientFactory;
import com.sysalio.driversguide.net.StatusApi;
import com.sysalio.driversguide.net.TokenApi;
import com.sysalio.driversguide.net.VehicleInfoLoader;

import io.reactivex.schedulers.Schedulers;

import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;

import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Test helper: the VIN loader built by hand as the app's component builds it (AuthModule for the
 * settings, NetworkModule's Retrofit and constructors). The token store gets a JDK key store that
 * already holds the app's key alias, because Robolectric has no AndroidKeyStore.
 */
public class TestGraph {

    public static VehicleInfoLoader vehicleInfoLoader(Context context) {
        AuthModule auth = new AuthModule();
        // The same settings object feeds both the base URL and the session-valid flag passed to
        // the loader.
        ApiSettings settings = auth.createAuthSession(context);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(auth.manualBaseUrl(settings))
                .client(new OkHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        ManualsDatabaseHelper database = new ManualsDatabaseHelper(context);
        // One AccountStore is shared by CustomerStore and AccountManager, both over the same
        // database helper.
        AccountStore accountStore = new AccountStore(database);
        AccountManager accounts = new AccountManager(new TokenStore(context, keyStore(), rsaGenerator()),
                retrofit.create(AccountApi.class), retrofit.create(TokenApi.class),
                new CustomerStore(database, accountStore), accountStore,
                new PrivacyPolicyStore(context.getSharedPreferences("POLICY_PREFS", 0), new Gson()));
        return new VehicleInfoLoader(Brands.defaultBrand, new HttpClientFactory(), retrofit.create(StatusApi.class),
                auth.isSessionValid(settings), accounts);
    }

    private static KeyPairGenerator rsaGenerator() {
        try {
            return KeyPairGenerator.getInstance("RSA");
        } catch (GeneralSecurityException e) {
            // Every Java platform must support RSA for KeyPairGenerator, so this path is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }

    private static KeyStore keyStore() {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            // A KeyStore must be loaded before use; loading with a null stream and password
            // creates an empty one.
            store.load(null, null);
            // Puts an AES secret entry under the alias before the store is handed over, so the
            // entry is already there when TokenStore opens it.
            store.setEntry("com.sysalio.driversguide", new KeyStore.SecretKeyEntry(new SecretKeySpec(new byte[16], "AES")),
                    new KeyStore.PasswordProtection(new char[]{'k'}));
            return store;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
