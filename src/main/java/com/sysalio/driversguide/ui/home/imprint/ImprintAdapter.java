/*
 * Feeds the imprint list. The entries for the current locale are fetched once, at construction.
 * Each row's view type comes from its entry's content type id, and onCreateViewHolder turns that
 * id back into an EntryViewType, which builds the matching holder.
 */
package com.sysalio.driversguide.ui.home.imprint;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.database.batch.AppPreferences;
import com.sysalio.driversguide.ui.home.imprint.entry.EntryViewType;
import com.sysalio.driversguide.ui.home.imprint.entry.ImprintEntry;

public class ImprintAdapter extends RecyclerView.Adapter<ImprintViewHolder> {

    /**
     * Fixed for the adapter's lifetime, so a locale change only shows up in a new adapter.
     */
    private ImprintEntry[] entries;
    private AnalyticsTracker2 analytics;
    private AppPreferences preferences;

    ImprintAdapter(AppPreferences preferences, AnalyticsTracker2 analytics) {
        this.analytics = analytics;
        this.preferences = preferences;
        entries = ImprintEntry.valuesForLocale();
    }

    @Override
    public void onBindViewHolder(ImprintViewHolder holder, int position) {
        holder.bind(entries[position]);
    }

    @Override
    public int getItemCount() {
        return entries.length;
    }

    @Override
    public int getItemViewType(int position) {
        return entries[position].getContent().getType().getTypeId();
    }

    @Override
    public ImprintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Throws IllegalArgumentException if getItemViewType returned an id that no EntryViewType
        // has.
        return EntryViewType.fromItemViewType(viewType).createViewHolder(parent, preferences, analytics);
    }
}
