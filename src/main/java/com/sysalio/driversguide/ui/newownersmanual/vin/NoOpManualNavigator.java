package com.sysalio.driversguide.ui.newownersmanual.vin;

import android.content.Context;

/**
 * No-Op implementation of the ManualNavigator interface. No action is performed if any of the
 * navigation methods are called.
 */
public class NoOpManualNavigator implements ManualNavigator {

    /**
     * Does nothing, so a screen built with this navigator stays where it is when the manual button
     * is tapped.
     */
    @Override
    public void openOwnersManual(Context context) {
        // intentionally left blank
    }
}
