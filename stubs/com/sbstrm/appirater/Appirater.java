package com.sbstrm.appirater;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Appirater library (the "rate this app" prompt), which no served registry has.
 * It keeps only the member the com.torvatec.ba code calls and shows no prompt: it logs the call.
 */
public class Appirater {

    public static void appLaunched(Context context) {
        Log.d("Appirater", "appLaunched (stand-in: no prompt)");
    }
}
