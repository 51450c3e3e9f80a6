/*
 * Writes messages to the Android log under the "Mint" tag and silently drops null messages; info
 * messages appear only when SdkConfig.debugEnabled is set.
 */
package app.telemetry;

import android.util.Log;

public class Logger {
    public static void error(String message) {
        if (message != null) {
            Log.e("Mint" /* tag */, message);
        }
    }

    public static void info(String message) {
        if (SdkConfig.debugEnabled && message != null) {
            Log.i("Mint" /* tag */, message);
        }
    }

    public static void warn(String message) {
        if (message != null) {
            Log.w("Mint" /* tag */, message);
        }
    }
}
