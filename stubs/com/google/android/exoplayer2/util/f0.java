package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for ExoPlayer's Util (ExoPlayer is not served here): a(context, name) builds the user
 * agent string.
 */
public final class f0 {
    private f0() {
    }

    public static String a(Context context, String applicationName) {
        // There is no app version after the name, unlike ExoPlayer's Util.getUserAgent.
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib-stand-in";
    }
}
