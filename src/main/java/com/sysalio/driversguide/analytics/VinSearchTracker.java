/*
 * Reports each step of the VIN lookup under NEW_OWNERS_MANUAL: the search itself, a valid or
 * invalid VIN, and whether a driver's guide exists. Every event sets the download process
 * overview, and only the available and unavailable events add more entries. Maps are built and
 * tracked synchronously, with no lookup of the current manual.
 */
package com.sysalio.driversguide.analytics;

import android.content.Context;

import com.sysalio.driversguide.model.data.ManualMetadata;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.util.AnalyticsUtils;

import java.util.HashMap;
import java.util.Map;

class VinSearchTracker {

    /**
     * The series is the fixed "no_series" string, while model, tbid and integration level are
     * filled from the ManualMetadata getters used below.
     */
    static void trackManualAvailable(Context context, ManualStore manualStore, ManualMetadata manual) {
        Map<String, Object> params = new HashMap<>();
        // The enum constant itself is stored here rather than getValue(); its toString gives the
        // same label.
        params.put(TrackingProperty.DG_DOWNLOAD_PROCESS_OVERVIEW.getValue(), DownloadProcessState.DG_AVAILABLE);
        params.put(TrackingProperty.DRIVERS_GUIDE_SERIES.getValue(), "no_series");
        params.put(TrackingProperty.DRIVERS_GUIDE_MODEL.getValue(), manual.getCodeModel());
        params.put(TrackingProperty.TBID.getValue(), manual.getVersion());
        params.put(TrackingProperty.INTEGRATION_LEVEL.getValue(), manual.getAssetUrl());

        AnalyticsUtils.track(context, manualStore, AnalyticsEvent.DRIVERS_GUIDE_AVAILABLE, NavSection.NEW_OWNERS_MANUAL, params);
    }

    static void trackSearchForVin(Context context, ManualStore manualStore) {
        Map<String, Object> params = new HashMap<>();
        // Search, valid and invalid VIN events carry this single overview entry and nothing else.
        params.put(TrackingProperty.DG_DOWNLOAD_PROCESS_OVERVIEW.getValue(), DownloadProcessState.SEARCH_FOR_VIN);

        AnalyticsUtils.track(context, manualStore, AnalyticsEvent.SEARCH_FOR_VIN, NavSection.NEW_OWNERS_MANUAL, params);
    }

    static void trackInvalidVin(Context context, ManualStore manualStore) {
        Map<String, Object> params = new HashMap<>();
        params.put(TrackingProperty.DG_DOWNLOAD_PROCESS_OVERVIEW.getValue(), DownloadProcessState.INVALID_VIN);

        AnalyticsUtils.track(context, manualStore, AnalyticsEvent.VIN_INVALID, NavSection.NEW_OWNERS_MANUAL, params);
    }

    static void trackValidVin(Context context, ManualStore manualStore) {
        Map<String, Object> params = new HashMap<>();
        params.put(TrackingProperty.DG_DOWNLOAD_PROCESS_OVERVIEW.getValue(), DownloadProcessState.VALID_VIN);

        AnalyticsUtils.track(context, manualStore, AnalyticsEvent.VIN_VALID, NavSection.NEW_OWNERS_MANUAL, params);
    }

    /**
     * No metadata is passed here, so the VIN-specific series and model keys get the fixed
     * "no_series" and "no_model" strings.
     */
    static void trackManualUnavailable(Context context, ManualStore manualStore) {
        Map<String,Object> params = new HashMap<>();
        params.put(TrackingProperty.DG_DOWNLOAD_PROCESS_OVERVIEW.getValue(), DownloadProcessState.DG_UNAVAILABLE);
        params.put(TrackingProperty.UNAVAILABLE_SERIES_FOR_VIN.getValue(), "no_series");
        params.put(TrackingProperty.UNAVAILABLE_MODEL_FOR_VIN.getValue(), "no_model");
        AnalyticsUtils.track(context, manualStore, AnalyticsEvent.DRIVERS_GUIDE_UNAVAILABLE, NavSection.NEW_OWNERS_MANUAL, params);
    }


}
