/*
 * Feeds the search results list: the constructor subscribes to queryRelay, and each list returned
 * by repository.searchIndexEntries replaces the adapter's entries through updateEntries. The
 * adapter starts empty and shares searchTracker and queryRelay with every row it creates. The
 * bindable getters give the RecyclerView its adapter, a divider decoration and a linear layout
 * manager.
 */
package com.sysalio.driversguide.ui.home.search;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.model.data.IndexEntry;
import com.sysalio.driversguide.manual.ManualStore;

import io.reactivex.subjects.BehaviorSubject;

import java.util.Collections;
import java.util.List;

public class SearchResultsViewModel extends BaseObservable {

  private IndexEntryAdapter adapter;
  private Context context;

  SearchResultsViewModel(Context context, AnalyticsTracker2 searchTracker, BehaviorSubject<String> queryRelay,
                         ManualStore repository) {
    this.context = context;
    this.adapter = new IndexEntryAdapter(Collections.<IndexEntry>emptyList(), searchTracker, queryRelay);
    // Each query value from the relay is passed to searchIndexEntries; a failed query is logged and
    // shows an empty list, so later queries keep being searched.
    queryRelay.flatMapSingle(query -> repository.searchIndexEntries(query)
            .onErrorReturn(error -> {
              timber.log.Timber.e(error, "Error filtering index entries");
              return Collections.<IndexEntry>emptyList();
            }))
        .subscribe(this::updateEntries, error -> {
          timber.log.Timber.e(error, "Error filtering index entries");
        });
  }

  @Bindable
  public RecyclerView.Adapter getAdapter() {
    return adapter;
  }

  @Bindable
  public DividerItemDecoration getItemDecoration() {
    // 1 = vertical orientation
    return new DividerItemDecoration(context, 1);
  }

  @Bindable
  public RecyclerView.LayoutManager getLayoutManager() {
    // A new instance is built on each call, and a LayoutManager can be attached to only one
    // RecyclerView.
    return new LinearLayoutManager(context);
  }

  /**
   * Replaces the whole list and redraws every row; an empty list, as returned after a failed
   * search, clears the results.
   */
  void updateEntries(List<IndexEntry> entries) {
    adapter.setEntries(entries);
    adapter.notifyDataSetChanged();
  }

}
