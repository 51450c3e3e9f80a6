package com.torvatec.ba.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * The Class StringHelper converts to upper case and replace the BMW i.
 */
public final class StringHelper {

	/**
	 * Upper case text view.
	 *
	 * @param context the context
	 * @param v the parent view
	 * @param id the text view id
	 * @param strid the string ID
	 */
	@SuppressLint("DefaultLocale")
	public static void upperCaseTextView(Context context, View v, int id, int strid) {
		// Both the view lookup and the string resource must exist, otherwise a null view causes a
		// crash.
		TextView txtTitle = (TextView) v.findViewById(id);
		String title = context.getString(strid);
		// Uses the device default locale for upper-casing, so results vary by locale.
		txtTitle.setText(title.toUpperCase());
	}

	/**
	 * Upper case text view.
	 *
	 * @param context the context
	 * @param txtTitle the text view instance
	 * @param strid the string ID
	 */
	@SuppressLint("DefaultLocale")
	public static void upperCaseTextView(Context context, TextView txtTitle, int strid) {
		// start_brand_title is shared with the new app, which fills in the brand and the app's name
		String title = context.getString(strid, BAMobile.BRAND, context.getString(com.sysalio.driversguide.china.R.string.app_name));
		txtTitle.setText(title.toUpperCase());
	}

	/**
	 * Upper case text view with 'BMW i', not just 'BMW I'
	 *
	 * @param context the context
	 * @param txtTitle the text view instance
	 * @param strid the string ID
	 */
	@SuppressLint("DefaultLocale")
	public static void upperCaseTextViewBMWi(Context context, TextView txtTitle, int strid) {
		String title = context.getString(strid);
		title = title.toUpperCase().replace("BMW I", "BMW i");
		txtTitle.setText(title);
	}

	/**
	 * Upper case text view.
	 *
	 * @param context the context
	 * @param txtTitle the text view instance
	 * @param TextString string
	 */
	@SuppressLint("DefaultLocale")
	public static void upperCaseTextView(Context context, TextView txtTitle, String TextString) {
		txtTitle.setText(TextString.toUpperCase());
	}

	/**
	 * Upper case text view.
	 *
	 * @param context the context
	 * @param txtTitle the text view instance
	 */
	@SuppressLint("DefaultLocale")
	public static void upperCaseTextView(Context context, TextView txtTitle) {
		// Reads and rewrites the view's own text, so any spans or styling in it are lost.
		txtTitle.setText(txtTitle.getText().toString().toUpperCase());
	}
}
