/*
 * Static helper that writes an AnalyticsTracker2 into FaqAdapter's package-visible
 * analyticsTracker field.
 */
package com.sysalio.driversguide.ui.home.imprint.faq;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;

public final class FAQFragmentBinder {

    public static void bindAnalyticsTracker(FaqAdapter fragment, AnalyticsTracker2 analyticsTracker) {
        fragment.analyticsTracker = analyticsTracker;
    }
}
