package com.sysalio.driversguide.ui.bindings.form

import androidx.recyclerview.widget.RecyclerView
import com.sysalio.driversguide.databinding.SelectionItemBinding

class VehicleSelectionViewHolder(private val binding: SelectionItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: VehicleSelectionItem) {
        // The item view model is created once per holder, so rebinding a recycled holder swaps its
        // manual rather than building a new model.
        binding.item?.setManual(item.manual)
        with(binding.checkBox) {
            setOnCheckedChangeListener(null)
            isChecked = item.isSelected
            // Clearing the listener before setting isChecked keeps the previous item's listener
            // from receiving this item's state.
            setOnCheckedChangeListener { _, isChecked ->
                item.isSelected = isChecked
            }
        }
    }
}
