/*
 * Static helper that assigns AboutHandbookFragment's package-private settings field from outside
 * the class.
 */
package com.sysalio.driversguide.ui.home.imprint.about;

import com.sysalio.driversguide.database.batch.AppPreferences;

public final class AboutHandbookFragmentSetters {

    public static void setSettings(AboutHandbookFragment fragment, AppPreferences value) {
        fragment.settings = value;
    }
}
