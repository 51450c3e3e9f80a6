/*
 * Holds a Context and the manual store and forwards each tracking call to a static helper in this
 * package, passing both along. Each method is a one-line delegation, and the event that is sent is
 * decided by the helper each body calls, so read the body rather than the method name. Calls that
 * take manual metadata unpack its code model, version and asset URL before forwarding. The
 * bookmark and feedback calls also pass currentScreen.
 */
package com.sysalio.driversguide.analytics;

import android.content.Context;

import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.model.data.Animation;
import com.sysalio.driversguide.model.data.IndexEntry;
import com.sysalio.driversguide.model.data.ManualMetadata;
import com.sysalio.driversguide.model.data.PictureSearchHotspot;

public class AnalyticsTracker2 {

    /**
     * Passed, together with the store, as the shared first arguments of every helper call.
     */
    private Context context;

    private ManualStore manualRepository;

    /**
     * Starts at LEGAL_DISCLAIMER, and the bookmark and feedback calls send whatever value it holds
     * at call time.
     */
    private NavSection currentScreen = NavSection.LEGAL_DISCLAIMER;

    public AnalyticsTracker2(Context context, ManualStore manualRepository) {
        this.context = context;
        this.manualRepository = manualRepository;
    }

    /**
     * Unpacks code model, version and asset URL for DownloadTracker.trackManualDownloadStarted, so
     * a null metadata throws before any tracking happens.
     */
    public void trackPageOpened(ManualMetadata manualMetadata) {
        DownloadTracker.trackManualDownloadStarted(context, manualRepository, manualMetadata.getCodeModel(), manualMetadata.getVersion(), manualMetadata.getAssetUrl());
    }

    public void trackAnimationDeletion() {
        AnimationDeleteAnalytics.trackAnimationDeletion(context, manualRepository);
    }

    public void trackSearch(String searchTerm) {
        // The search term goes through unchanged as the last argument, after the current screen.
        BookmarkTracker.undoBookmark(context, manualRepository, currentScreen, searchTerm);
    }

    public void trackSearchResult(String value) {
        BookmarkTracker.setBookmark(context, manualRepository, currentScreen, value);
    }

    public void trackAppStart() {
        AppStatusAnalytics.trackAppStart(context, manualRepository);
    }

    public void trackAppLaunch() {
        DownloadTracker.trackVideoDownloadCancelled(context, manualRepository);
    }

    public void trackNavigation() {
        DemoDownloadTracker.trackDemoDownload(context, manualRepository);
    }

    public void trackSelection(String selection) {
        QuickLinkTracker.trackQuickLinkUsage(context, manualRepository, selection);
    }

    public void trackScreenStarted() {
        DownloadTracker.trackVideoDownloadFailed(context, manualRepository);
    }

    public void trackAppBackground() {
        DownloadTracker.trackVideoDownloadFinished(context, manualRepository);
    }

    public void trackManualEvent(ManualMetadata manual) {
        VinSearchTracker.trackManualAvailable(context, manualRepository, manual);
    }

    /**
     * The long argument is passed unchanged as the last argument of trackManualDownloadCancelled,
     * after the same three metadata fields.
     */
    public void trackDownloadStarted(ManualMetadata manualMetadata, long percentage) {
        DownloadTracker.trackManualDownloadCancelled(context, manualRepository, manualMetadata.getCodeModel(), manualMetadata.getVersion(), manualMetadata.getAssetUrl(), percentage);
    }

    public void trackManualOpened() {
        VinSearchTracker.trackManualUnavailable(context, manualRepository);
    }

    public void trackManualClosed() {
        VinSearchTracker.trackSearchForVin(context, manualRepository);
    }

    /**
     * SearchAnalytics.trackPictureSearch takes the store before the context, the reverse of the
     * other helpers, so this call keeps that order.
     */
    public void trackPictureSearchOpened(PictureSearchHotspot hotspot) {
        SearchAnalytics.trackPictureSearch(manualRepository, context, hotspot);
    }

    public void trackTextSearchOpened(IndexEntry entry, String searchTerm) {
        SearchAnalytics.trackTextSearch(context, manualRepository, entry, searchTerm);
    }

    public void trackManualPaused() {
        VinSearchTracker.trackInvalidVin(context, manualRepository);
    }

    public void trackManualCompleted() {
        VinSearchTracker.trackValidVin(context, manualRepository);
    }

    public void trackScreenStopped() {
        DownloadTracker.trackVideoDownloadStart(context, manualRepository);
    }

    public void trackScreenResumed() {
        DownloadTracker.trackVideoDownloadConfirmation(context, manualRepository);
    }

    public void trackAnimationStart(Animation animation) {
        AnimationAnalytics.sendAnimationStart(context, manualRepository, animation);
    }

    /**
     * Position and duration go through untouched, and AnimationAnalytics decides from their ratio
     * whether an end event is sent at all.
     */
    public void trackAnimationEnd(Animation animation, long currentPosition, long duration) {
        AnimationAnalytics.sendAnimationEnd(context, manualRepository, animation, currentPosition, duration);
    }

    /**
     * The int is forwarded as a feedback rating tied to currentScreen.
     */
    public void trackPageChanged(int feedback) {
        FeedbackTracker.trackFeedbackRating(context, manualRepository, currentScreen, feedback);
    }

    public void trackCurrentScreen() {
        FeedbackTracker.trackFeedbackShown(context, manualRepository, currentScreen);
    }

    /**
     * Forwards to trackManualDownloadFailed with the same three metadata fields and the long value
     * last.
     */
    public void trackDownloadProgress(ManualMetadata manualMetadata, long value) {
        DownloadTracker.trackManualDownloadFailed(context, manualRepository, manualMetadata.getCodeModel(), manualMetadata.getVersion(), manualMetadata.getAssetUrl(), value);
    }

    /**
     * The id goes ahead of the three metadata fields and the long value goes last.
     */
    public void trackFileDownload(String id, ManualMetadata manualMetadata, long value) {
        DownloadTracker.trackManualDownloadFinished(context, manualRepository, id, manualMetadata.getCodeModel(), manualMetadata.getVersion(), manualMetadata.getAssetUrl(), value);
    }
}
