/*
 * Content for a switch row: a text resource plus callbacks that report the switch state and
 * receive changes. It stores no checked value of its own.
 */
package com.sysalio.driversguide.ui.home.imprint.entry;

import android.content.Context;

class SwitchEntry extends ImprintEntryContent {

    private int textResId;
    private SwitchState state;
    private SwitchListener listener;

    SwitchEntry(int textResId, SwitchState state, SwitchListener listener) {
        this.textResId = textResId;
        this.state = state;
        this.listener = listener;
    }

    @Override
    public EntryViewType getType() {
        return EntryViewType.SWITCH_TYPE;
    }

    boolean isChecked() {
        return state.isOn();
    }

    String getText(Context context) {
        // Zero means no text, and the row then gets null.
        if (textResId == 0) {
            return null;
        }
        return context.getResources().getString(textResId);
    }

    void setChecked(boolean isChecked) {
        // Only forwards to the listener; isChecked reflects the change only if the SwitchState
        // does.
        listener.onCheckedChanged(isChecked);
    }

    interface SwitchListener {

        void onCheckedChanged(boolean isChecked);
    }

    interface SwitchState {

        boolean isOn();
    }
}
