/*
 * Declares the abstract binding for a sub-entry layout that exposes one ImageView and is bound to
 * a SubentryItemViewModel, which the concrete subclass receives through setViewModel.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.common.subentry.SubentryItemViewModel;

public abstract class SubentryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @Bindable
  protected SubentryItemViewModel viewModel;

  /**
   * Only keeps the ImageView passed in by the concrete subclass; binding work starts after
   * construction.
   */
  protected SubentryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  public abstract void setViewModel(@Nullable SubentryItemViewModel viewModel);
}
