package com.webtrends.mobile.analytics;

import android.content.Context;

/**
 * Stand-in for the Webtrends analytics SDK, which no served registry has: configuration of the
 * data collector. Nothing to configure here.
 */
public class WebtrendsConfigurator {

    public static void ConfigureDC(Context context) {
    }
}
