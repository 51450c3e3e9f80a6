package com.sysalio.driversguide.ui.feedback;

import androidx.annotation.NonNull;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.database.batch.AppPreferences;

public final class RatingDialogInjector {
    /**
     * Assigns the field directly for use by injection code; the fragment does no check of its own.
     */
    public static void setFeedbackService(@NonNull RatingDialogFragment instance,
            AppPreferences feedbackService) {
        instance.feedbackService = feedbackService;
    }

    /**
     * Same as above for the analytics tracker field.
     */
    public static void setRatingStore(@NonNull RatingDialogFragment instance,
            AnalyticsTracker2 ratingStore) {
        instance.ratingStore = ratingStore;
    }
}
