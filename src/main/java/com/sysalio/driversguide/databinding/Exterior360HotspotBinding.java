/*
 * Declares the abstract binding for a layout that exposes one Exterior360HotspotImageView and is
 * bound to a SmartViewModel; a concrete subclass implements setViewModel to store and bind it.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.illustration.smartview.Exterior360HotspotImageView;
import com.sysalio.driversguide.ui.home.illustration.smartview.SmartViewModel;

public abstract class Exterior360HotspotBinding extends ViewDataBinding {
  @NonNull
  public final Exterior360HotspotImageView hotspotImage;

  @Bindable
  protected SmartViewModel mViewModel;

  /**
   * Only stores the view handed in by the concrete subclass, so no values are bound until that
   * subclass runs its bindings.
   */
  protected Exterior360HotspotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Exterior360HotspotImageView hotspotImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hotspotImage = hotspotImage;
  }

  public abstract void setViewModel(@Nullable SmartViewModel viewModel);
}
