/*
 * A raw RxJava Function that adds its stored rating under CUSTOMER_FEEDBACK_RATING to the incoming
 * map and returns the same map; a non-Map input throws ClassCastException.
 */
package com.sysalio.driversguide.analytics;

import com.sysalio.driversguide.util.AnalyticsUtils;

import io.reactivex.functions.Function;

import java.util.Map;

public final class PromoterRatingMapper implements Function {

    private final int rating;

    public PromoterRatingMapper(int rating) {
        this.rating = rating;
    }

    @Override
    public final Object apply(Object obj) {
        int rating = this.rating;
        Map<String, Object> m = (Map) obj;
        AnalyticsUtils.putParam(m, TrackingProperty.CUSTOMER_FEEDBACK_RATING.getValue(), rating);
        return m;
    }
}
