/*
 * Declares the abstract binding for a garage item layout that exposes an ImageView and a
 * ProgressBar and is bound to a GarageStatus held in viewModel; the concrete subclass implements
 * setViewModel.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.garage.items.GarageStatus;

public abstract class GarageItemBinding2 extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  @Bindable
  protected GarageStatus viewModel;

  /**
   * Stores the two views that the concrete subclass found in the layout, in the order the
   * parameters list them.
   */
  protected GarageItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.progressBar = progressBar;
  }

  public abstract void setViewModel(@Nullable GarageStatus viewModel);
}
