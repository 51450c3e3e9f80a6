package com.torvatec.ba.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * SharedPreferencesHelper
 */
public final class SharedPreferencesHelper {

	private static final String URL = "url";
	private static final String SAVED_VIN = "selectedVin";
	private static final String DERIVATIVE = "derivative";
	private static final String ANALYTICS = "analytics";
	private static final String FONT_SIZE = "fontSize";
	/**
	 * All values share the one private preferences file named here.
	 */
	private static final String SETTINGS = "ba_prefs";
	private static final String ACKNOWLEDGED = "acknowledged";
	private static final String BRAND = "brand";
	private static final String firstLaunchedInValideTime = "firstLaunchedInValideTime";
	private static final String LaunchTimes = "LaunchTimes";
	private static final String firstLaunched = "firstLaunched";

	/**
	 * Held only in memory, not persisted to preferences.
	 */
	private static String smartscanInfoFile;

	private SharedPreferencesHelper() {
	}

	/**
	 * Gets the disclaimer acknowledgment from shared preferences.
	 *
	 * @param context the application context.
	 * @return the disclaimer acknowledgment.
	 */
	public static boolean getDisclaimerAcknowledgment(Context context) {
		SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		return settings.getBoolean(ACKNOWLEDGED, false);
	}

	public static int getLaunchedTimes(Context context) {

		SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		int numberLaunch = settings.getInt(LaunchTimes, 0);
		return numberLaunch;
	}

	/**
	 * Returns the count before this launch: 0 on first launch, 1 on second, then 2 forever.
	 */
	public static int setLaunchedTimes(Context context) {

		SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		int numberLaunch = settings.getInt(LaunchTimes, 0);

		// the stored count stops at 2
		if (numberLaunch == 0) {
			Editor editor = settings.edit();
			editor.putInt(LaunchTimes, 1);
			editor.commit();
		}

		else if (numberLaunch == 1) {
			Editor editor = settings.edit();
			editor.putInt(LaunchTimes, 2);
			editor.commit();
		}

		return numberLaunch;
	}

	public static boolean isFirstLaunchedInValideTime(Context context) {
		SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);

		// Only the presence of the key matters; the first call returns true and every later call
		// returns false.
		if (!settings.contains(firstLaunchedInValideTime)) {
			Editor editor = settings.edit();
			editor.putBoolean(firstLaunchedInValideTime, true);
			editor.commit();
			return true;
		}

		return false;
	}

	/**
	 * Gets the smartscan id file.
	 *
	 * @return the smartscan id file
	 */
	public static String getSmartscanInfoFile() {
		return smartscanInfoFile;
	}

	/**
	 * Sets the smartscan id file.
	 *
	 * @param smartscanInfoFile1 the new smartscan id file
	 */
	public static void setSmartscanInfoFile(String smartscanInfoFile1) {
		SharedPreferencesHelper.smartscanInfoFile = smartscanInfoFile1;
	}

	/**
	 * Gets the selected vin from shared preferences.
	 *
	 * @param context the application context.
	 * @return the selected vin.
	 */
	public static String getSelectedVin(Context context) {
		String selectedVin = null;
		SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		selectedVin = settings.getString(SAVED_VIN, null);
		return selectedVin;
	}

	/**
	 * Gets the selected model code from shared preferences.
	 *
	 * @param context the application context.
	 * @return the model code.
	 */
	public static String getSelectedModelCode(Context context) {
		String modelCode = null;
		SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		modelCode = settings.getString(DERIVATIVE, null);
		return modelCode;
	}

	/**
	 * Gets the selected brand from shared preferences.
	 *
	 * @param context the application context.
	 * @return the selected brand.
	 */
	public static String getSelectedBrand(Context context) {
		String SelectedBrand = null;
		SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		SelectedBrand = settings.getString(BRAND, null);
		return SelectedBrand;
	}

	/**
	 * Gets the tracking state from shared preferences.
	 *
	 * @param context the application context.
	 * @return the tracking state.
	 */
	public static boolean getTrackingState(Context context) {
		// true by default
		SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		// Tracking defaults to on when the user never chose.
		return settings.getBoolean(ANALYTICS, true);
	}

	/**
	 * Gets the article font size from shared preferences.
	 *
	 * @param context the application context.
	 * @return the article font size.
	 */
	public static int getArticleFontSize(Context context) {
		// normal by default
		SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		// Font size index 1 stands for the normal size when nothing was saved.
		return settings.getInt(FONT_SIZE, 1);
	}

	/**
	 * Gets the environment url from shared preferences.
	 *
	 * @param context the application context.
	 * @return the environment url.
	 */
	public static String getEnvironmentUrl(Context context) {
		SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		// The default must stay in step with the initial BA_URL in BAMobile.
		return settings.getString(URL, "https://manuals.example/mobile/manual/v1.0/status?vin=");
	}

	/**
	 * Save disclaimer acknowledgment into shared preferences.
	 *
	 * @param context the application context.
	 * @param value disclaimer acknowledgment.
	 */
	public static void saveDisclaimerAcknowledgment(Context context, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean(ACKNOWLEDGED, value);
		// commit writes synchronously, so calling this on the main thread blocks until the disk
		// write finishes.
		editor.commit();
	}

	/**
	 * Save tracking state into shared preferences.
	 *
	 * @param context the application context.
	 * @param value tracking state.
	 */
	public static void saveTrackingState(Context context, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean(ANALYTICS, value);
		editor.commit();
	}

	/**
	 * Save selected vin into shared preferences.
	 *
	 * @param context the application context.
	 * @param value the selected vin.
	 */
	public static void saveSelectedVin(Context context, String value) {
		SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString(SAVED_VIN, value);
		editor.commit();
	}

	/**
	 * Save selected model code into shared preferences.
	 *
	 * @param context the application context.
	 * @param value the model code.
	 */
	public static void saveSelectedModelCode(Context context, String value) {
		SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString(DERIVATIVE, value);
		editor.commit();
	}

	/**
	 * Save selected brand into shared preferences.
	 *
	 * @param context the application context.
	 * @param value the selected brand.
	 */
	public static void saveSelectedBrand(Context context, String value) {
		SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString(BRAND, value);
		editor.commit();
	}

	/**
	 * Save article font size into shared preferences.
	 *
	 * @param context the application context.
	 * @param value the article font size.
	 */
	public static void saveArticleFontSize(Context context, int value) {
		SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt(FONT_SIZE, value);
		editor.commit();
	}

	/**
	 * Save environment url into shared preferences.
	 *
	 * @param context the application context.
	 * @param value environment url.
	 */
	public static void saveEnvironmentUrl(Context context, String value) {
		SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString(URL, value);
		editor.commit();
	}

}
