/*
 * Turns CompoundButton check changes into CheckedCallback.onToggled calls tagged with a fixed
 * index, so one callback can serve several buttons and tell them apart by that number.
 */
package com.sysalio.driversguide.listeners;

import android.widget.CompoundButton;

public final class IndexedCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final CheckedCallback callback;
    final int index;

    public IndexedCheckedListener(CheckedCallback callback, int index) {

        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        callback.onToggled(index, buttonView, isChecked);
    }

    public interface CheckedCallback {
        void onToggled(int index, CompoundButton buttonView, boolean isChecked);
    }
}
