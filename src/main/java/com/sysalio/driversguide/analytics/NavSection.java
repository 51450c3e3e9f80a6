/*
 * Names the app's navigation sections that analytics events are filed under. Each section has a
 * label, returned by getLabel and toString, and a flag that decides whether resolveMenuTarget
 * consults ManualStore to pick the menu title.
 */
package com.sysalio.driversguide.analytics;

import android.content.Context;

import com.sysalio.driversguide.manual.ManualStore;

import io.reactivex.Single;

public enum NavSection {

    LEGAL_DISCLAIMER("About the Owner's Handbook", false),
    NEW_OWNERS_MANUAL("VIN Search", false),
    GARAGE("Vehicles", false),
    HOME("Home", true),
    QUICK_LINKS("Quick Links", true),
    QUICK_REFERENCE_GUIDE("Quick Reference Guide", true),
    INDICATOR_WARNING_LIGHTS("Hazard Warning and Indicator Lamps", true),
    FREQUENTLY_ASKED_QUESTIONS("FAQ", true),
    OWNERS_MANUAL("Owner's Handbook", true),
    SEARCH_BY_ILLUSTRATION("Search - Pictures", true),
    VIDEOS("Animations", true),
    SEARCH_BY_TEXT("Search - Text", true),
    BOOKMARKS("Bookmarks", true),
    IMPRINT("Imprint", false),
    PDF_MANUALS("PDF Manuals", true),
    AUTH("Auth", false),;

    private String label;
    /**
     * When false, resolveMenuTarget yields MenuTitle.MENU without touching ManualStore.
     */
    private boolean showMenu;

    NavSection(String label, boolean showMenu) {
        this.label = label;
        this.showMenu = showMenu;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }

    public Single<MenuTitle> resolveMenuTarget(Context context, ManualStore manualStore) {
        if (showMenu) {
            // If manualFilesExist emits true the title is DEMO; false gives VEHICLE_NAME. If it
            // completes empty, toSingle falls back to MENU.
            return manualStore.manualFilesExist(context)
                    .map(exists -> exists ? MenuTitle.DEMO : MenuTitle.VEHICLE_NAME)
                    .toSingle(MenuTitle.MENU);
        } else {
            return Single.just(MenuTitle.MENU);
        }
    }
}
