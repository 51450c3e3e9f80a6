/*
 * Reports the download lifecycle of manuals and animations. For manual downloads, the caller
 * supplies the model data; buildDownloadParams turns it into a seven-entry map, which is tracked
 * at once under NEW_OWNERS_MANUAL. Animation events instead read the current manual from
 * ManualStore, reduce it to four entries with buildManualParams, and track under VIDEOS once the
 * Maybe emits. If currentManual completes empty, no animation event is sent, and errors are only
 * logged.
 */
package com.sysalio.driversguide.analytics;

import android.content.Context;

import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.util.AnalyticsUtils;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

class DownloadTracker {

    /**
     * A start has no elapsed time yet, so the status time is 0. The series is the fixed
     * "no_series" string because no series is passed in.
     */
    static void trackManualDownloadStarted(Context context, ManualStore manualStore, String codeModel, String tbid, String integrationLevel) {
        String noSeries = "no_series";
        long time = 0;
        Map<String, Object> params = buildDownloadParams(noSeries, codeModel, tbid, integrationLevel, time, DownloadProcessState.DG_DOWNLOAD_STARTED, DownloadStatus.DG_DOWNLOAD_STARTED);
        AnalyticsUtils.track(context, manualStore, AnalyticsEvent.MANUAL_DOWNLOAD_STARTED, NavSection.NEW_OWNERS_MANUAL, params);
    }

    /**
     * Failure, like cancellation, reports "no_series". Only trackManualDownloadFinished takes a
     * series value from its caller.
     */
    static void trackManualDownloadFailed(Context context, ManualStore manualStore, String codeModel, String tbid, String integrationLevel, long downloadTime) {
        String noSeries = "no_series";
        Map<String, Object> params = buildDownloadParams(noSeries, codeModel, tbid, integrationLevel, downloadTime, DownloadProcessState.DG_DOWNLOAD_FAILED, DownloadStatus.DG_DOWNLOAD_FAILED);
        AnalyticsUtils.track(context, manualStore, AnalyticsEvent.MANUAL_DOWNLOAD_FAILED, NavSection.NEW_OWNERS_MANUAL, params);
    }

    /**
     * Animation events carry no process, status or time entries, only the four manual fields. The
     * event is skipped when no current manual is emitted.
     */
    static void trackVideoDownloadFailed(Context context, ManualStore manualStore) {
        manualStore.currentManual()
                .map(DownloadTracker::buildManualParams)
                .subscribe(m -> AnalyticsUtils.track(context, manualStore, AnalyticsEvent.VIDEO_DOWNLOAD_FAILED, NavSection.VIDEOS, m),
                        throwable -> Timber.e(throwable, "Failed to track animation download error"));

    }

    /**
     * Same pipeline as trackVideoDownloadFailed; only the event and the log message differ.
     */
    static void trackVideoDownloadStart(Context context, ManualStore manualStore) {
        manualStore.currentManual()
                .map(DownloadTracker::buildManualParams)
                .subscribe(m -> AnalyticsUtils.track(context, manualStore, AnalyticsEvent.VIDEO_DOWNLOAD_START, NavSection.VIDEOS, m),
                        throwable -> Timber.e(throwable, "Failed to track animation download start"));

    }

    static void trackVideoDownloadConfirmation(Context context, ManualStore manualStore) {
        manualStore.currentManual()
                .map(DownloadTracker::buildManualParams)
                .subscribe(m -> AnalyticsUtils.track(context, manualStore, AnalyticsEvent.VIDEO_DOWNLOAD_CONFIRMATION, NavSection.VIDEOS, m),
                        throwable -> Timber.e(throwable, "Failed to track animation download confirm"));
    }

    /**
     * The first argument fills DRIVERS_GUIDE_SERIES. This is the only manual event whose series
     * comes from the caller.
     */
    static void trackManualDownloadFinished(Context context, ManualStore manualStore, String demoModel, String codeModel, String tbid, String integrationLevel, long downloadTime) {
        Map<String, Object> params = buildDownloadParams(demoModel, codeModel, tbid, integrationLevel, downloadTime, DownloadProcessState.DG_DOWNLOAD_SUCCESS, DownloadStatus.DG_DOWNLOAD_SUCCESS);
        AnalyticsUtils.track(context, manualStore, AnalyticsEvent.MANUAL_DOWNLOAD_FINISHED, NavSection.NEW_OWNERS_MANUAL, params);
    }

