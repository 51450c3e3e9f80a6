/*
 * Holds one inflated list row and its HotspotViewModel. The model is created once per holder and
 * rebound with new data each time the adapter reuses the holder.
 */
package com.sysalio.driversguide.ui.home.illustration;

import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.databinding.IllustrationBaseBinding;
import com.sysalio.driversguide.model.data.PictureSearchHotspot;

/**
 * A view holder for a illustration or hotspot view.
 */
public class IllustrationViewHolder extends RecyclerView.ViewHolder {

    private IllustrationBaseBinding binding;
    private HotspotViewModel viewModel;

    IllustrationViewHolder(IllustrationBaseBinding binding, final AnalyticsTracker2 tracker, final HotspotViewModel.OnHotspotSelectedListener listener) {
        super(binding.getRoot());
        this.binding = binding;
        viewModel = new HotspotViewModel(itemView.getContext(), tracker, listener);
        this.binding.setIllustrationViewModel(viewModel);
    }

    void bind(final int index, final PictureSearchHotspot hotspot, final PictureSearchHotspot pressedHotspot) {
        this.viewModel.setPosition(index);
        this.viewModel.setHotspot(hotspot);
        this.viewModel.setPressedHotspot(pressedHotspot);
        // Runs the pending bindings right away, so the row's views hold the new hotspot's values
        // before the row is laid out and drawn, rather than on a later frame.
        binding.executePendingBindings();
    }
}
