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

import h.b.g_2;
import h.b.o.b;
import h.b.v.a;
import h.b.v.c;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Forwards each row's streams into adapter-wide streams and tags launch request codes with the
 * item position.
 */
class SubentryAdapter extends RecyclerView.g_2<SubentryViewHolder> {

  private List<ManualItem> subentries;
  private k.z imageLoader;
  private c<Boolean> loadingSubject;
  private c<Throwable> errorSubject;
  /**
   * Subscriptions per holder are kept so they can be disposed when the view is recycled; otherwise
   * a reused holder would forward events twice.
   */
  private Map<SubentryViewHolder, b> bindingsByHolder;
  private Map<SubentryViewHolder, b> intentBindingsByHolder;
  private Map<SubentryViewHolder, b> launchBindingsByHolder;
  private AnalyticsTracker2 navigator;
  private IntentLauncher launcher;

  SubentryAdapter(List<ManualItem> subentries, k.z imageLoader, AnalyticsTracker2 navigator, IntentLauncher launcher) {
    this.subentries = subentries;
    this.imageLoader = imageLoader;
    this.navigator = navigator;
    this.launcher = launcher;
    this.loadingSubject = a.f(false);
    this.errorSubject = a.m();

    bindingsByHolder = new HashMap<>();
    intentBindingsByHolder = new HashMap<>();
    launchBindingsByHolder = new HashMap<>();
  }

  @Override
  public void b(SubentryViewHolder holder, int position) {
    holder.bind(subentries.get(position));

    b loadingBinding = holder.getItemViewModel()
      .loadingStream()
      .a(loadingSubject::c, e -> n.a.a.b(e, "Failed to update intent loading state"));

    b intentBinding = holder.getItemViewModel()
      .errorStream()
      .a(errorSubject::c, e -> n.a.a.b(e, "Failed to retrieve intent resolution error"));

    b launchBinding = holder.getItemViewModel()
      .intentStream()
      .a(intent -> {
          // Position 3 becomes 32771 (1 << 15 | 3); the result is mapped back to index 3 in
          // subentryAt.
          int requestCode = withRequestFlag(position);
          launcher.startActivityForResult(intent, requestCode);
        },
        e -> n.a.a.b(e, "Failed to start intent"));

    bindingsByHolder.put(holder, loadingBinding);
    intentBindingsByHolder.put(holder, intentBinding);
    launchBindingsByHolder.put(holder, launchBinding);
  }

  public g_2<Throwable> errorStream() {
    return errorSubject;
  }

  g_2<Boolean> loadingStream() {
    // Returned as a derived stream; each row's loading value is forwarded here.
    return loadingSubject.c();
  }

  private int withRequestFlag(int requestCode) {
    // Positions must stay below 32768 to fit the low 15 bits.
    return 1 << 15 | requestCode;
  }

  private ManualItem subentryAt(int requestCode) {
    // Masks off the flag bit; the list must not have changed since the launch, or the result goes
    // to another entry.
    return subentries.get(requestCode & 0x7fff);
  }

  @Override
  public SubentryViewHolder b(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    SubentryBinding binding = DataBindingUtil.inflate(inflater, R.layout.list_item_subentry, parent, false);

    return new SubentryViewHolder(binding, imageLoader, navigator);
  }

  @Override
  public void d(SubentryViewHolder holder) {
    // Assumes the holder was bound; an unbound holder makes get return null and this throws.
    bindingsByHolder.get(holder).b();
    bindingsByHolder.remove(holder);

    intentBindingsByHolder.get(holder).b();
    intentBindingsByHolder.remove(holder);

    launchBindingsByHolder.get(holder).b();
    launchBindingsByHolder.remove(holder);
  }

  @Override
  public int a() {
    return subentries.size();
  }

  public void setSubentries(List<ManualItem> subentries) {
    this.subentries = subentries;

    // Full refresh; positions used in pending request codes refer to the new list after this.
    d();
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Check that the requestCode originated from this adapter
    if (requestCode >> 15 != 1) {
      return;
    }

    subentryAt(requestCode).handleResult(navigator, resultCode, data);
  }
}
