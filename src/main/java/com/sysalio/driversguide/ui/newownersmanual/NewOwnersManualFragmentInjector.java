/*
 * Static setters write each of the four dependencies straight into the matching package-visible
 * field of a NewOwnersManualFragment, which is why those fields can't be private. No value is
 * checked, so passing null leaves that field null for createContent to hand on.
 */
package com.sysalio.driversguide.ui.newownersmanual;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.net.VehicleInfoLoader;
import com.sysalio.driversguide.ui.newownersmanual.vin.ManualNavigator;

public final class NewOwnersManualFragmentInjector {

    /**
     * The navigator set here is the one createContent gives to VinViewModel.
     */
    public static void setProgressListener(final NewOwnersManualFragment target,
            final ManualNavigator progressListener) {

        target.progressListener = progressListener;

    }

    public static void setVinRepository(final NewOwnersManualFragment target,
            final ManualStore vinRepository) {

        target.vinRepository = vinRepository;

    }

    public static void setMetadataLoader(final NewOwnersManualFragment target,
            final VehicleInfoLoader metadataLoader) {

        target.metadataLoader = metadataLoader;

    }

    public static void setTracker(final NewOwnersManualFragment target,
            final AnalyticsTracker2 tracker) {

        target.tracker = tracker;

    }

}
