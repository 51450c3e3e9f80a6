/*
 * Gives each tracked parameter the key string its value is stored under; the trackers use
 * getValue() as HashMap keys. The keys must stay distinct, or one value would overwrite another in
 * the same map.
 */
package com.sysalio.driversguide.analytics;

public enum  TrackingProperty {

    PROP_CONTENT_GROUP("s.prop1"),

    APP_STATUS("s.eVar1"),
    APP_VERSION("s.eVar2"),
    APP_LANGUAGE("s.eVar3"),
    APP_SECTOR("s.eVar4"),
    CONTENT_GROUP("s.eVar5"),
    UNAVAILABLE_SERIES_FOR_VIN("s.eVar6"),
    UNAVAILABLE_MODEL_FOR_VIN("s.eVar7"),
    DRIVERS_GUIDE_SERIES("s.eVar8"),
    DRIVERS_GUIDE_MODEL("s.eVar9"),
    BOOKMARKED_TOPIC("s.eVar10"),
    UNBOOKMARKED_TOPIC("s.eVar11"),
    PICTURE_SEARCH_TOPIC("s.eVar12"),
    TEXT_SEARCH_TOPIC("s.eVar13"),
    ANIMATION_NAME("s.eVar14"),
    ANIMATION_DOWNLOADED("s.eVar15"),
    DG_DOWNLOAD_PROCESS_OVERVIEW("s.eVar16"),
    DG_DOWNLOAD_STATUS("s.eVar17"),
    DG_DOWNLOAD_STATUS_TIME("s.eVar18"),
    QUICK_LINK_TOPIC("s.eVar22"),
    DEVICE("s.eVar23"),
    TBID("s.eVar24"),
    SEARCH_TERM("s.eVar25"),
    CUSTOMER_FEEDBACK_RATING("s.eVar26"),
    INTEGRATION_LEVEL("s.eVar.27"),
    ;

    private String value;

    TrackingProperty(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the key as well, so a constant used where a string is expected reads as its key.
     */
    @Override
    public String toString() {
        return value;
    }

}
