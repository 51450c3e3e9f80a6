/*
 * Assigns the two package-private injected fields of a RatingDialogFragment directly, one static
 * setter per field.
 */
package com.sysalio.driversguide.ui.feedback;

import androidx.annotation.NonNull;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.database.batch.AppPreferences;

public final class RatingDialogInjector {
    public static void setPreferences(@NonNull RatingDialogFragment instance,
            AppPreferences preferences) {
        // Plain field writes with no checks, so a null argument is stored as is.
        instance.preferences = preferences;
    }

    public static void setAnalyticsTracker(@NonNull RatingDialogFragment instance,
            AnalyticsTracker2 analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }
}
