/*
 * Holds one search result row: the constructor builds a single IndexEntryViewModel per holder and
 * attaches it to the binding, and bind swaps each new IndexEntry into that same view model.
 */
package com.sysalio.driversguide.ui.home.search;

import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.databinding.SearchFragmentBinding;
import com.sysalio.driversguide.model.data.IndexEntry;

import io.reactivex.subjects.BehaviorSubject;

class IndexEntryViewHolder extends RecyclerView.ViewHolder {

  private SearchFragmentBinding binding;
  private IndexEntryViewModel viewModel;

  IndexEntryViewHolder(SearchFragmentBinding binding, AnalyticsTracker2 searchTracker, BehaviorSubject<String> queryRelay) {
    super(binding.getRoot());
    this.binding = binding;
    this.viewModel = new IndexEntryViewModel(binding.getRoot().getContext(), searchTracker, queryRelay);
    this.binding.setSearchViewModel(viewModel);
  }

  public void bind(IndexEntry entry) {
    viewModel.setEntry(entry);
    // Pushes the new entry into the views at once instead of on the next frame, so the recycled
    // row is laid out with its new title.
    binding.executePendingBindings();
  }
}
