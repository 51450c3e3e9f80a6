/*
 * Static setters used by dependency injection to fill the fragment's three package-visible @Inject
 * fields, one per method; each assigns the given instance directly without checks.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.database.batch.AppPreferences;
import com.sysalio.driversguide.manual.ManualStore;

public final class Smartview360FragmentInjector {

    public static void injectAnalyticsTracker(
            Smartview360Fragment fragment, AnalyticsTracker2 analyticsTracker) {
        fragment.analyticsTracker = analyticsTracker;
    }

    public static void injectManualStore(
            Smartview360Fragment fragment, ManualStore manualStore) {
        fragment.manualStore = manualStore;
    }

    public static void injectAppPreferences(
            Smartview360Fragment fragment, AppPreferences appPreferences) {
        fragment.appPreferences = appPreferences;
    }
}
