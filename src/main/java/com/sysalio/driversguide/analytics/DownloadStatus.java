/*
 * Labels stored under DG_DOWNLOAD_STATUS for the four manual download outcomes. Each matches the
 * same-named DownloadProcessState label, and DownloadTracker always sets the two together.
 */
package com.sysalio.driversguide.analytics;

public enum DownloadStatus {
    DG_DOWNLOAD_STARTED("DG Download started"),
    DG_DOWNLOAD_CANCELLED("DG Download cancelled"),
    DG_DOWNLOAD_SUCCESS("DG Download finished successfully"),
    DG_DOWNLOAD_FAILED("DG Download failed");

    private String value;

    DownloadStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
