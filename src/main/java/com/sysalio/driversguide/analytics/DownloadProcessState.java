/*
 * Labels for each step of the driver's guide download flow, stored under
 * DG_DOWNLOAD_PROCESS_OVERVIEW. The last four constants carry the same labels as DownloadStatus.
 */
package com.sysalio.driversguide.analytics;

enum DownloadProcessState {

    DEMO_MODEL("DL Demo Model"),
    VALID_VIN("VIN valid"),
    INVALID_VIN("VIN invalid"),
    DG_AVAILABLE("DG available"),
    DG_UNAVAILABLE("DG unavailable"),
    SEARCH_FOR_VIN("Search for VIN"),
    DG_DOWNLOAD_STARTED("DG Download started"),
    DG_DOWNLOAD_CANCELLED("DG Download cancelled"),
    DG_DOWNLOAD_SUCCESS("DG Download finished successfully"),
    DG_DOWNLOAD_FAILED("DG Download failed")
    ;

    private String value;

    DownloadProcessState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the label, so a constant placed in a map directly, as VinSearchTracker does, still
     * yields its label when turned into a string.
     */
    @Override
    public String toString() {
        return value;
    }

}
