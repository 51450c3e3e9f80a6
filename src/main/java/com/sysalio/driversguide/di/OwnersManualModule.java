/*
 * Hands out a new NoOpManualNavigator per call and a long-click listener that reports every event
 * as unhandled.
 */
package com.sysalio.driversguide.di;

import android.view.View;

import com.sysalio.driversguide.ui.newownersmanual.vin.ManualNavigator;
import com.sysalio.driversguide.ui.newownersmanual.vin.NoOpManualNavigator;

public class OwnersManualModule {


  ManualNavigator createOwnersManual() {
    return new NoOpManualNavigator();
  }

  View.OnLongClickListener createLongClickListener() {
    // long clicks are never consumed
    return v -> false;
  }
}
