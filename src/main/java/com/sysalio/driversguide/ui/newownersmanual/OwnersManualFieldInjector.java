/*
 * Writes four dependencies into the matching fields of a NewOwnersManualAdapter, one static setter
 * per field, the same way as the fragment injector. Each setter simply overwrites its field
 * without checks, so the last call wins and null is stored as given.
 */
package com.sysalio.driversguide.ui.newownersmanual;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.net.VehicleInfoLoader;
import com.sysalio.driversguide.ui.newownersmanual.vin.ManualNavigator;

public final class OwnersManualFieldInjector {

    public static void setListener(final NewOwnersManualAdapter target,
            final ManualNavigator listener) {

        // The navigator is stored in the field named mCounter.
        target.mCounter = listener;

    }

    public static void setVinRepository(final NewOwnersManualAdapter target,
            final ManualStore vinRepository) {

        target.mManualStore = vinRepository;

    }

    public static void setMetadataLoader(final NewOwnersManualAdapter target,
            final VehicleInfoLoader metadataLoader) {

        target.mMetadataDownloader = metadataLoader;

    }

    public static void setTracker(final NewOwnersManualAdapter target,
            final AnalyticsTracker2 tracker) {

        // The tracker lands in mAnalyticsManager, the field the other setters leave untouched.
        target.mAnalyticsManager = tracker;

    }

}
