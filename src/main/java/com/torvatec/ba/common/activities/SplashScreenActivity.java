package com.torvatec.ba.common.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.torvatec.ba.common.AnalyticsHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.ImageResize;
import com.torvatec.ba.common.SharedPreferencesHelper;

/**
 * Base splash screen: shows a brand image, sets up shared state, then after a fixed delay opens
 * the screen given by createIntent. Subclasses set resid and drawableid before super.onCreate, and
 * those two ids must be set by then for the image step to do anything.
 */
public abstract class SplashScreenActivity extends Activity {
	/** Start activity handler to delay launch */
	private Handler handler;
	/** Start Activity runnable to launch */
	private StartActivityRunnable startActivityRunnable;
	/** Depending on back pressed state activity is launched or not */
	private boolean backPressed = false;
	
	protected int resid = 0;
	protected int drawableid = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Initialize info
		BAMobile.initialize(this, getWindowManager());
		AnalyticsHelper.initialize(getBrandContext());

		
		View view = createSplashScreenLayout();
		setContentView(view);
		ImageView image = (ImageView) view.findViewById(resid);
		if (image != null) {
			int width = BAMobile.screenWidthPx;
			// The image is decoded for the full width and 70% of the height; e.g. a 1920 px screen
			// gives 1344.
			int height = (int) (BAMobile.screenHeightPx * 0.7);
			Bitmap b = ImageResize.decodeSampledBitmapFromResource(
					getResources(), drawableid, width, height);
			image.setImageBitmap(b);
		}

		BAMobile.BA_URL = SharedPreferencesHelper.getEnvironmentUrl(this);

		startActivityRunnable = new StartActivityRunnable();
		handler = new Handler();
		// Fires 3000 ms later; the runnable is removed at destroy, and backPressed stops a
		// launch after the user leaves.
		handler.postDelayed(startActivityRunnable, 3000);

	}
	
	@Override
	public void onBackPressed() {
		backPressed = true;
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(startActivityRunnable);
		super.onDestroy();
	}
	
	protected void doStartActivity() {
		AnalyticsHelper.collectOnApplicationStart(getClass().getSimpleName());
		/** Activity creation from intent */
		Intent i = createIntent();
		startActivity(i);
		// no transition animation
		overridePendingTransition(0, 0);
		// Finishing keeps the splash out of the back stack.
		finish();
	}
	
	private class StartActivityRunnable implements Runnable {

		@Override
		public void run() {
			// Start the main activity only if user doesn't click back
			if (!backPressed) {
				doStartActivity();
			}

		}
	}
	
	protected abstract View createSplashScreenLayout();
	/**
	 * Create splash screen activity intent
	 * @return the intent of the activity to start
	 */
	protected abstract Intent createIntent();
	/**
	 * Specific brand analytics context
	 * @return the context used for analytics
	 */
	protected abstract Context getBrandContext();

}
