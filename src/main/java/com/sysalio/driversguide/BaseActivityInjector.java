/*
 * Static setters that each store one dependency into a BaseActivity. They can write its fields
 * directly only because those fields are package-private and this class shares the package.
 */
package com.sysalio.driversguide;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.database.batch.AppPreferences;
import com.sysalio.driversguide.manual.DelayTimer;

public final class BaseActivityInjector {
    public static void injectAnalyticsTracker(BaseActivity target, AnalyticsTracker2 analyticsTracker) {
        target.analyticsTracker = analyticsTracker;
    }

    public static void injectFeedbackConfig(BaseActivity target, AppPreferences feedbackConfig) {
        target.feedbackConfig = feedbackConfig;
    }

    public static void injectSessionTracker(BaseActivity target, DelayTimer sessionTracker) {
        target.sessionTracker = sessionTracker;
    }
}
