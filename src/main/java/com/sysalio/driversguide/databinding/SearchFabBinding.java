/*
 * Abstract base for a binding that holds a search model and exposes three floating action buttons
 * from the clans fab library. Subclasses implement setViewModel, which containing bindings call to
 * forward a shared search model.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.github.clans.fab.FloatingActionButton;

public abstract class SearchFabBinding extends ViewDataBinding {

  @Bindable
  protected SearchViewModel viewModel;

  protected SearchFabBinding(
    Object _bindingComponent,
    View _root,
    int _localFieldCount,
    FloatingActionButton fabFirst,
    FloatingActionButton fabSecond,
    FloatingActionButton fabThird) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fabFirst = fabFirst;
    this.fabSecond = fabSecond;
    this.fabThird = fabThird;
  }

  public abstract void setViewModel(@Nullable SearchViewModel viewModel);

  /**
   * The three buttons are public and final, so callers can reach them directly without a lookup.
   */
  @NonNull
  public final FloatingActionButton fabFirst;

  @NonNull
  public final FloatingActionButton fabSecond;

  @NonNull
  public final FloatingActionButton fabThird;
}
