/*
 * Drives the subentry list by subscribing to each bound row's item view model for loading, error
 * and resolved-intent events. Loading flags from every row feed one BehaviorSubject that starts at
 * false, and errors feed another; the list view model exposes both to the fragment. Each resolved
 * intent is launched with a request code that carries the row position plus bit 15, so
 * onActivityResult can tell its own results apart and route them to the right ManualItem. The
 * three disposables per holder are kept in maps and disposed when the holder is recycled.
 */
package com.sysalio.driversguide.ui.common.subentry;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.SubentryBinding;
import com.sysalio.driversguide.model.data.ManualItem;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SubentryAdapter extends RecyclerView.Adapter<SubentryViewHolder> {

  private List<ManualItem> subentries;
  private okhttp3.OkHttpClient imageLoader;
  private Subject<Boolean> loadingSubject;
  private Subject<Throwable> errorSubject;
  /**
   * Keyed by holder so onViewRecycled can dispose exactly the subscriptions that onBindViewHolder
   * made for that view.
   */
  private Map<SubentryViewHolder, Disposable> bindingsByHolder;
  private Map<SubentryViewHolder, Disposable> intentBindingsByHolder;
  private Map<SubentryViewHolder, Disposable> launchBindingsByHolder;
  private AnalyticsTracker2 analyticsTracker;
  private IntentLauncher launcher;

  SubentryAdapter(List<ManualItem> subentries, okhttp3.OkHttpClient imageLoader, AnalyticsTracker2 analyticsTracker, IntentLauncher launcher) {
    this.subentries = subentries;
    this.imageLoader = imageLoader;
    this.analyticsTracker = analyticsTracker;
    this.launcher = launcher;
    this.loadingSubject = BehaviorSubject.createDefault(false);
    this.errorSubject = BehaviorSubject.create();

    bindingsByHolder = new HashMap<>();
    intentBindingsByHolder = new HashMap<>();
    launchBindingsByHolder = new HashMap<>();
  }

  @Override
  public void onBindViewHolder(SubentryViewHolder holder, int position) {
    holder.bind(subentries.get(position));

    // The item's loading subject emits its current value on subscription, so each bind pushes that
    // row's state, false by default, into the shared subject.
    Disposable loadingBinding = holder.getItemViewModel()
      .loadingStream()
      .subscribe(loadingSubject::onNext, e -> timber.log.Timber.e(e, "Failed to update intent loading state"));

    Disposable intentBinding = holder.getItemViewModel()
      .errorStream()
      .subscribe(errorSubject::onNext, e -> timber.log.Timber.e(e, "Failed to retrieve intent resolution error"));

    Disposable launchBinding = holder.getItemViewModel()
      .intentStream()
      .subscribe(intent -> {
          // The position is captured at bind time; for example, position 3 gives 1 << 15 | 3 =
          // 32771.
          int requestCode = withRequestFlag(position);
          launcher.startActivityForResult(intent, requestCode);
        },
        e -> timber.log.Timber.e(e, "Failed to start intent"));

    bindingsByHolder.put(holder, loadingBinding);
    intentBindingsByHolder.put(holder, intentBinding);
    launchBindingsByHolder.put(holder, launchBinding);
  }

  public Observable<Throwable> errorStream() {
    return errorSubject;
  }

  Observable<Boolean> loadingStream() {
    // Every bind pushes at least one false, so runs of equal values are collapsed and the fragment
    // sees a single false rather than one per row.
    return loadingSubject.distinctUntilChanged();
  }

  private int withRequestFlag(int requestCode) {
    // Shift binds tighter than |, so this is (1 << 15) | requestCode, which is 32768 plus the
    // position for positions 0 through 32767.
    return 1 << 15 | requestCode;
  }

  private ManualItem subentryAt(int requestCode) {
    // Masking off bit 15 recovers the position: 32771 & 0x7fff = 3.
    return subentries.get(requestCode & 0x7fff);
  }

  @Override
  public SubentryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    SubentryBinding binding = DataBindingUtil.inflate(inflater, R.layout.list_item_subentry, parent, false);

    return new SubentryViewHolder(binding, imageLoader, analyticsTracker);
  }

  @Override
  public void onViewRecycled(SubentryViewHolder holder) {
    // Disposing stops a recycled holder's view model from still feeding the shared subjects or
    // launching intents for an old row.
    bindingsByHolder.get(holder).dispose();
    bindingsByHolder.remove(holder);

    intentBindingsByHolder.get(holder).dispose();
    intentBindingsByHolder.remove(holder);

    launchBindingsByHolder.get(holder).dispose();
    launchBindingsByHolder.remove(holder);
  }

  @Override
  public int getItemCount() {
    return subentries.size();
  }

  public void setSubentries(List<ManualItem> subentries) {
    this.subentries = subentries;

    // Full refresh, so visible rows rebind and resubscribe through onBindViewHolder.
    notifyDataSetChanged();
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Check that the requestCode originated from this adapter
    if (requestCode >> 15 != 1) {
      // The fragment forwards every result here, including its own download codes 1 and 2, which
      // shift to 0 and so stop at this return.
      return;
    }

    // The ManualItem at the decoded position handles the result code and data together with the
    // analytics tracker.
    subentryAt(requestCode).handleResult(analyticsTracker, resultCode, data);
  }
}
