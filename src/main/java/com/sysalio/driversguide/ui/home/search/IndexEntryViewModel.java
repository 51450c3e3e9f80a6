/*
 * Backs one search result row: setEntry stores an IndexEntry and calls notifyChange, so every
 * bound getter, including getTitle, is read again. openArticle records the open with the entry and
 * the relay's current query, then starts ArticleViewerActivity with the search headline, the
 * entry's title and its target. setEntry must run before getTitle or openArticle, because both
 * dereference the entry.
 */
package com.sysalio.driversguide.ui.home.search;

import android.content.Context;
import android.content.Intent;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.model.data.IndexEntry;
import com.sysalio.driversguide.ui.home.article.ArticleViewerActivity;

import io.reactivex.subjects.BehaviorSubject;

public class IndexEntryViewModel extends BaseObservable {

  private IndexEntry entry;
  private Context context;
  private AnalyticsTracker2 searchTracker;
  private BehaviorSubject<String> queryRelay;

  IndexEntryViewModel(Context context, AnalyticsTracker2 searchTracker, BehaviorSubject<String> queryRelay) {
    this.context = context;
    this.searchTracker = searchTracker;
    this.queryRelay = queryRelay;
  }

  void setEntry(IndexEntry entry) {
    this.entry = entry;
    notifyChange();
  }

  @Bindable
  public String getTitle() {
    return entry.getTitle();
  }

  public void openArticle() {
    searchTracker.trackTextSearchOpened(entry, queryRelay.getValue());
    String headline = context.getString(R.string.search_headline);
    Intent intent = ArticleViewerActivity.createIntent(context, headline, entry.getTitle(), entry.getTarget());
    context.startActivity(intent);
  }
}
