/*
 * Sends the animation delete confirmation event under the VIDEOS section, tagged with the current
 * manual's model, series, TBID and integration level.
 */
package com.sysalio.driversguide.analytics;

import android.content.Context;

import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.util.AnalyticsUtils;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

class AnimationDeleteAnalytics {

    static void trackAnimationDeletion(Context context, ManualStore manualStore) {
        // Params are built only when the store emits a current manual; if none is emitted no event
        // is sent, and errors are logged rather than thrown to the caller.
        manualStore.currentManual()
                .map(manual -> {
                    Map<String, Object> params = new HashMap<>();
                    params.put(TrackingProperty.DRIVERS_GUIDE_MODEL.getValue(), manual.getCodeModel());
                    params.put(TrackingProperty.DRIVERS_GUIDE_SERIES.getValue(), manual.getDescriptionText());
                    params.put(TrackingProperty.TBID.getValue(), manual.getTbid());
                    params.put(TrackingProperty.INTEGRATION_LEVEL.getValue(), manual.getIntegrationLevel());
                    return params;
                })
                .subscribe(params -> AnalyticsUtils.track(context, manualStore,
                        AnalyticsEvent.ANIMATION_DELETE_CONFIRMATION,
                        NavSection.VIDEOS,
                        params),
                        error -> Timber.e(error, "Error sending animation deletion analytics"));

    }

}
