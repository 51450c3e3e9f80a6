/*
 * Sends the app start event under the LEGAL_DISCLAIMER section with the START status label and a
 * fixed app version string.
 */
package com.sysalio.driversguide.analytics;

import android.content.Context;

import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.util.AnalyticsUtils;

import java.util.HashMap;
import java.util.Map;

class AppStatusAnalytics {

    static void trackAppStart(Context context, ManualStore manualStore) {
        AnalyticsUtils.track(context,
                manualStore,
                AnalyticsEvent.APP_START,
                NavSection.LEGAL_DISCLAIMER,
                buildParams(AppStatus.START));
    }

    /**
     * The version is a string literal, so every event built here carries that exact value no
     * matter which build is running.
     */
    private static Map<String, Object> buildParams(AppStatus status) {
        Map<String, Object> params = new HashMap<>();
        params.put(TrackingProperty.APP_STATUS.getValue(), status.getLabel());
        params.put(TrackingProperty.APP_VERSION.getValue(), "2.5.9");
        return params;
    }

}
