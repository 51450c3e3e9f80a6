/*
 * Static helpers that assign ImprintFragment2's package-private settings and analytics fields from
 * outside the class, with no checks on the values.
 */
package com.sysalio.driversguide.ui.home.imprint;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.database.batch.AppPreferences;

public final class ImprintFragmentSetters {

    public static void setSettings(ImprintFragment2 fragment, AppPreferences value) {
        fragment.settings = value;
    }

    public static void setAnalyticsManager(ImprintFragment2 fragment, AnalyticsTracker2 value) {
        fragment.analyticsManager = value;
    }
}
