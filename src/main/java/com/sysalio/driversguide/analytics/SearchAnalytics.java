/*
 * Sends the two search result events, one for a tapped picture hotspot and one for a tapped text
 * index entry. Each reads the store's current manual, combines its TBID, integration level, model
 * and series with the search details, and sends the map under its own search section. Nothing is
 * sent when no manual is emitted, and load errors are only logged.
 */
package com.sysalio.driversguide.analytics;

import android.content.Context;

import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.model.data.IndexEntry;
import com.sysalio.driversguide.model.data.PictureSearchHotspot;
import com.sysalio.driversguide.util.AnalyticsUtils;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

class SearchAnalytics {

    /**
     * The store comes before the context here, unlike the other helpers, so callers must pass
     * arguments in this order.
     */
    static void trackPictureSearch(ManualStore manualStore, Context context, PictureSearchHotspot hotspot) {
        manualStore.currentManual()
                .map(manual -> {
                    Map<String, Object> params = new HashMap<>();
                    // The hotspot's name is the only detail of the picture search that is
                    // recorded.
                    params.put(TrackingProperty.PICTURE_SEARCH_TOPIC.getValue(), hotspot.getName());
                    params.put(TrackingProperty.TBID.getValue(), manual.getTbid());
                    params.put(TrackingProperty.INTEGRATION_LEVEL.getValue(), manual.getIntegrationLevel());
                    params.put(TrackingProperty.DRIVERS_GUIDE_MODEL.getValue(), manual.getCodeModel());
                    params.put(TrackingProperty.DRIVERS_GUIDE_SERIES.getValue(), manual.getDescriptionText());
                    return params;
                })
                .subscribe(params -> AnalyticsUtils.track(context,
                        manualStore,
                        AnalyticsEvent.SEARCH_BY_ILLUSTRATION_ARTICLE_REACHED,
                        NavSection.SEARCH_BY_ILLUSTRATION,
                        params),
                        error -> Timber.e(error, "Error loading active manual"));
    }

    /**
     * Sends both the term passed in and the chosen entry's title, so the event links the search
     * input to the result that was opened.
     */
    static void trackTextSearch(Context context, ManualStore manualStore, IndexEntry entry, String term) {
        manualStore.currentManual()
                .map(manual -> {
                    Map<String, Object> params = new HashMap<>();
                    params.put(TrackingProperty.TEXT_SEARCH_TOPIC.getValue(), entry.getTitle());
                    params.put(TrackingProperty.TBID.getValue(), manual.getTbid());
                    params.put(TrackingProperty.INTEGRATION_LEVEL.getValue(), manual.getIntegrationLevel());
                    params.put(TrackingProperty.SEARCH_TERM.getValue(), term);
                    params.put(TrackingProperty.DRIVERS_GUIDE_SERIES.getValue(), manual.getDescriptionText());
                    params.put(TrackingProperty.DRIVERS_GUIDE_MODEL.getValue(), manual.getCodeModel());
                    return params;
                })
                .subscribe(params -> AnalyticsUtils.track(context, manualStore,
                        AnalyticsEvent.SEARCH_BY_TEXT_RESULT_CLICK,
                        NavSection.SEARCH_BY_TEXT,
                        params),
                        error -> Timber.e("Error loading active manual"));
    }

}
