/*
 * Turns an animation into a video source or a playback object. When a video path is set it is
 * resolved under the VIN-prefixed files directory to an absolute path; otherwise the video name
 * itself is emitted.
 */
package com.sysalio.driversguide.util;

import android.content.Context;

import com.sysalio.driversguide.model.data.Animation;
import com.sysalio.driversguide.model.data.AnimationPlayback;

import java.io.File;

public class AnimationFiles {

  public static io.reactivex.Single<String> getAnimationSource(final Context context,
                                               final Animation animation) {
    if (animation.getVideoPath() != null) {
      return io.reactivex.Single.just(getAnimationFilePath(context, animation));
    }

    return io.reactivex.Single.just(animation.getVideoName());
  }

  private static String getAnimationFilePath(final Context context, final Animation animation) {
    File filesDir = FileUtils.getPrefixedFilesDir(context, animation.getManual().getVin());
    return new File(filesDir, animation.getVideoPath()).getAbsolutePath();
  }

  public static AnimationPlayback toAnimationReference(Animation animation) {
    AnimationPlayback ar = new AnimationPlayback(animation);
    String videoPath = animation.getVideoName();

    // Keeps the text after the last slash, so "a/b.mp4" gives "b.mp4"; a name without a slash
    // stays whole because lastIndexOf yields -1.
    ar.setSubtitle(videoPath.substring(videoPath.lastIndexOf("/") + 1));

    return ar;
  }
}
