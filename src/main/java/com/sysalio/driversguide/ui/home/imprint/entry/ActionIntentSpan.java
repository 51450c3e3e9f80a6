/*
 * Clickable text span that first starts its intent through IntentLinkSpan and then hands the
 * stored AnalyticsTracker2 value to an optional EntryClickListener.
 */
package com.sysalio.driversguide.ui.home.imprint.entry;

import android.content.Intent;
import android.view.View;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;

class ActionIntentSpan extends IntentLinkSpan {

    private AnalyticsTracker2 entry;
    private EntryClickListener listener;

    ActionIntentSpan(Intent intent, AnalyticsTracker2 entry, EntryClickListener entryClickListener) {
        super(intent);
        this.entry = entry;
        this.listener = entryClickListener;
    }

    @Override
    public void onClick(View view) {
        // The launch attempt runs first; it only logs when nothing resolves, so the listener is
        // still notified then, and a null listener just skips the callback.
        super.onClick(view);
        if (listener != null) {
            listener.onEntryClicked(entry);
        }
    }
}
