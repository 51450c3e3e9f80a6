/*
 * Maps the adapter's integer item view types to row layouts; each constant carries a type id and
 * inflates its own row binding and holder. ImprintAdapter uses getTypeId for getItemViewType, and
 * fromItemViewType to turn that id back into a constant in onCreateViewHolder.
 */
package com.sysalio.driversguide.ui.home.imprint.entry;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.database.batch.AppPreferences;
import com.sysalio.driversguide.databinding.ListItemImprintSwitchBinding;
import com.sysalio.driversguide.databinding.ListItemImprintTextBinding;
import com.sysalio.driversguide.ui.home.imprint.ImprintViewHolder;

public enum EntryViewType {

    CONTENT_TYPE(0) {
        @Override
        public ImprintViewHolder createViewHolder(ViewGroup parent, AppPreferences preferences, AnalyticsTracker2 analytics) {
            // Inflated without attaching, since RecyclerView adds the row view itself; only this
            // holder receives the analytics tracker.
            ListItemImprintTextBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.list_item_imprint_text, parent, false);
            return new TextEntryViewHolder(binding, analytics);
        }
    },

    SWITCH_TYPE(1) {
        @Override
        public ImprintViewHolder createViewHolder(ViewGroup parent, AppPreferences preferences, AnalyticsTracker2 analytics) {
            ListItemImprintSwitchBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.list_item_imprint_switch, parent, false);
            // Ignores both the preferences and the analytics arguments.
            return new SwitchEntryViewHolder(binding);
        }
    };

    private int typeId;

    public int getTypeId() {
        return typeId;
    }

    EntryViewType(int typeId) {
        this.typeId = typeId;
    }

    public abstract ImprintViewHolder createViewHolder(ViewGroup parent, AppPreferences preferences, AnalyticsTracker2 analytics);

    public static EntryViewType fromItemViewType(int itemViewType) {
        // Linear search over the constants; ids must stay unique, or the first match wins.
        for (EntryViewType type : EntryViewType.values()) {
            if (type.getTypeId() == itemViewType) {
                return type;
            }
        }

        // Reached for any id that has no constant, such as 2.
        throw new IllegalArgumentException("No entry type exists for itemViewType " + itemViewType);
    }
}
