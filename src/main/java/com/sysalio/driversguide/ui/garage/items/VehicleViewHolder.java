/*
 * Holds one inflated garage row binding. On each bind it pushes the selection flag into the row
 * model and reloads its manual, then applies the bindings at once and re-lays out the content
 * area.
 */
package com.sysalio.driversguide.ui.garage.items;

import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.databinding.AbstractGarageItemBinding;

public class VehicleViewHolder extends RecyclerView.ViewHolder {

    private AbstractGarageItemBinding binding;

    VehicleViewHolder(AbstractGarageItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(VehicleViewModel viewModel, boolean selectionMode) {
        viewModel.setSelectable(selectionMode);
        viewModel.loadManual();
        binding.setViewModel(viewModel);
        binding.executePendingBindings();
        binding.contentLayout.requestLayout();
    }
}
