/*
 * Static helpers that assign an ImprintFragment's fields; setSettings writes the
 * preferencesManager field and setAnalyticsManager writes analyticsManager.
 */
package com.sysalio.driversguide.ui.home.imprint;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.database.batch.AppPreferences;

public final class ImprintSetterHelper {

    public static void setSettings(ImprintFragment fragment, AppPreferences value) {
        fragment.preferencesManager = value;
    }

    public static void setAnalyticsManager(ImprintFragment fragment, AnalyticsTracker2 value) {
        fragment.analyticsManager = value;
    }
}
