/*
 * Binding-facing wrapper around one SubentryAdapter. It starts the adapter with an empty list and
 * swaps in loaded entries. It also exposes the adapter's resolving and error streams and forwards
 * activity results so rows can handle their own request codes. The grid span count comes from an
 * integer resource.
 */
package com.sysalio.driversguide.ui.common.subentry;

import android.content.Context;
import android.content.Intent;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.model.data.ManualItem;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

public class SubentryListViewModel extends BaseObservable {

  private Context context;
  private SubentryAdapter adapter;

  public SubentryListViewModel(Context context, okhttp3.OkHttpClient imageLoader, AnalyticsTracker2 analyticsTracker, IntentLauncher launcher) {
    this.context = context;

    adapter = new SubentryAdapter(Collections.emptyList(), imageLoader, analyticsTracker, launcher);
  }

  public void setSubentries(List<ManualItem> subentries) {
    adapter.setSubentries(subentries);
    // Notifies the binding by property id after the adapter has the new list.
    notifyPropertyChanged(119);
  }

  public Observable<Throwable> resolveErrors() {
    return adapter.errorStream();
  }

  @Bindable
  public int getSpanCount() {
    return context.getResources().getInteger(R.integer.table_of_contents_span_count);
  }

  @Bindable
  public RecyclerView.Adapter getAdapter() {
    return adapter;
  }

  public Observable<Boolean> resolvingStates() {
    return adapter.loadingStream();
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    adapter.onActivityResult(requestCode, resultCode, data);
  }
}
