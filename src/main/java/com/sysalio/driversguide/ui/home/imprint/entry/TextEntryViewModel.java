/*
 * Exposes a text entry to its row binding: the entry itself, its subtitle and the analytics
 * tracker. Its binding adapters push the entry and the tracker into an EntryLinkLayout.
 */
package com.sysalio.driversguide.ui.home.imprint.entry;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;

@SuppressWarnings("UnusedDeclaration")
public class TextEntryViewModel extends BaseObservable {
    private Context context;
    private ImprintEntry2 textEntry;
    private ImprintEntry entry;
    private AnalyticsTracker2 analyticsManager;

    TextEntryViewModel(Context context, AnalyticsTracker2 analyticsManager) {
        this.context = context;
        this.analyticsManager = analyticsManager;
    }

    void bind(ImprintEntry entry) {
        // Rejects non-text content with IllegalArgumentException; getText fails with
        // NullPointerException before the first bind.
        if (!(entry.getContent() instanceof ImprintEntry2)) {
            throw new IllegalArgumentException("ImprintEntry is not a text entry");
        }
        this.entry = entry;
        this.textEntry = (ImprintEntry2) entry.getContent();
        // Notifies bound views so they re-read the new entry's values.
        notifyPropertyChanged(61);
        notifyPropertyChanged(11);
    }

    @Bindable
    public AnalyticsTracker2 getAnalyticsManager() {
        return analyticsManager;
    }

    @Bindable
    public ImprintEntry getEntry() {
        return entry;
    }

    @Bindable
    public CharSequence getText() {
        return textEntry.getSubtitle(context);
    }

    @BindingAdapter("body")
    public static void bindBody(EntryLinkLayout view, ImprintEntry imprintEntry) {
        view.setBody(imprintEntry);
    }

    @BindingAdapter("analyticsManager")
    public static void bindAnalyticsManager(EntryLinkLayout view, AnalyticsTracker2 analytics) {
        view.setAnalyticsManager(analytics);
    }

}
