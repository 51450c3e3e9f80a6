/*
 * Holds one switch row; its view model is created once per holder and rebound to each entry the
 * adapter assigns.
 */
package com.sysalio.driversguide.ui.home.imprint.entry;

import com.sysalio.driversguide.databinding.ListItemImprintSwitchBinding;
import com.sysalio.driversguide.ui.home.imprint.ImprintViewHolder;

public class SwitchEntryViewHolder extends ImprintViewHolder {

    private ListItemImprintSwitchBinding binding;
    private SwitchEntryViewModel viewModel;

    public SwitchEntryViewHolder(ListItemImprintSwitchBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        this.viewModel = new SwitchEntryViewModel(itemView.getContext());
        this.binding.setEntryViewModel(viewModel);
    }

    @Override
    public void bind(ImprintEntry imprintEntry) {
        viewModel.bind(imprintEntry);
        // Applies the new values now rather than on the next frame, so a recycled row does not
        // briefly show the previous entry.
        binding.executePendingBindings();
    }
}
