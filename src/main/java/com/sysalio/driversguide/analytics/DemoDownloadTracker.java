/*
 * Reports a demo-version download under NEW_OWNERS_MANUAL with one parameter, the process overview
 * set to the DEMO_MODEL label. Unlike most trackers here, it tracks synchronously and never reads
 * the current manual.
 */
package com.sysalio.driversguide.analytics;

import android.content.Context;

import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.util.AnalyticsUtils;

import java.util.HashMap;
import java.util.Map;

class DemoDownloadTracker {

    static void trackDemoDownload(Context context, ManualStore manualStore) {
        Map<String,Object> params = new HashMap<>();
        params.put(TrackingProperty.DG_DOWNLOAD_PROCESS_OVERVIEW.getValue(), DownloadProcessState.DEMO_MODEL.getValue());

        AnalyticsUtils.track(context, manualStore, AnalyticsEvent.DOWNLOAD_DEMO_VERSION, NavSection.NEW_OWNERS_MANUAL, params);
    }

}
