/*
 * Plays one video full screen, either from a local .mp4 in the VIN animations folder or, when that
 * file is absent, from a URL fetched from the video host's detail service. onCreate picks the
 * source and PlayVideo wires the VideoView and its listeners. The progress bar stays visible until
 * the player is prepared or a failure occurs. Network and parse failures are routed through the
 * helper with the handler, whose handleMessage shows a connection-problem popup that closes the
 * activity. A pending request is cancelled, and queued handler messages are dropped, on back press
 * and on destroy.
 */
package com.torvatec.ba.common.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.torvatec.ba.common.AnalyticsHelper;
import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.parsers.BABmwTvHandler;
import com.torvatec.ba.common.tasks.HttpToStringTask;

import java.io.File;
import java.util.HashMap;

/**
 * This activity enable video playing. We can play video from local file
 * system or from URL. In fact both use case are handled by the VideoView
 * (Android Video Player).
 */
@SuppressLint("HandlerLeak")
public class FullScreenVideoActivity extends Activity {

	private VideoView mVideoView;
	private String videoPath;
	// To avoid powerful FC finishing the current activity when no connection we
	// want to display a popup to warn the user
	private static ProgressBar progressBar;
	/**
	 * Shows the connection-problem dialog for each message it receives; both the OK button and
	 * cancelling by touching outside close the whole activity, since there is no video left to
	 * show.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;

			// The spinner is hidden first so it does not keep turning behind the dialog.
			progressBar.setVisibility(View.GONE);
			String error = FullScreenVideoActivity.this
					.getString(R.string.popup_connectionproblem_main_content);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					FullScreenVideoActivity.this);
			builder.setMessage(error);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				// If the user close the popup clicking outside the popup, the
				// error dialog should also close
				@Override
				public void onCancel(DialogInterface dialog) {
					FullScreenVideoActivity.this.finish();
				}
			});
			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							FullScreenVideoActivity.this.finish();
						}
					});

			AlertDialog dialog = builder.create();
			dialog.show();

			super.handleMessage(msg);
		}
	};

	private HttpToStringTask task;
	private BADataHelper helper = BADataHelper.getInstance();
	private boolean isAdditionalVideo;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_screen_video);

		Intent myIntent = getIntent();
		// Both extras build the local file name and the query of the detail request; for id "12"
		// and spaceID "3" the local file is the animations folder followed by 12_3.mp4.
		final String videoId = myIntent.getStringExtra("id");
		final String spaceID = myIntent.getStringExtra("spaceID");
		// Selects which analytics event is sent once playback is set up; it defaults to false,
		// which sends the animation interaction event.
		isAdditionalVideo = myIntent.getBooleanExtra("isAdditional", false);
		Log.d("VideoPlayer", "id: " + videoId + "\nspaceID: " + spaceID);
		final File mp4 = new File(BAMobile.getApplicationVinAnimationsFolder(this) + videoId + "_"
				+ spaceID + ".mp4");
		mVideoView = (VideoView) findViewById(R.id.vv);
		progressBar = (ProgressBar) findViewById(R.id.pb);

		// A downloaded copy takes priority over streaming, so no request is made and task stays
		// null.
		if (mp4.exists()) {
			videoPath = BAMobile.getApplicationVinAnimationsFolder(this) + videoId + "_" + spaceID
					+ ".mp4";
			PlayVideo(videoPath);
			if (isAdditionalVideo) {
				AnalyticsHelper
						.collectOnPageView(AnalyticsHelper.PATH_ADDITIONAL_VIDEOS);
			} else {
				HashMap<String, String> customData = new HashMap<String, String>();
				// Streaming flag "0" marks local playback; the remote branch sends "1" for the
				// same event.
				customData.put(AnalyticsHelper.ANIM_STREAMING, "0");
				customData.put(AnalyticsHelper.ANIM_NAME, videoId);
				AnalyticsHelper.collectOnInteractionEnd(AnalyticsHelper.PATH_ANIMATIONS,
						AnalyticsHelper.ANIM_VIDEO, false,
						customData);
			}

		} else {

			// Only created when the local file is missing, which is why onBackPressed and
			// onDestroy check it for null.
			task = new HttpToStringTask(this);
			task.setBAWebServiceListener(new HttpToStringTask.BAWebServiceListener() {

				@Override
				public void onFinished(String result) {
					// An empty body is treated as a failed download and goes to the popup.
					if ("".equals(result)) {
						Log.d("VideoPlayerError", "Result is null");
						helper.updateUI(handler, 0, 0);
					} else {
						// Parses the detail XML with the screen size in pixels; its url field is
						// then read as the stream address, and a null url is handled as a failure.
						BABmwTvHandler bth = new BABmwTvHandler(
								FullScreenVideoActivity.this,
								BAMobile.screenHeightPx, BAMobile.screenWidthPx);
						try {
							helper.parseXmlFromString(bth, result);
							videoPath = bth.url;
							if (videoPath != null) {
								Log.d("video path is ", videoPath);
								PlayVideo(videoPath);
								if (isAdditionalVideo) {
									AnalyticsHelper
											.collectOnPageView(AnalyticsHelper.PATH_ADDITIONAL_VIDEOS);
								} else {
									HashMap<String, String> customData = new HashMap<String, String>();
									customData
											.put(AnalyticsHelper.ANIM_STREAMING,
													"1");
									customData.put(AnalyticsHelper.ANIM_NAME,
											videoId);
									AnalyticsHelper
											.collectOnInteractionEnd(
													AnalyticsHelper.PATH_ANIMATIONS,
													AnalyticsHelper.ANIM_VIDEO,
													false, customData);
								}
							} else {
								progressBar.setVisibility(View.GONE);
								Log.d("VideoPlayerError", "Path is null");
								helper.updateUI(handler, 0, 0);
							}
						} catch (Exception e) {
							progressBar.setVisibility(View.GONE);
							helper.updateUI(handler, 0, 0);
							// e.getMessage() can be null, so it is turned into text before it is
							// logged from inside this catch.
							Log.d("VideoPlayerError", String.valueOf(e.getMessage()));
						}
					}
				}

				@Override
				public void onError(String error) {
					Log.d("VideoPlayerError", error);
					helper.updateUI(handler, 0, 0);
				}

			});
			// Produces, for example, VIDEO_HOST/services/xml/videodetail.do?spaceId=3&videoId=12,
			// with the values appended exactly as they came from the intent.
			String link = BAMobile.VIDEO_HOST + "/services/xml/videodetail.do" + "?spaceId=" + spaceID
					+ "&videoId=" + videoId;
			task.execute(link);
			Log.d("VideoPlayer", link);
		}

	}

	/*
	 * Cancels the pending request before leaving
	 */
	@Override
	public void onBackPressed() {
		// An unfinished request is cancelled with interruption so it is not left running after the
		// user leaves.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
		// Drops any queued popup message so no dialog is built for an activity that is going away.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * This function is called to play video
	 * 
	 * @param pathVideo
	 *            video path
	 */
	private void PlayVideo(final String pathVideo) {
		// Any exception while configuring the view closes the activity directly instead of showing
		// the popup.
		try {
			MediaController mediaController = new MediaController(this);
			mediaController.setAnchorView(mVideoView);
			Uri video = Uri.parse(pathVideo);
			mVideoView.setMediaController(mediaController);
			mVideoView.setVideoURI(video);
			mVideoView.requestFocus();
			// Playback starts only once the media is prepared, which is also when the spinner
			// disappears.
			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(final MediaPlayer mp) {
					Log.d("VideoView", "Video Prepared");
					progressBar.setVisibility(View.GONE);
					mp.start();
				}
			});
			mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Log.d("VideoPlayerError", "Listener has been raised." + " Error (" + what + ", "
							+ extra + ")");
					// Returning false leaves the error unhandled here, so VideoView applies its
					// default error handling.
					return false;
				}
			});
			mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					// The activity ends as soon as the video plays to its end.
					mVideoView = null;
					finish();
				}
			});
		} catch (Exception e) {
			Log.d("VideoPlayerError", String.valueOf(e.getMessage()));
			finish();
		}
	}
}
