package com.sysalio.driversguide.ui.common.subentry;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.model.data.ManualItem;
import com.squareup.picasso.t;
import com.squareup.picasso.x;

import h.b.g_2;
import h.b.k_2;
import h.b.v.a;
import h.b.v.b;
import h.b.v.c;

import java.io.File;

/**
 * Per-row state: resolves a launch intent for its entry and publishes loading, errors and resolved
 * intents as streams.
 */
public class SubentryItemViewModel extends BaseObservable {

  private Context context;
  private ManualItem subentry;
  private AnalyticsTracker2 navigator;
  private c<Throwable> errorSubject;
  private c<Intent> intentSubject;
  private c<Boolean> loadingState;

  SubentryItemViewModel(Context context, k.z imageLoader, AnalyticsTracker2 navigator) {
    this.context = context;
    this.navigator = navigator;
    // Loading starts false so subscribers get a defined initial state.
    this.loadingState = a.f(false);
    this.errorSubject = a.m();
    this.intentSubject = b.l();
  }

  public void setSubentry(ManualItem subentry) {
    this.subentry = subentry;
    // Every bindable property derives from subentry, so all are refreshed together.
    notifyChange();
  }

  public void resolveIntent() {
    // A null intent means the entry has nothing to launch; no loading state or tracking happens
    // then.
    k_2<Intent> intent = subentry.buildLaunchIntent(context);
    if (intent != null) {
      // Progress is signalled only for streamable entries.
      loadingState.c(subentry.isStreamable());
      intent.a(this::onIntentResolved, e -> {
        n.a.a.b(e, "Failed to get subentry intent");
        errorSubject.c(e);
        // Loading is cleared on failure as well as success so the progress dialog never stays up.
        loadingState.c(false);
      });

      subentry.bindTo(navigator);
    }
  }

  @Bindable
  public String getTitle() {
    return subentry.getTitle();
  }

  @Bindable
  public int getTitleVisibility() {
    // Entries without a title collapse the title view and use the simple text size and padding
    // below.
    return subentry.getTitle() == null ? View.GONE : View.VISIBLE;
  }

  @Bindable
  public x getImageSource() {
    File file = subentry.getLocalFile(context);
    // No local file gives a null image source, leaving the image empty.
    if (file == null) {
      return null;
    }

    return t.b().b(file);
  }

  @Bindable
  public int getIconVisibility() {
    return subentry.isDownloaded() ? View.VISIBLE : View.GONE;
  }

  @Bindable
  public String getSubtitle() {
    return subentry.getSubtitle();
  }

  @Bindable
  public float getTextSize() {
    return context.getResources().getDimension(getTextSizeRes());
  }

  int getTextSizeRes() {
    return subentry.getTitle() == null
      ? R.dimen.list_item_simple_subentry_title_text_size
      : R.dimen.text_size_medium;
  }

  @Bindable
  public int getPaddingVertical() {
    return context.getResources().getDimensionPixelSize(getPaddingVerticalRes());
  }

  int getPaddingVerticalRes() {
    return subentry.getTitle() == null
      ? R.dimen.list_item_simple_subentry_padding_vertical
      : R.dimen.list_item_subentry_padding_vertical;
  }

  public c<Throwable> errorStream() {
    return errorSubject;
  }

  public g_2<Intent> intentStream() {
    return intentSubject;
  }

  public c<Boolean> loadingStream() {
    return loadingState;
  }

  private void onIntentResolved(Intent intent) {
    loadingState.c(false);
    intentSubject.c(intent);
  }
}
