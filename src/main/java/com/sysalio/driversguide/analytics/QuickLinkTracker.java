/*
 * Reports a quick link being used. The topic title is taken from the link's query string and
 * joined with the current manual's four properties, then tracked under QUICK_LINKS. No event is
 * sent when there is no current manual, and failures are only logged.
 */
package com.sysalio.driversguide.analytics;

import android.content.Context;
import android.net.Uri;

import com.sysalio.driversguide.util.AnalyticsUtils;
import com.sysalio.driversguide.util.FileUtils;
import com.sysalio.driversguide.manual.ManualStore;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

class QuickLinkTracker {

    static void trackQuickLinkUsage(Context context, ManualStore manualStore, String quickLinkUrl) {
        manualStore.currentManual()
                .map(manual -> {
                    Map<String, Object> params = new HashMap<>();
                    params.put(TrackingProperty.QUICK_LINK_TOPIC.getValue(), extractTitle(quickLinkUrl));
                    params.put(TrackingProperty.DRIVERS_GUIDE_SERIES.getValue(), manual.getDescriptionText());
                    params.put(TrackingProperty.DRIVERS_GUIDE_MODEL.getValue(), manual.getCodeModel());
                    params.put(TrackingProperty.TBID.getValue(), manual.getTbid());
                    params.put(TrackingProperty.INTEGRATION_LEVEL.getValue(), manual.getIntegrationLevel());
                    return params;
                })
                .subscribe(m -> AnalyticsUtils.track(context, manualStore, AnalyticsEvent.QUICK_LINK_USAGE, NavSection.QUICK_LINKS, m),
                        throwable -> Timber.e(throwable, "Failed to track quick link usage"));
    }

    /**
     * FileUtils.stripFragment is applied before parsing; then the decoded title query parameter is
     * read and every double quote removed. For "...?title=%22Tyres%22" the parameter decodes to
     * "Tyres" in quotes, and the result is Tyres.
     */
    private static String extractTitle(String quickLinkUrl) {
        Uri quickLink = Uri.parse(FileUtils.stripFragment(quickLinkUrl));
        // If there is no title parameter, getQueryParameter returns null and replaceAll throws.
        // That happens inside the map lambda, so the Maybe routes it to the logged error instead
        // of the caller.
        return quickLink.getQueryParameter("title").replaceAll("\"", "");
    }

}
