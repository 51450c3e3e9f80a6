/*
 * Static setters that write the tracker and feedback settings straight into
 * DriversGuideApplication's package-private fields.
 */
package com.sysalio.driversguide;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.database.batch.AppPreferences;

public final class DriversGuideApplicationInjector {
    public static void injectAnalyticsTracker(DriversGuideApplication target, AnalyticsTracker2 analyticsTracker) {
        target.analyticsTracker = analyticsTracker;
    }

    public static void injectFeedbackConfig(DriversGuideApplication target, AppPreferences feedbackConfig) {
        target.feedbackConfig = feedbackConfig;
    }
}
