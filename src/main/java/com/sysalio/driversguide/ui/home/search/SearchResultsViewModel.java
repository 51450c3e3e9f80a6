package com.sysalio.driversguide.ui.home.search;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.d_2;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.model.data.IndexEntry;
import com.sysalio.driversguide.manual.ManualStore;

import h.b.v.a;

import java.util.Collections;
import java.util.List;

public class SearchResultsViewModel extends BaseObservable {

  private IndexEntryAdapter adapter;
  private Context context;

  SearchResultsViewModel(Context context, AnalyticsTracker2 searchTracker, a<String> queryRelay,
                         ManualStore repository) {
    this.context = context;
    // Starts empty so the list has an adapter before the first search result arrives.
    this.adapter = new IndexEntryAdapter(Collections.<IndexEntry>emptyList(), searchTracker, queryRelay);
    // Each query value from the relay is passed to searchIndexEntries; errors are only logged.
    queryRelay.d(repository::searchIndexEntries)
        .a(this::updateEntries, error -> {
          n.a.a.b(error, "Error filtering index entries");
        });
  }

  @Bindable
  public RecyclerView.g_2 getAdapter() {
    return adapter;
  }

  @Bindable
  public d_2 getItemDecoration() {
    // 1 = vertical orientation
    return new d_2(context, 1);
  }

  @Bindable
  public RecyclerView.o getLayoutManager() {
    return new LinearLayoutManager(context);
  }

  void updateEntries(List<IndexEntry> entries) {
    // The new list replaces the old one outright, then the adapter is told to redraw everything.
    adapter.setEntries(entries);
    adapter.d();
  }

}
