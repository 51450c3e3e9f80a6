/*
 * Backs a checklist of vehicle manuals in a RecyclerView. setVehicles replaces the list with every
 * manual ticked, and each row's checkbox writes back into its item. The selected and unselected
 * lists are computed from those items when asked.
 */
package com.sysalio.driversguide.ui.bindings.form

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sysalio.driversguide.china.R
import com.sysalio.driversguide.databinding.SelectionItemBinding
import com.sysalio.driversguide.model.data.Manual

class VehicleSelectionAdapter : RecyclerView.Adapter<VehicleSelectionViewHolder>() {

    private var items: List<VehicleSelectionItem> = listOf()

    override fun getItemCount() = items.size

    fun getSelectedManuals(): List<Manual> {
        return items.filter { it.isSelected }.map { it.manual }
    }

    // Manuals the user has deselected
    fun getUnselectedManuals(): List<Manual> {
        // List minus drops every manual equal to a selected one; with three manuals and one
        // unticked, this returns that one.
        return items.map { it.manual } - getSelectedManuals()
    }

    override fun onBindViewHolder(holder: VehicleSelectionViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleSelectionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<SelectionItemBinding>(
            inflater,
            R.layout.list_item_vehicle_selection,
            parent,
            false
        )
        // Each row gets its own VehicleViewModel, which the holder fills with the row's manual on
        // bind.
        binding.item = VehicleViewModel(parent.context)
        return VehicleSelectionViewHolder(binding)
    }

    fun setVehicles(vehicles: List<Manual>) {
        items = vehicles.map { VehicleSelectionItem(it, true) }
        notifyDataSetChanged()
    }
}
