/*
 * Feeds a list of vehicle row models to a RecyclerView. Each holder gets one data-bound garage
 * row, and each bind passes the holder its model plus the adapter-wide selection flag. setItems
 * replaces the whole list and redraws every row. setSelectionMode only stores the flag, so rows
 * pick it up on their next bind.
 */
package com.sysalio.driversguide.ui.garage.items;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.AbstractGarageItemBinding;

import java.util.ArrayList;
import java.util.List;

public class VehicleAdapter extends RecyclerView.Adapter<VehicleViewHolder> {
    private List<VehicleViewModel> items = new ArrayList<>();
    private boolean selectionMode;

    public void setItems(List<VehicleViewModel> items) {
        // Keeps the caller's list itself rather than a copy; changing that list later without
        // calling setItems leaves the view out of sync.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VehicleViewHolder holder, int position) {
        holder.bind(items.get(position), selectionMode);
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbstractGarageItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.list_item_garage_vehicle, parent, false);

        // Collapse the title and subtitle text views when the layout has them.
        TextView titleTextView = binding.themisTitle;
        TextView subtitleTextView = binding.downloadStatus;
        if (titleTextView != null && subtitleTextView != null) {
            // A height of zero hides both views but keeps them in the layout, so bindings that
            // target them still resolve.
            titleTextView.setHeight(0);
            subtitleTextView.setHeight(0);
        }

        return new VehicleViewHolder(binding);
    }
}
