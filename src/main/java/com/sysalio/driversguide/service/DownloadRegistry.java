/*
 * Keeps one entry per download id so the UI and a download service can share progress and a cancel
 * flag. newDownloadId creates the entry; the UI then reads progress and pushes cancel, while the
 * service publishes progress and watches cancel. An entry stays until both sides have released it,
 * in either order. Lookups for an unknown or already removed id return null, or 0 for the start
 * time.
 */
package com.sysalio.driversguide.service;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashMap;
import java.util.UUID;

import timber.log.Timber;

public class DownloadRegistry {

    /**
     * Entries leave this map only through releaseFromService and releaseFromUi.
     */
    private HashMap<UUID, DownloadEntry> downloadEntries = new HashMap<>();

    /**
     * The entry has to exist before the id reaches a service, because the service looks up its
     * subjects by this id.
     */
    public UUID newDownloadId() {
        UUID uuid = UUID.randomUUID();
        DownloadEntry entry = new DownloadEntry();
        downloadEntries.put(uuid, entry);
        return uuid;
    }

    /**
     * Public so callers can push true to request a cancel; the services receive it through
     * observeCancelled.
     */
    public BehaviorSubject<Boolean> getCancelSubject(UUID downloadId) {
        DownloadEntry entry = downloadEntries.get(downloadId);
        if (entry == null) {
            return null;
        } else {
            return entry.getCancelSubject();
        }
    }

    public long getStartTime(UUID downloadId) {
        DownloadEntry entry = downloadEntries.get(downloadId);
        if (entry == null) {
            return 0;
        } else {
            return entry.getStartTime();
        }
    }

    /**
     * Read-only view of the same subject that getProgressSubject hands to the service: 0 until the
     * first update, 1000 on success and onError on failure.
     */
    public Observable<Integer> observeProgress(UUID downloadId) {
        DownloadEntry entry = downloadEntries.get(downloadId);
        if (entry == null) {
            return null;
        } else {
            return entry.getProgressSubject();
        }
    }

    BehaviorSubject<Integer> getProgressSubject(UUID downloadId) {
        DownloadEntry entry = downloadEntries.get(downloadId);
        if (entry == null) {
            return null;
        } else {
            return entry.getProgressSubject();
        }
    }

    /**
     * Example: if the service releases first, uiActive is still true and the entry stays; a later
     * releaseFromUi then removes it. Any release after removal finds no entry and does nothing.
     */
    void releaseFromService(UUID downloadId) {
        DownloadEntry entry = downloadEntries.get(downloadId);

        if (entry == null) {
            return;
        }

        entry.setServiceActive(false);

        if (entry.isFinished()) {
            Timber.d("Cleaning up download entry from service");
            downloadEntries.remove(downloadId);
        }
    }

    public void releaseFromUi(UUID downloadId) {
        DownloadEntry entry = downloadEntries.get(downloadId);

        if (entry == null) {
            return;
        }

        entry.setUiActive(false);

        if (entry.isFinished()) {
            Timber.d("Cleaning up download entry from ui");
            downloadEntries.remove(downloadId);
        }
    }

    Observable<Boolean> observeCancelled(UUID downloadId) {
        DownloadEntry entry = downloadEntries.get(downloadId);

        if (entry == null) {
            return null;
        }

        return entry.getCancelSubject();
    }


    private static class DownloadEntry {

        /**
         * Both sides start active, so the entry survives until each side has called its release.
         */
        private boolean serviceActive = true;
        private boolean uiActive = true;
        /**
         * The defaults mean a late subscriber still gets 0 progress and a false cancel flag before
         * any update.
         */
        private BehaviorSubject<Integer> progressSubject = BehaviorSubject.createDefault(0);
        private BehaviorSubject<Boolean> cancelSubject = BehaviorSubject.createDefault(false);
        /**
         * Creation time in milliseconds, returned through getStartTime.
         */
        private long startTime = System.currentTimeMillis();

        DownloadEntry() {
        }

        BehaviorSubject<Boolean> getCancelSubject() {
            return cancelSubject;
        }

        void setUiActive(boolean uiActive) {
            this.uiActive = uiActive;
        }

        BehaviorSubject<Integer> getProgressSubject() {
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
