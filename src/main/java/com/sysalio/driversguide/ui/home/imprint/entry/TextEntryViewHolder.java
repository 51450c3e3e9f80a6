/*
 * Holds one text row. Its TextEntryViewModel is built once with the row's context and analytics
 * tracker, then rebound to each entry the adapter assigns.
 */
package com.sysalio.driversguide.ui.home.imprint.entry;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.databinding.ListItemImprintTextBinding;
import com.sysalio.driversguide.ui.home.imprint.ImprintViewHolder;

class TextEntryViewHolder extends ImprintViewHolder {

    private ListItemImprintTextBinding binding;
    private TextEntryViewModel viewModel;

    TextEntryViewHolder(ListItemImprintTextBinding binding, AnalyticsTracker2 analytics) {
        super(binding.getRoot());
        this.binding = binding;
        this.viewModel = new TextEntryViewModel(itemView.getContext(), analytics);

        this.binding.setViewModel(viewModel);
    }

    @Override
    protected void bind(ImprintEntry imprintEntry) {
        viewModel.bind(imprintEntry);
        // Forces the binding to apply now, so the row is not shown with stale values.
        binding.executePendingBindings();
    }
}
