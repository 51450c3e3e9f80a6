/*
 * Assigns HomeFragment's three package-private dependency fields from outside the class, one
 * static setter per field, with no checks on the values passed in.
 */
package com.sysalio.driversguide.ui.home;

import com.sysalio.driversguide.account.AccountManager;
import com.sysalio.driversguide.account.PrivacyConsentManager;
import com.sysalio.driversguide.manual.ManualStore;

public final class HomeFragmentInjector {

    public static void injectManualRepository(HomeFragment obj, ManualStore dep) {
        obj.manualRepository = dep;
    }

    public static void injectTrackingHelper(HomeFragment obj, AccountManager dep) {
        obj.trackingHelper = dep;
    }

    public static void injectPolicyRepository(HomeFragment obj, PrivacyConsentManager dep) {
        obj.policyRepository = dep;
    }
}
