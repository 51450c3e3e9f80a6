package com.torvatec.ba.common;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.torvatec.ba.common.models.BAManual;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The Class BAMobile is the main application class.
 */
public final class BAMobile extends Application {

	private static String VIN_ID;
	public static String MODEL_CODE;
	public static final int BUILD = 348;
	public static final String XML_CONFIG = "wwwconfig.xml";
	public static final boolean DEBUG = false;
	public static final String CREDENTIALS = "USERNAME:PASSWORD";

	public static int API_VERSION = Build.VERSION.SDK_INT;
	public static String BRAND;

	/* Control Panel switchers start... */
	public static boolean sDisableFragmentAnimations = false; // Fragment Animation switch
	public static String BA_URL = "https://manuals.example/mobile/manual/v1.0/status?vin=";
	public static String VIDEO_HOST = "http://video.example";

	public static boolean IS_PROD = true;

	public static boolean IS_GOOGLEPLAY = true;

	public static boolean IS_SAVEHTMLTOEXTERNAL = true;

	public static boolean IS_SMARTSCAN = false;

	public static boolean IS_RATEAPP = true;

	// log debug toast : IS_DEBUG
	public static boolean IS_DEBUG = false;

	/* Control Panel switchers end... */

	public static float density;
	public static int screenWidthPx;
	public static int screenHeightPx;

	public static boolean hasVIN = false;

	/* Tracking */
	public static boolean TRACKING = false;
	/**
	 * Cleared on every initialize, so history covers only the current run.
	 */
	public static String TRACKING_HISTORY = "";

	/**
	 * Contains duplicate entries; any lookup over this array must tolerate repeats.
	 */
	public static final String[] DEMO_VIN = { "B007ROW", "B07ENUS", "B07ENGB", "B07JAJA", "B07KOKO", "B07ZHCN",
			"B07ZHTW", "M005ROW", "M05ENGB", "M05ENUS", "M05ZHCN", "M05ZHTW", "M05JAJA", "M05KOKO", "I003ROW",
			"I03ENUS", "I03ZHCN", "I03ENGB", "I03JAJA", "I03KOKO", "F01DEDE", "F01ENGB", "F01ENUS", "147I3US",
			"147I3GB", "147I3DE", "F01ZHCN", "99F01KO", "99F01JA", "F01ZHTW", "F560001", "M005ROW", "M05ENGB",
			"M05ENUS", "M05ZHCN", "M05ZHTW", "M05KOKO", "M05JAJA", "147I3JA", "147I3KO", "147I3ZH" };

	public static boolean firstDialogLaunch;
	public static boolean showDialog;
	public static LaunchDialogService popupService = new LaunchDialogService();

	/**
	 * Gets the current vin.
	 *
	 * @return the current vin
	 */
	public static String getCurrentVin() {
		return VIN_ID;
	}

	/**
	 * Sets the current vin.
	 *
	 * @param id the new current vin
	 */
	public static void setCurrentVin(String id) {
		// Logs both the outgoing and incoming value so a VIN switch shows up as a pair in the
		// debug log.
		android.util.Log.d("BAMobile", "Old VIN " + VIN_ID);
		VIN_ID = id;
		android.util.Log.d("BAMobile", "New VIN " + VIN_ID);
	}

