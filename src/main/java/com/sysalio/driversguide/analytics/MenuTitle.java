package com.sysalio.driversguide.analytics;

import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.model.data.Manual;

import h.b.k_2;

/**
 * Supplies menu titles as observables; fixed entries emit their literal title.
 */
public enum MenuTitle {

    MENU("Menu"),
    DEMO("Demo Owner's Handbook"),
    /**
     * Uses the current manual's description, falling back to the MENU title when no manual is
     * available.
     */
    VEHICLE_NAME(null) {
        @Override
        public k_2<String> observeTitle(ManualStore manualStore) {
            return manualStore.currentManual()
                    .c(Manual::getDescriptionText)
                    .a(MENU.title);
        }
    };

    private String title;

    MenuTitle(String title) {
        this.title = title;
    }

    public k_2<String> observeTitle(ManualStore manualStore) {
        return k_2.a(title);
    }

}
