/*
 * A raw RxJava Function that puts its stored topic id under BOOKMARKED_TOPIC into the incoming map
 * and returns that same map; a non-Map input fails the unchecked cast with ClassCastException.
 */
package com.sysalio.driversguide.analytics;

import com.sysalio.driversguide.util.AnalyticsUtils;

import io.reactivex.functions.Function;

import java.util.Map;

public final class BookmarkedTopicMapper implements Function {

    private final String topicId;

    public BookmarkedTopicMapper(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public final Object apply(Object obj) {
        String topicId = this.topicId;
        Map<String, Object> m = (Map) obj;
        AnalyticsUtils.putParam(m, TrackingProperty.BOOKMARKED_TOPIC.getValue(), topicId);
        return m;
    }
}
