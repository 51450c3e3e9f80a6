/*
 * Shows errors and exceptions as long toasts and writes log messages only while BAMobile.IS_DEBUG
 * is true; when it is false every call does nothing.
 */
package com.torvatec.ba.common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class DebugHelper {

	public static void showError(Context context, String Error) {
		if (BAMobile.IS_DEBUG) {
			Toast.makeText(context, "error:" + Error, Toast.LENGTH_LONG).show();
		}
	}

	public static void showException(Context context, String Exception) {
		if (BAMobile.IS_DEBUG) {
			Toast.makeText(context, "exception:" + Exception, Toast.LENGTH_LONG).show();
		}
	}

	public static void showLog(String Message) {
		if (BAMobile.IS_DEBUG) {
			Log.e("error", Message);
		}
	}
}
