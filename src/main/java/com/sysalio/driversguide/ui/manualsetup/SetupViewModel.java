/*
 * Holds the bindable state for the setup screen: two icon strips with their adapters, layout
 * managers and dividers, plus a download status view model. The fragment sends progress on a 0 to
 * 1000 scale; each value goes to the status view model and is also turned into icon removals on
 * both strips. finishSetup runs either when the status view model reports finished or when the
 * host activity's data stream emits. It uses the shared download id, which the fragment updates
 * through setDownloadId.
 */
package com.sysalio.driversguide.ui.manualsetup;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.ResourceIdList;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.model.data.ManualMetadata;
import com.sysalio.driversguide.service.DownloadRegistry;
import com.sysalio.driversguide.ui.loading.DownloadStatusViewModel;

import java.util.UUID;

import timber.log.Timber;

public class SetupViewModel extends BaseObservable {

    private Activity activity;
    private Drawable divider;
    /**
     * Package-visible adapters over the same icon ids; each one shuffles on its own, so the two
     * strips differ.
     */
    SetupProgressAdapter leftAdapter;
    SetupProgressAdapter rightAdapter;

    private int[] iconIds;
    private int progress;
    /**
     * Number of icon removals done so far, compared against the target step count in
     * updateIconProgress.
     */
    private int shownSteps;
    private UUID downloadId;
    private DownloadRegistry downloadService;

    private DownloadStatusViewModel downloadProgress;

    private ManualMetadata manualMetadata;
    private AnalyticsTracker2 tracker;
    private boolean migration;


    public SetupViewModel(DownloadRegistry downloadService, UUID downloadId, Activity activity, Drawable divider, ManualMetadata manualMetadata, boolean migration, AnalyticsTracker2 tracker) {
        this.downloadService = downloadService;
        this.downloadId = downloadId;
        this.activity = activity;
        this.divider = divider;
        iconIds = ResourceIdList.ids;
        leftAdapter = new SetupProgressAdapter(iconIds);
        rightAdapter = new SetupProgressAdapter(iconIds);
        this.manualMetadata = manualMetadata;
        this.tracker = tracker;
        this.migration = migration;

        String downloading = activity.getResources().getString(R.string.downloading_manual);
        downloadProgress = new DownloadStatusViewModel(downloading);
        // Only a true result ends setup; errors are only logged.
        downloadProgress.getResultObservable().subscribe(finished -> {
            if (finished)
                finishSetup();
        }, e -> Timber.e(e, "Error retrieving download status"));

        // The back stream exists only on ManualSetupActivity; any other host gets only a warning,
        // and its back presses are not wired to finishSetup.
        if (this.activity instanceof ManualSetupActivity) {
            ManualSetupActivity setupActivity = (ManualSetupActivity) this.activity;
            setupActivity
                    .getDataStream()
                    .subscribe(back -> finishSetup(), e -> Timber.e(e, "Error when pressing the back button"));
        } else {
            String why = "SetupViewModel likely should be hosted by ManualSetupActivity. Something may be wrong here.";
            Timber.w(why);
        }
    }

    @Bindable
    public RecyclerView.LayoutManager getLeftLayoutManager() {
        // The left strip uses 7000 ms per inch, a third of the right strip's time, so it scrolls
        // three times faster.
        return new SmoothLinearLayoutManager(activity, 7000f);
    }

    @Bindable
    public DividerItemDecoration getLeftItems() {
        // Returns a fresh horizontal divider decoration with the shared divider drawable, the same
        // kind the right strip gets.
        DividerItemDecoration rightItems = getRightItems();
        rightItems.setDrawable(divider);
        return rightItems;
    }

    public DownloadStatusViewModel getDownloadProgress() {
        return downloadProgress;
    }

    @Bindable
    public RecyclerView.Adapter getLeftAdapter() {
        return leftAdapter;
    }

    @Bindable
    public RecyclerView.LayoutManager getRightLayoutManager() {
        return new SmoothLinearLayoutManager(activity, 21000f);
    }

    @Bindable
    public DividerItemDecoration getRightItems() {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, LinearLayoutManager.HORIZONTAL);
        dividerItemDecoration.setDrawable(divider);
        return dividerItemDecoration;
    }

    public void finishSetup() {
        // If the fragment has already cleared the id after completion or error, nothing is
        // released or cancelled and the activity just closes.
        if (downloadId != null) {
            downloadService.releaseFromUi(downloadId);
            // Emits true on this download's cancel subject.
            downloadService.getCancelSubject(downloadId).onNext(true);

            if (!migration) {
                final long startTime = downloadService.getStartTime(downloadId);
                long duration = System.currentTimeMillis() - startTime;
                // Reports the seconds elapsed since the download started; skipped for migrations.
                tracker.trackDownloadStarted(manualMetadata, duration / 1000);
            }
        }

        activity.finish();
    }

    @Bindable
    public RecyclerView.Adapter getRightAdapter() {
        return rightAdapter;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        this.downloadProgress.setProgress(progress);
        // Scales 0..1000 down to 0..1 for the icon step calculation.
        updateIconProgress(this.progress / 1000f);
    }

    // progress is from 0 to 1
    private void updateIconProgress(float progress) {
        int delayBeforeAnimation = Math.max(0, 10 - iconIds.length);
        // Worked example with 6 icons: the offset is 4, so at progress 0.5 the target is (int)(3 +
        // 4) = 7 steps; with 10 or more icons the offset is 0.
        int desiredSteps = (int) (progress * iconIds.length + delayBeforeAnimation);
        // At most one icon leaves each strip per call, so a large jump in progress is caught up
        // over later calls.
        if (shownSteps < desiredSteps) {
            rightAdapter.removeRandomIcon();
            leftAdapter.removeRandomIcon();
            shownSteps++;
        }
    }

    public void setDownloadId(UUID downloadId) {
        // The fragment sets this to null once it stops following the download, which turns
        // finishSetup into a plain finish.
        this.downloadId = downloadId;
    }

}
