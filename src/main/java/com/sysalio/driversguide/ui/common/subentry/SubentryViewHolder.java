/*
 * Row holder that pairs a SubentryBinding with its own SubentryItemViewModel, created once per
 * holder and reused across rebinds. bind swaps the item and flushes pending bindings so the row
 * shows the new values before it is drawn.
 */
package com.sysalio.driversguide.ui.common.subentry;

import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.databinding.SubentryBinding;
import com.sysalio.driversguide.model.data.ManualItem;

class SubentryViewHolder extends RecyclerView.ViewHolder {

  private SubentryBinding binding;
  private SubentryItemViewModel itemViewModel;

  SubentryViewHolder(SubentryBinding binding, okhttp3.OkHttpClient imageLoader, AnalyticsTracker2 analyticsTracker) {
    super(binding.getRoot());

    this.binding = binding;
    this.itemViewModel = new SubentryItemViewModel(binding.getRoot().getContext(), imageLoader, analyticsTracker);
    this.binding.setViewModel(this.itemViewModel);
  }

  public SubentryItemViewModel getItemViewModel() {
    return itemViewModel;
  }

  public void bind(ManualItem subentry) {
    itemViewModel.setSubentry(subentry);
    // Applies the changes now instead of on the next frame.
    binding.executePendingBindings();
  }
}
