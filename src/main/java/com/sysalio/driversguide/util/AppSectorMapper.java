/*
 * Rx mapping step that stores an emitted string under the app sector tracking key in the map given
 * at construction.
 */
package com.sysalio.driversguide.util;

import com.sysalio.driversguide.analytics.TrackingProperty;

import io.reactivex.functions.Function;

import java.util.Map;

/**
 * Adds the emitted app sector to the tracking parameters.
 */
public final class AppSectorMapper implements Function {
    private final Map params;

    public AppSectorMapper(Map map) {
        this.params = map;
    }

    @Override
    public final Object apply(Object obj) {
        // The held map is changed in place and returned, so every call writes into the same
        // instance.
        Map map = this.params;
        return AnalyticsUtils.putParam(map, TrackingProperty.APP_SECTOR.getValue(), (String) obj);
    }
}
