/*
 * Presents one animation as a list item that plays in VideoPlayerActivity. Title, subtitle and
 * download state come from the animation, the launch intent is built once the video source is
 * resolved, and bindTo and handleResult report the start and end of playback to the analytics
 * tracker.
 */
package com.sysalio.driversguide.model.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.ui.VideoPlayerActivity;
import com.sysalio.driversguide.util.AnimationFiles;
import com.sysalio.driversguide.util.FileUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

/**
 * A {@link ManualItem} which launches the video player.
 */
public class VideoItem extends ManualItem {
    private Animation animation;

    public VideoItem(Animation animation) {
        this.animation = animation;
    }

    @Override
    public String getTitle() {
        return animation.getDescriptionText();
    }

    @Override
    public File getLocalFile(Context context) {
        // Null means not downloaded; otherwise the image path resolves under the HTML directory of
        // the VIN-prefixed files directory.
        if (!isDownloaded()) {
            return null;
        }
        String path = animation.getImagePath();
        File dir = FileUtils.getHtmlDir(FileUtils.getPrefixedFilesDir(context, animation.getManual().getVin()));
        return new File(dir, path);
    }

    @Override
    public boolean isDownloaded() {
        return animation.getImagePath() != null;
    }

    @Override
    public boolean isStreamable() {
        // Depends only on the video path, not on isDownloaded: a null video path means streamable.
        return animation.getVideoPath() == null;
    }

    @Override
    public Single<Intent> buildLaunchIntent(Context context) {
        // subscribeOn puts the source lookup's subscription on the IO scheduler, and observeOn
        // delivers the Intent on the main thread, ready for startActivity.
        return AnimationFiles.getAnimationSource(context, animation)
                .map((videoPath) -> {
                    Intent i = new Intent(context, VideoPlayerActivity.class);
                    i.putExtra("Video Path", videoPath);
                    return i;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public String getSubtitle() {
        return animation.getName();
    }

    @Override
    public void bindTo(AnalyticsTracker2 tracker) {
        tracker.trackAnimationStart(animation);
    }

    @Override
    public void handleResult(AnalyticsTracker2 tracker, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Missing extras default to 0; for example, extras 30000 and 60000 report 30 s watched
            // of a 60 s clip. Results other than RESULT_OK are not tracked.
            long position = data.getLongExtra("playerPositionMs", 0L);
            long duration = data.getLongExtra("videoLengthMs", 0L);
            tracker.trackAnimationEnd(animation, position, duration);
        }
    }
}
