/*
 * Reports the customer feedback prompt being shown and the rating sent from it. Each event loads
 * the current manual's four properties, adds the rating when there is one, and tracks the matching
 * AnalyticsEvent in the caller's nav section. trackFeedbackRating splits ratings into detractor
 * and promoter-or-passive events using a threshold read from integer resources.
 */
package com.sysalio.driversguide.analytics;

import android.content.Context;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.util.AnalyticsUtils;

import io.reactivex.Maybe;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

class FeedbackTracker {

    /**
     * Sends only the manual properties; no rating is attached to the shown event.
     */
    static void trackFeedbackShown(Context context, ManualStore manualStore, NavSection navSection) {
        loadManualProperties(manualStore)
                .subscribe(m -> AnalyticsUtils.track(context, manualStore, AnalyticsEvent.CUSTOMER_FEEDBACK_SHOWN, navSection, m),
                        throwable -> Timber.e("Error loading active manual"));
    }

    static void trackFeedbackRating(Context context, ManualStore manualStore, NavSection navSection, int rating) {
        // The threshold is read from resources on each call. Ratings strictly below it are
        // detractors, and a rating equal to it counts as promoter. With a threshold of 7, rating 6
        // sends CUSTOMER_FEEDBACK_DETRACTOR and rating 7 sends
        // CUSTOMER_FEEDBACK_PROMOTER_AND_PASSIVES.
        if (rating < context.getResources().getInteger(R.integer.promoter_passive_rating_threshold)) {
            trackDetractor(context, manualStore, navSection, rating);
        } else {
            trackPromoter(context, manualStore, navSection, rating);
        }
    }

    /**
     * Differs from trackPromoter only in the event reported. The rating is passed through
     * unchanged under CUSTOMER_FEEDBACK_RATING.
     */
    private static void trackDetractor(Context context, ManualStore manualStore, NavSection navSection, int rating) {
        loadManualProperties(manualStore)
                .map(m -> {
                    AnalyticsUtils.putParam(m, TrackingProperty.CUSTOMER_FEEDBACK_RATING.getValue(), rating);
                    return m;
                })
                .subscribe(m -> AnalyticsUtils.track(context, manualStore, AnalyticsEvent.CUSTOMER_FEEDBACK_DETRACTOR, navSection, m),
                        throwable -> Timber.e("Error loading active manual"));
    }

    private static void trackPromoter(Context context, ManualStore manualStore, NavSection navSection, int rating) {
        loadManualProperties(manualStore)
                .map(m -> {
                    AnalyticsUtils.putParam(m, TrackingProperty.CUSTOMER_FEEDBACK_RATING.getValue(), rating);
                    return m;
                })
                .subscribe(m -> AnalyticsUtils.track(context, manualStore, AnalyticsEvent.CUSTOMER_FEEDBACK_PROMOTER_AND_PASSIVES, navSection, m),
                        throwable -> Timber.e("Error loading active manual"));
    }

    /**
     * Builds a new map for each emission with tbid, integration level, series and model, so the
     * rating step never touches another call's map.
     */
    private static Maybe<Map<String, Object>> loadManualProperties(ManualStore manualStore) {
        return manualStore.currentManual()
                .map(manual -> {
                    Map<String, Object> params = new HashMap<>();
                    params.put(TrackingProperty.TBID.getValue(), manual.getTbid());
                    params.put(TrackingProperty.INTEGRATION_LEVEL.getValue(), manual.getIntegrationLevel());
                    params.put(TrackingProperty.DRIVERS_GUIDE_SERIES.getValue(), manual.getDescriptionText());
                    params.put(TrackingProperty.DRIVERS_GUIDE_MODEL.getValue(), manual.getCodeModel());
                    return params;
                });
    }

}
