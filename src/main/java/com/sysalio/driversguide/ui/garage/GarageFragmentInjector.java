/*
 * Static setters that copy each dependency into the GarageFragment field of the same name and
 * overwrite what was there; sharing the package is what lets them reach those package-private
 * fields.
 */
package com.sysalio.driversguide.ui.garage;

import com.sysalio.driversguide.account.AccountManager;
import com.sysalio.driversguide.account.PrivacyConsentManager;
import com.sysalio.driversguide.manual.BookmarkStore;
import com.sysalio.driversguide.manual.CustomerStore;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.net.VehicleInfoLoader;
import com.sysalio.driversguide.service.DownloadRegistry;

/**
 * Field setters used by dependency injection. They write package-private fields of GarageFragment
 * directly and check nothing, so they must run before the fragment reads those fields in onCreate(Bundle)
 * or createContent.
 */
public final class GarageFragmentInjector {
    public static void injectManualRepository(GarageFragment instance, ManualStore manualRepository) {
        instance.manualRepository = manualRepository;
    }

    public static void injectAccountRepository(GarageFragment instance, CustomerStore accountRepository) {
        instance.accountRepository = accountRepository;
    }

    public static void injectBookmarkRepository(GarageFragment instance, BookmarkStore bookmarkRepository) {
        instance.bookmarkRepository = bookmarkRepository;
    }

    public static void injectMetadataLoader(GarageFragment instance, VehicleInfoLoader metadataLoader) {
        instance.metadataLoader = metadataLoader;
    }

    public static void injectDownloadService(GarageFragment instance, DownloadRegistry downloadService) {
        instance.downloadService = downloadService;
    }

    public static void injectAccountManager(GarageFragment instance, AccountManager accountManager) {
        instance.accountManager = accountManager;
    }

    /**
     * The field is a primitive, so until this runs the fragment sees false, and createContent
     * passes that value to ManualFilters.
     */
    public static void injectMigrationEnabled(GarageFragment instance, boolean migrationEnabled) {
        instance.migrationEnabled = migrationEnabled;
    }

    public static void injectPrivacyPolicyManager(GarageFragment instance,
                                                  PrivacyConsentManager privacyPolicyManager) {
        // Read in onCreate by checkPrivacyPolicy, and only where accounts are available.
        instance.privacyPolicyManager = privacyPolicyManager;
    }
}