    static void trackVideoDownloadFinished(Context context, ManualStore manualStore) {
        manualStore.currentManual()
                .map(DownloadTracker::buildManualParams)
                .subscribe(m -> AnalyticsUtils.track(context, manualStore, AnalyticsEvent.VIDEO_DOWNLOAD_FINISHED, NavSection.VIDEOS, m),
                        throwable -> Timber.e(throwable, "Failed to track animation download finish"));
    }

    /**
     * Reuses the caller's elapsed time. The overview and the status are both set to the cancelled
     * label.
     */
    static void trackManualDownloadCancelled(Context context, ManualStore manualStore, String codeModel, String tbid, String integrationLevel, long downloadTime) {
        String noSeries = "no_series";
        Map<String, Object> params = buildDownloadParams(noSeries, codeModel, tbid, integrationLevel, downloadTime, DownloadProcessState.DG_DOWNLOAD_CANCELLED, DownloadStatus.DG_DOWNLOAD_CANCELLED);
        AnalyticsUtils.track(context, manualStore, AnalyticsEvent.MANUAL_DOWNLOAD_CANCELLED, NavSection.NEW_OWNERS_MANUAL, params);
    }

    /**
     * Keys are distinct, so the order of the puts does not matter. Example:
     * trackManualDownloadStarted(ctx, store, "M1", "T1", "L1") yields series "no_series", model
     * "M1", tbid "T1", integration level "L1", overview and status both "DG Download started", and
     * time 0.
     */
    private static Map<String, Object> buildDownloadParams(String demoModel, String codeModel, String tbid, String integrationLevel,
                                                           long downloadTime, DownloadProcessState processState, DownloadStatus downloadStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put(TrackingProperty.DRIVERS_GUIDE_SERIES.getValue(), demoModel);
        params.put(TrackingProperty.DRIVERS_GUIDE_MODEL.getValue(), codeModel);
        params.put(TrackingProperty.TBID.getValue(), tbid);
        params.put(TrackingProperty.INTEGRATION_LEVEL.getValue(), integrationLevel);
        params.put(TrackingProperty.DG_DOWNLOAD_PROCESS_OVERVIEW.getValue(), processState.getValue());
        params.put(TrackingProperty.DG_DOWNLOAD_STATUS.getValue(), downloadStatus.getValue());
        // downloadTime is boxed to Long and stored in whatever unit the caller measured it.
        params.put(TrackingProperty.DG_DOWNLOAD_STATUS_TIME.getValue(), downloadTime);
        return params;
    }

    static void trackVideoDownloadCancelled(Context context, ManualStore manualStore) {
        manualStore.currentManual()
                .map(DownloadTracker::buildManualParams)
                .subscribe(m -> AnalyticsUtils.track(context, manualStore, AnalyticsEvent.VIDEO_DOWNLOAD_CANCELLED, NavSection.VIDEOS, m),
                        throwable -> Timber.e(throwable, "Failed to track animation download cancel"));
    }

    /**
     * Produces the same four entries as loadManualProperties in BookmarkTracker and
     * FeedbackTracker, with the description text as the series.
     */
    private static Map<String, Object> buildManualParams(Manual manual) {
        Map<String, Object> params = new HashMap<>();
        params.put(TrackingProperty.DRIVERS_GUIDE_SERIES.getValue(), manual.getDescriptionText());
        params.put(TrackingProperty.DRIVERS_GUIDE_MODEL.getValue(), manual.getCodeModel());
        params.put(TrackingProperty.TBID.getValue(), manual.getTbid());
        params.put(TrackingProperty.INTEGRATION_LEVEL.getValue(), manual.getIntegrationLevel());
        return params;
    }


}
