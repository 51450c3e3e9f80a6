/*
 * Writes the injected ManualStore straight into the fragment's package-private viewModel field.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview;

import com.sysalio.driversguide.manual.ManualStore;

public final class InteriorPanoramicFragmentInjector {
    public static void injectViewModel( InteriorPanoramicFragment target, ManualStore viewModel) {
        target.viewModel = viewModel;
    }

}
