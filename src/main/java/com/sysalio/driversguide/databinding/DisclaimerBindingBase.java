/*
 * Declares the abstract binding for a disclaimer layout, exposing its title TextView and a
 * bindable DisclaimerViewModel whose setter a concrete subclass supplies.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.loading.DisclaimerViewModel;

public abstract class DisclaimerBindingBase extends ViewDataBinding {
  // views
  @NonNull
  public final TextView titleView;
  // variables
  @Bindable
  protected DisclaimerViewModel viewModel;

  protected DisclaimerBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      ,     @NonNull TextView titleView) {
    super(_bindingComponent,  _root,  _localFieldCount
        );
    this.titleView = titleView;
  }
  /**
   * Marked nullable, so implementations must accept null to clear the model.
   */
  public abstract void setViewModel(@Nullable DisclaimerViewModel viewModel);

}
