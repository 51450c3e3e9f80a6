/*
 * Exposes a SwitchEntry's text and checked state to a switch row, and passes toggles back to the
 * entry's listener.
 */
package com.sysalio.driversguide.ui.home.imprint.entry;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class SwitchEntryViewModel extends BaseObservable {

    private SwitchEntry switchEntry;
    private Context context;

    SwitchEntryViewModel(Context context) {
        this.context = context;
    }

    void bind(ImprintEntry entry) {
        // Any other content type throws here. Before a first bind, the getters fail with
        // NullPointerException.
        if (!(entry.getContent() instanceof SwitchEntry)) {
            throw new IllegalArgumentException("ImprintEntry is not a switch entry");
        }
        this.switchEntry = (SwitchEntry) entry.getContent();
        notifyPropertyChanged(124);
        notifyPropertyChanged(123);
    }

    @Bindable
    public String getText() {
        return switchEntry.getText(context);
    }

    @Bindable
    public boolean isChecked() {
        return switchEntry.isChecked();
    }

    public void setChecked(boolean isChecked) {
        // Skips equal values, so the switch echoing the bound state triggers no listener call.
        if (isChecked() != isChecked) {
            this.switchEntry.setChecked(isChecked);
            notifyPropertyChanged(123);
        }
    }
}
