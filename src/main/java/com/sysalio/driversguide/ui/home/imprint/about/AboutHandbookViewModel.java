/*
 * Exposes the don't-show-again checkbox as a bindable boolean derived from the preferences, not
 * stored in this object.
 */
package com.sysalio.driversguide.ui.home.imprint.about;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.sysalio.driversguide.database.batch.AppPreferences;

public class AboutHandbookViewModel extends BaseObservable {

    private AppPreferences settings;

    AboutHandbookViewModel(AppPreferences userSettings) {
        this.settings = userSettings;
    }

    public void setChecked(boolean checked) {
        // Only a real change writes the preference and notifies, so a repeated value from the
        // checkbox causes no write.
        if (isChecked() != checked) {
            this.settings.setLastShownDate(!checked);
            notifyPropertyChanged(38);
        }
    }

    @Bindable
    public boolean isChecked() {
        return !this.settings.isNewDaySinceLastShown();
    }
}
