/*
 * Drives a search panel through data binding. One open flag sets the toggle icon and decides
 * whether the smartview or the manual entry shows, while separate flags hold the enabled state,
 * smartview availability and visibility. Each change to the open flag is also emitted on an
 * observable. The panel's actions start either illustration search or the 360 smartview, depending
 * on whether the current manual has all exterior images, or start text search, and then close the
 * panel.
 */
package com.sysalio.driversguide.ui.loading;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.ui.home.illustration.SearchByIllustrationActivity;
import com.sysalio.driversguide.ui.home.illustration.smartview.Smartview360Activity;
import com.sysalio.driversguide.ui.home.search.SearchByTextActivity;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public class SearchViewModel extends BaseObservable {

  private Context context;
  private Subject<Boolean> searchOpenSubject;
  private boolean searchOpen;
  private boolean enabled = true;
  private boolean smartviewAvailable;
  private boolean visible;
  private ManualStore manualSource;

  public SearchViewModel(Context context, ManualStore manualSource) {
    this.context = context;
    // Created without a default, so subscribers receive nothing until the first setSearchOpen
    // call.
    searchOpenSubject = BehaviorSubject.create();
    visible = true;
    this.manualSource = manualSource;
  }

  /**
   * Blocks the calling thread until the manual store's Maybe finishes; blockingGet returns null
   * when it completes empty, which counts as no smartview manual.
   */
  private boolean hasSmartviewManual() {
    if (manualSource == null) {
      return false;
    }

    Maybe<Manual> manuals = manualSource.currentManual();

    Manual manual = manuals.blockingGet();
    if (manual == null) {
      return false;
    }

    return manual.hasAllExteriorImages(context);
  }

  // The numbers passed to notifyPropertyChanged are data binding property ids.
  public void setSearchOpen(boolean searchOpen) {
    this.searchOpen = searchOpen;
    searchOpenSubject.onNext(searchOpen);
    notifyPropertyChanged(113);
    notifyPropertyChanged(47);
    notifyPropertyChanged(45);
    notifyPropertyChanged(152);
    notifyPropertyChanged(69);
  }

  public void setSmartviewAvailable(boolean smartviewAvailable) {
    this.smartviewAvailable = smartviewAvailable;
    notifyPropertyChanged(48);
    notifyPropertyChanged(115);
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
    notifyPropertyChanged(116);
  }

  @Bindable
  public int getIconResource() {
    if (searchOpen) {
      return R.drawable.ic_close;
    }
    return R.drawable.ic_search;
  }

  public Observable<Boolean> getSearchOpenObservable() {
    return searchOpenSubject;
  }

  @Bindable
  public int getContainerVisibility() {
    return enabled ? View.VISIBLE : View.GONE;
  }

  @Bindable
  public int getSmartviewVisibility() {
    // Opposite of getManualVisibility while the panel is open, so exactly one of the two is
    // VISIBLE then; both are GONE when it is closed.
    if (searchOpen && !hasSmartviewManual()) {
      return View.VISIBLE;
    }
    return View.GONE;
  }

  @Bindable
  public int getEnabledVisibility() {
    // Inverse of getContainerVisibility: GONE while enabled and VISIBLE while disabled.
    return enabled ? View.GONE : View.VISIBLE;
  }

  @Bindable
  public boolean isSearchOpen() {
    return searchOpen;
  }

  @Bindable
  public int getManualVisibility() {
    boolean visible = searchOpen && hasSmartviewManual();
    return visible ? View.VISIBLE : View.GONE;
  }

  @Bindable
  public boolean isOpen() {
    return searchOpen;
  }

  @Bindable
  public boolean isSmartviewAvailable() {
    return smartviewAvailable;
  }

  @Bindable
  public boolean isVisible() {
    return visible;
  }

  public void openManualOrSearch() {
    // Illustration search is the fallback when there is no store, no Maybe, no manual, or a manual
    // without all exterior images.
    Intent intent = SearchByIllustrationActivity.newIntent(context);
    if (manualSource != null) {
      Maybe<Manual> manuals = manualSource.currentManual();
      if (manuals != null) {
        Manual manual = manuals.blockingGet();
        if (manual != null && manual.hasAllExteriorImages(context)) {
          intent = Smartview360Activity.createIntent(context);
        }
      }
    }

    context.startActivity(intent);
    // Closing after the start emits false on the open observable and notifies the bound properties
    // again.
    setSearchOpen(false);
  }

  public void openTextSearch() {
    Intent intent = SearchByTextActivity.newIntent(context);
    context.startActivity(intent);
    setSearchOpen(false);
  }

  public void refresh() {
    // Notifies four of the properties setSearchOpen notifies, without changing the flag or
    // emitting on the observable.
    notifyPropertyChanged(152);
    notifyPropertyChanged(69);
    notifyPropertyChanged(47);
    notifyPropertyChanged(113);
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    // notifyChange makes every bound property be read again, not only the two visibility getters
    // that use enabled.
    this.notifyChange();
  }

  public boolean onBackPressed() {
    // Returns true when the back press closed an open panel, so the caller should not handle it
    // further.
    if (this.isOpen()) {
      this.close();
      return true;
    }

    return false;
  }

  public void close() {
    this.setSearchOpen(false);
  }
}
