package com.sysalio.driversguide.service;

import h.b.g_2;
import h.b.v.a;

import java.util.HashMap;
import java.util.UUID;

import n.a.Timber;

/**
 * Tracks progress and cancel subjects per download id. The plain HashMap has no synchronization.
 */
public class DownloadRegistry {

    private HashMap<UUID, DownloadEntry> downloadEntries = new HashMap<>();

    /**
     * A new entry starts with both the service and the UI marked as active.
     */
    public UUID newDownloadId() {
        UUID uuid = UUID.randomUUID();
        DownloadEntry entry = new DownloadEntry();
        downloadEntries.put(uuid, entry);
        return uuid;
    }

    /**
     * Returns null for ids that are unknown or already removed; the other getters behave the same
     * way.
     */
    public a<Boolean> getCancelSubject(UUID downloadId) {
        DownloadEntry entry = downloadEntries.get(downloadId);
        if (entry == null) {
            return null;
        } else {
            return entry.getCancelSubject();
        }
    }

    /**
     * An unknown id yields 0 instead of a timestamp.
     */
    public long getStartTime(UUID downloadId) {
        DownloadEntry entry = downloadEntries.get(downloadId);
        if (entry == null) {
            return 0;
        } else {
            return entry.getStartTime();
        }
    }

    public g_2<Integer> observeProgress(UUID downloadId) {
        DownloadEntry entry = downloadEntries.get(downloadId);
        if (entry == null) {
            return null;
        } else {
            return entry.getProgressSubject();
        }
    }

    a<Integer> getProgressSubject(UUID downloadId) {
        DownloadEntry entry = downloadEntries.get(downloadId);
        if (entry == null) {
            return null;
        } else {
            return entry.getProgressSubject();
        }
    }

    /**
     * The entry is removed only when the UI has released it as well.
     */
    void releaseFromService(UUID downloadId) {
        DownloadEntry entry = downloadEntries.get(downloadId);

        if (entry == null) {
            return;
        }

        entry.setServiceActive(false);

        if (entry.isFinished()) {
            Timber.a("Cleaning up download entry from service");
            downloadEntries.remove(downloadId);
        }
    }

    /**
     * Mirrors releaseFromService; whichever side releases last removes the entry.
     */
    public void releaseFromUi(UUID downloadId) {
        DownloadEntry entry = downloadEntries.get(downloadId);

        if (entry == null) {
            return;
        }

        entry.setUiActive(false);

        if (entry.isFinished()) {
            Timber.a("Cleaning up download entry from ui");
            downloadEntries.remove(downloadId);
        }
    }

    g_2<Boolean> observeCancelled(UUID downloadId) {
        DownloadEntry entry = downloadEntries.get(downloadId);

        if (entry == null) {
            return null;
        }

        return entry.getCancelSubject();
    }


    private static class DownloadEntry {

        private boolean serviceActive = true;
        private boolean uiActive = true;
        /**
         * Progress starts at 0 and the cancel flag starts at false, so a new subscriber gets a
         * value at once.
         */
        private a<Integer> progressSubject = a.f(0);
        private a<Boolean> cancelSubject = a.f(false);
        private long startTime = System.currentTimeMillis();

        DownloadEntry() {
        }

        a<Boolean> getCancelSubject() {
            return cancelSubject;
        }

        void setUiActive(boolean uiActive) {
            this.uiActive = uiActive;
        }

        a<Integer> getProgressSubject() {
            return progressSubject;
        }

        // An entry can be dropped once neither the service nor the UI uses it anymore
        boolean isFinished() {
            return !serviceActive && !uiActive;
        }

        void setServiceActive(boolean serviceActive) {
            this.serviceActive = serviceActive;
        }

        long getStartTime() {
            return startTime;
        }
    }

}
