/*
 * Builds one parameter map from an animation and its manual, then sends animation start and end
 * events under the VIDEOS section through AnalyticsUtils.track. Both events use
 * buildAnimationParams, so they carry the same six keys.
 */
package com.sysalio.driversguide.analytics;

import android.content.Context;

import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.model.data.Animation;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.util.AnalyticsUtils;

import java.util.HashMap;
import java.util.Map;

class AnimationAnalytics {

    private static final String DOWNLOADED_VALUE = "download";
    private static final String STREAMING_VALUE = "streaming";

    static void sendAnimationStart(Context context, ManualStore manualStore, Animation animation) {
        // The manual is taken from the animation itself, not from the store's current manual.
        Manual manual = animation.getManual();
        Map<String, Object> params = buildAnimationParams(manual.getTbid(),
                manual.getIntegrationLevel(),
                manual.getDescriptionText(),
                manual.getCodeModel(),
                animation.getName(),
                animation.getVideoPath() != null);
        AnalyticsUtils.track(context,
                manualStore,
                AnalyticsEvent.ANIMATION_START,
                NavSection.VIDEOS,
                params);
    }

    // The end event is only sent once at least 95% of the animation was watched
    static void sendAnimationEnd(Context context, ManualStore manualStore, Animation animation, long currentPosition, long duration) {
        // With a zero duration the ratio below becomes Infinity for any positive position, which
        // would pass the test, or NaN for zero, so it is skipped here.
        if (duration == 0) {
            return;
        }

        // Example: 57000 of 60000 gives 0.95 and sends the event; 56000 of 60000 gives about 0.933
        // and sends nothing. Both values only need the same unit.
        if ((float) currentPosition / duration >= 0.95F) {
            Manual manual = animation.getManual();
            Map<String, Object> params = buildAnimationParams(manual.getTbid(),
                    manual.getIntegrationLevel(),
                    manual.getDescriptionText(),
                    manual.getCodeModel(),
                    animation.getName(),
                    animation.getVideoPath() != null);
            AnalyticsUtils.track(context,
                    manualStore,
                    AnalyticsEvent.ANIMATION_END,
                    NavSection.VIDEOS, params);
        }
    }

    /**
     * A non-null video path is reported as downloaded and a null one as streaming; each key is the
     * value of a TrackingProperty constant.
     */
    private static Map<String, Object> buildAnimationParams(String tbid, String integrationlevel, String descriptionText, String codeModel, String animationName, boolean isDownloaded) {
        Map<String, Object> params = new HashMap<>();
        params.put(TrackingProperty.TBID.getValue(), tbid);
        params.put(TrackingProperty.INTEGRATION_LEVEL.getValue(), integrationlevel);
        params.put(TrackingProperty.DRIVERS_GUIDE_SERIES.getValue(), descriptionText);
        params.put(TrackingProperty.DRIVERS_GUIDE_MODEL.getValue(), codeModel);
        params.put(TrackingProperty.ANIMATION_NAME.getValue(), animationName);
        params.put(TrackingProperty.ANIMATION_DOWNLOADED.getValue(), isDownloaded ? DOWNLOADED_VALUE : STREAMING_VALUE);
        return params;
    }

}
