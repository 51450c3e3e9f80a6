/*
 * Sets the fragment's dependencies by writing its package-private fields directly, with no null
 * checks.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.manual.ManualStore;

public final class Exterior360FragmentInjector {
    public static void injectNavigator( Exterior360Fragment target, AnalyticsTracker2 navigator) {
        target.navigator = navigator;
    }

    public static void injectViewModel( Exterior360Fragment target, ManualStore viewModel) {
        target.viewModel = viewModel;
    }

}
