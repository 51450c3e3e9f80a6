package app.telemetry;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the crash-reporting SDK's facade (not served by any registry here), under the
 * shrunk name the app calls. It keeps no session and sends nothing: events and extra data are
 * written to the log under the tag "CrashReporting".
 */
public final class b0 {
    private static final String TAG = "CrashReporting";

    private b0() {
    }

    /** Sets the app environment (e.g. "STORE"). */
    public static void c(String environment) {
        Log.d(TAG, "environment " + environment);
    }

    /** Turns on the SDK's debug logging. */
    public static void b() {
        Log.d(TAG, "debug on");
    }

    /** Turns on crash handling. */
    public static void d() {
        Log.d(TAG, "crash handling on");
    }

    /** Starts a session for the app key. */
    public static void a(Context context, String appKey) {
        Log.d(TAG, "session started");
    }

    /** Adds extra data sent with every report. */
    public static void a(String key, String value) {
        Log.d(TAG, key + "=" + value);
    }

    /** Logs an event with its level and data. */
    public static void a(String name, d0 level, Map<String, ?> data) {
        Log.d(TAG, level + " " + name + " " + data);
    }
}
