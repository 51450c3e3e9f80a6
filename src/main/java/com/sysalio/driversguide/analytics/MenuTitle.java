/*
 * Supplies menu titles as Singles: MENU and DEMO emit their fixed text, while VEHICLE_NAME emits
 * the current manual's description text and falls back to MENU's title when no manual is emitted.
 */
package com.sysalio.driversguide.analytics;

import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.model.data.Manual;

import io.reactivex.Single;

public enum MenuTitle {

    MENU("Menu"),
    DEMO("Demo Owner's Handbook"),
    /**
     * Its title is null, so it relies on this override; the base method would pass null to
     * Single.just, which rejects it.
     */
    VEHICLE_NAME(null) {
        @Override
        public Single<String> observeTitle(ManualStore manualStore) {
            return manualStore.currentManual()
                    .map(Manual::getDescriptionText)
                    .toSingle(MENU.title);
        }
    };

    private String title;

    MenuTitle(String title) {
        this.title = title;
    }

    public Single<String> observeTitle(ManualStore manualStore) {
        return Single.just(title);
    }

}
