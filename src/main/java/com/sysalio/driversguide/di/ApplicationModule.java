/*
 * Holds the application Context and builds the local storage, preference, analytics and helper
 * objects that other providers depend on. Most stores are built over a ManualsDatabaseHelper
 * passed in, so they share whichever helper instance the caller supplies; CustomerStore also takes
 * an AccountStore. Each provide method constructs a new object on every call, and the module
 * itself keeps only the Context.
 */
package com.sysalio.driversguide.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.database.batch.AppPreferences;
import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper;
import com.sysalio.driversguide.manual.AccountStore;
import com.sysalio.driversguide.manual.BookmarkStore;
import com.sysalio.driversguide.manual.CustomerStore;
import com.sysalio.driversguide.manual.DelayTimer;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.manual.PdfMetadataCache;
import com.sysalio.driversguide.manual.PrivacyPolicyStore;
import com.sysalio.driversguide.service.DownloadRegistry;
import com.google.gson.Gson;

public class ApplicationModule {

    /**
     * The Context given to the constructor; ContextFactory reads it back through getContext.
     */
    private Context context;

    public ApplicationModule(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }

    SharedPreferences provideSharedPreferences(Context context) {
        // Opens the "POLICY_PREFS" preferences file in MODE_PRIVATE, so only this app can read it;
        // repeated calls with the same name return the same SharedPreferences object.
        return context.getSharedPreferences("POLICY_PREFS", Context.MODE_PRIVATE);
    }

    ManualsDatabaseHelper provideDataStore(Context context) {
        return new ManualsDatabaseHelper(context);
    }

    AppPreferences provideFileCache(Context context) {
        return new AppPreferences(context);
    }

    AnalyticsTracker2 provideLocalDatabase(Context context, ManualStore storage) {
        return new AnalyticsTracker2(context, storage);
    }

    Gson provideGson() {
        return new Gson();
    }

    PdfMetadataCache provideLocalStore(ManualsDatabaseHelper dataStore) {
        return new PdfMetadataCache(dataStore);
    }

    BookmarkStore provideSettingsStore(ManualsDatabaseHelper preferenceHelper) {
        return new BookmarkStore(preferenceHelper);
    }

    DelayTimer provideDataCache(Context context, ManualStore storage) {
        return new DelayTimer(context, storage);
    }

    // Initialises DownloadRegistry
    DownloadRegistry provideRemoteConfigService() {
        return new DownloadRegistry();
    }

    AccountStore provideTokenStore(ManualsDatabaseHelper preferenceHelper) {
        return new AccountStore(preferenceHelper);
    }

    PrivacyPolicyStore providePreferenceStore(SharedPreferences prefs, Gson gson) {
        return new PrivacyPolicyStore(prefs, gson);
    }

    ManualStore provideStorageProvider(ManualsDatabaseHelper preferenceHelper) {
        return new ManualStore(preferenceHelper);
    }

    CustomerStore provideUserSession(ManualsDatabaseHelper preferenceHelper, AccountStore tokenStore) {
        // Built from the database helper and an AccountStore, so an AccountStore must be available
        // before a CustomerStore can be provided.
        CustomerStore store = new CustomerStore(preferenceHelper, tokenStore);
        return store;
    }
}
