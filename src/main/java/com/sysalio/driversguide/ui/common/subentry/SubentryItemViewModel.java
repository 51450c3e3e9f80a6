/*
 * Backs one subentry row through data binding. The bindable getters derive title, image, icon,
 * text size and padding from the current ManualItem, and resolveIntent turns that item into a
 * launch intent. Resolution reports through three subjects that SubentryAdapter reads: a loading
 * flag starting at false, the latest error, and each resolved intent. setSubentry must run before
 * any getter or resolveIntent, since all of them read the item.
 */
package com.sysalio.driversguide.ui.common.subentry;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.model.data.ManualItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.File;

public class SubentryItemViewModel extends BaseObservable {

  private Context context;
  private ManualItem subentry;
  private AnalyticsTracker2 analyticsTracker;
  private Subject<Throwable> errorSubject;
  /**
   * A PublishSubject, so an intent reaches only subscribers present when it resolves, and a rebind
   * does not receive an earlier one.
   */
  private Subject<Intent> intentSubject;
  private Subject<Boolean> loadingState;

  SubentryItemViewModel(Context context, okhttp3.OkHttpClient imageLoader, AnalyticsTracker2 analyticsTracker) {
    this.context = context;
    this.analyticsTracker = analyticsTracker;
    this.loadingState = BehaviorSubject.createDefault(false);
    this.errorSubject = BehaviorSubject.create();
    this.intentSubject = PublishSubject.create();
  }

  public void setSubentry(ManualItem subentry) {
    this.subentry = subentry;
    // notifyChange refreshes every bindable property, since all of them derive from the item.
    notifyChange();
  }

  public void resolveIntent() {
    Single<Intent> intent = subentry.buildLaunchIntent(context);
    // A null Single means the item has no launch intent; then nothing is emitted and no analytics
    // binding happens.
    if (intent != null) {
      // Progress shows only for streamable items; other items keep the flag at false while
      // resolving.
      loadingState.onNext(subentry.isStreamable());
      intent.subscribe(this::onIntentResolved, e -> {
        timber.log.Timber.e(e, "Failed to get subentry intent");
        errorSubject.onNext(e);
        loadingState.onNext(false);
      });

      subentry.bindTo(analyticsTracker);
    }
  }

  @Bindable
  public String getTitle() {
    return subentry.getTitle();
  }

  @Bindable
  public int getTitleVisibility() {
    // A null title hides the title view and also selects the simple text size and padding below.
    return subentry.getTitle() == null ? View.GONE : View.VISIBLE;
  }

  @Bindable
  public RequestCreator getImageSource() {
    File file = subentry.getLocalFile(context);
    // No local file means no image request.
    if (file == null) {
      return null;
    }

    return Picasso.get().load(file);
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

  public Subject<Throwable> errorStream() {
    return errorSubject;
  }

  public Observable<Intent> intentStream() {
    return intentSubject;
  }

  public Subject<Boolean> loadingStream() {
    return loadingState;
  }

  private void onIntentResolved(Intent intent) {
    // Loading is cleared before the intent is emitted, so the progress flag drops ahead of the
    // launch.
    loadingState.onNext(false);
    intentSubject.onNext(intent);
  }
}