	/**
	 * Initialize the application.
	 *
	 * @param wm the window manager used to read the display metrics
	 */
	@SuppressLint("UseSparseArrays")
	public static void initialize(Context ctx, WindowManager wm) {

		// VIN and model code come from saved preferences and are null until a vehicle has been
		// saved.
		VIN_ID = SharedPreferencesHelper.getSelectedVin(ctx);
		MODEL_CODE = SharedPreferencesHelper.getSelectedModelCode(ctx);

		// Tracking open or not
		TRACKING = SharedPreferencesHelper.getTrackingState(ctx);

		// selected brand
		BRAND = SharedPreferencesHelper.getSelectedBrand(ctx);
		// Replaces the built-in default URL with the stored environment URL, which falls back to
		// the same address when nothing was saved.
		BA_URL = SharedPreferencesHelper.getEnvironmentUrl(ctx);
		// clear tracking history
		TRACKING_HISTORY = "";

		// Load manuals data from file
		BADataHelper dataHelper = BADataHelper.getInstance();
		// An unreadable or absent manuals file leaves callers with an empty list rather than null.
		dataHelper.manuals = dataHelper.getManualsObject(ctx);
		if (dataHelper.manuals == null) {
			android.util.Log.d("BAMobile", "Manuals are null.");
			dataHelper.manuals = new ArrayList<BAManual>();
		}

		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		// Width and height come from the default display in raw pixels, while density is read from
		// the resources' metrics.
		display.getMetrics(outMetrics);

		// screen
		Resources r = ctx.getResources();
		screenWidthPx = outMetrics.widthPixels;
		screenHeightPx = outMetrics.heightPixels;
		density = r.getDisplayMetrics().density;
	}

	/**
	 * Gets the root content folder.
	 *
	 * @return the folder
	 */
	public static final String getAppFolder(Context ctx) {
		// Every folder path ends with a separator so callers can append a file name directly.
		return ctx.getFilesDir().getAbsolutePath() + File.separatorChar;
	}

	/**
	 * Gets the tmp files folder.
	 *
	 * @return the temporary files folder
	 */
	public static final String getAppTempFolder(Context ctx) {
		return getAppFolder(ctx) + "tmp" + File.separatorChar;
	}

	/**
	 * Gets the downloaded files folder for vin.
	 *
	 * @return the files folder
	 */
	public static String getApplicationVinFolder(Context ctx) {
		// Folders below this one include VIN_ID, so a null VIN gives a path segment "null"; set
		// the VIN before building paths.
		return getAppFolder(ctx) + VIN_ID + File.separatorChar;
	}

	/**
	 * Gets the downloaded xml files folder for vin.
	 *
	 * @return the files folder
	 */
	public static String getApplicationVinXmlFolder(Context ctx) {
		return getApplicationVinFolder(ctx) + "xml" + File.separatorChar;
	}

	/**
	 * Gets the downloaded html files folder for vin.
	 *
	 * @return the files folder
	 */
	public static String getApplicationVinHtmlFolder(Context ctx) {
		return getApplicationVinFolder(ctx) + "html" + File.separatorChar;
	}

	/**
	 * Gets the downloaded animations files folder for vin.
	 *
	 * @return the animations folder
	 */
	public static String getApplicationVinAnimationsFolder(Context ctx) {
		return getApplicationVinFolder(ctx) + "anim" + File.separatorChar;
	}

	/**
	 * Gets the temp xml files folder.
	 *
	 * @return the files folder
	 */
	public static String getApplicationTempXmlFolder(Context ctx) {
		return getAppTempFolder(ctx) + "xml" + File.separatorChar;
	}

	/**
	 * Gets the temp html files folder.
	 *
	 * @return the files folder
	 */
	public static String getApplicationTempHtmlFolder(Context ctx) {
		return getAppTempFolder(ctx) + "html" + File.separatorChar;
	}

	/**
	 * Checks if is online.
	 *
	 * @param context the context
	 * @return true, if is online
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Counts a connecting network as online; no active network returns false.
		return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
	}

	public static boolean inValidateTime() {
		Calendar rightnow = Calendar.getInstance();
		int year = rightnow.get(Calendar.YEAR);
		int Month = rightnow.get(Calendar.MONTH);
		// Calendar months start at 0, so this is true from November of the first year through
		// January of the next.
		return (year == 2014 && Month >= 10) || (year == 2015 && Month == 0);
	}

	public static String getTrackingHistory() {
		return TRACKING_HISTORY;
	}

	public static void setTrackingHistory(String s) {
		TRACKING_HISTORY = s;
	}
}
