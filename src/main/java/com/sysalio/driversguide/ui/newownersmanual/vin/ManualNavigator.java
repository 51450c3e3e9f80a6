package com.sysalio.driversguide.ui.newownersmanual.vin;

import android.content.Context;

/**
 * Interface to handle navigation away from the New Owners Manual view
 */
public interface ManualNavigator {

    /**
     * Open the Owners Manual.
     *
     * @param context The current context
     */
    void openOwnersManual(Context context);
}
