/*
 * A raw RxJava Function that puts its stored topic id under UNBOOKMARKED_TOPIC into the incoming
 * map and returns that same map; a non-Map input throws ClassCastException.
 */
package com.sysalio.driversguide.analytics;

import com.sysalio.driversguide.util.AnalyticsUtils;

import io.reactivex.functions.Function;

import java.util.Map;

public final class UnbookmarkedTopicMapper implements Function {

    private final String topicId;

    public UnbookmarkedTopicMapper(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public final Object apply(Object obj) {
        String topicId = this.topicId;
        Map<String, Object> m = (Map) obj;
        AnalyticsUtils.putParam(m, TrackingProperty.UNBOOKMARKED_TOPIC.getValue(), topicId);
        return m;
    }
}
