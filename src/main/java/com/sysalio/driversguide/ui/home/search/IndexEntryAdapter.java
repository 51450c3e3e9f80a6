package com.sysalio.driversguide.ui.home.search;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.SearchFragmentBinding;
import com.sysalio.driversguide.model.data.IndexEntry;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

/**
 * The list is kept by reference, not copied; setEntries swaps it without notifying, so callers
 * must notify after replacing it.
 */
class IndexEntryAdapter extends RecyclerView.Adapter<IndexEntryViewHolder> {

  private List<IndexEntry> entries;
  private AnalyticsTracker2 searchTracker;
  private BehaviorSubject<String> queryRelay;

  IndexEntryAdapter(List<IndexEntry> entries, AnalyticsTracker2 searchTracker, BehaviorSubject<String> queryRelay) {
    this.entries = entries;
    this.searchTracker = searchTracker;
    this.queryRelay = queryRelay;
  }

  /**
   * Binds the {@link IndexEntry} to the {@link IndexEntryViewHolder} at the given position.
   *
   * @param holder the ViewHolder to update
   * @param position the index of the element within the adapter
   */
  @Override
  public void onBindViewHolder(IndexEntryViewHolder holder, int position) {
    // The position must be below getItemCount() (the list size), or get throws.
    holder.bind(entries.get(position));
  }

  /**
   * Returns the total number of {@link IndexEntry IndexEntries} managed by the adapter.
   *
   * @return total number of entries managed by the adapter
   */
  @Override
  public int getItemCount() {
    return entries.size();
  }

  /**
   * Updates the {@link IndexEntry IndexEntries} backing the adapter.
   */
  void setEntries(List<IndexEntry> entries) {
    this.entries = entries;
  }

  /**
   * Called when RecyclerView requires a new {@link IndexEntryViewHolder} instance to represent
   * an {@link IndexEntry}.
   *
   * @param parent the parent of the new ViewHolder
   * @param viewType the view type of the new ViewHolder
   *
   * @return a new view holder inflated from R.layout.list_item_index_entry
   */
  @Override
  public IndexEntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Every holder shares the same tracker and query relay, so opening any row reports the query
    // current at tap time.
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    SearchFragmentBinding binding =
        DataBindingUtil.inflate(inflater, R.layout.list_item_index_entry, parent, false);
    return new IndexEntryViewHolder(binding, searchTracker, queryRelay);
  }
}
