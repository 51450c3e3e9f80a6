/*
 * Reports a bookmark being set or removed. Each entry point first loads the current manual through
 * loadManualProperties, then adds the topic id under the bookmark or unbookmark key, then tracks
 * the matching AnalyticsEvent in the caller's nav section. If currentManual completes empty,
 * nothing is tracked; an error is only logged.
 */
package com.sysalio.driversguide.analytics;

import android.content.Context;

import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.util.AnalyticsUtils;

import io.reactivex.Maybe;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

class BookmarkTracker {

    /**
     * The Disposable returned by subscribe is discarded, so the caller cannot cancel or wait for
     * the tracking call. It runs whenever currentManual emits.
     */
    static void setBookmark(Context context, ManualStore manualStore, NavSection navSection, String topicId) {
        loadManualProperties(manualStore)
                .map(m -> {
                    AnalyticsUtils.putParam(m, TrackingProperty.BOOKMARKED_TOPIC.getValue(), topicId);
                    return m;
                })
                .subscribe(m -> AnalyticsUtils.track(context, manualStore, AnalyticsEvent.SET_BOOKMARK, navSection, m),
                        throwable -> Timber.e("Error loading active manual"));
    }

    /**
     * Follows the same steps as setBookmark but stores the topic under UNBOOKMARKED_TOPIC and
     * reports UNDO_BOOKMARK.
     */
    static void undoBookmark(Context context, ManualStore manualStore, NavSection navSection, String topicId) {
        loadManualProperties(manualStore)
                .map(m -> {
                    AnalyticsUtils.putParam(m, TrackingProperty.UNBOOKMARKED_TOPIC.getValue(), topicId);
                    return m;
                })
                .subscribe(m -> AnalyticsUtils.track(context, manualStore, AnalyticsEvent.UNDO_BOOKMARK, navSection, m),
                        throwable -> Timber.e("Error loading active manual"));
    }

    /**
     * Builds a new HashMap for each emission so the later map step can add the topic without
     * sharing state between calls. The map holds tbid, integration level, description text as the
     * series, and code model.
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
