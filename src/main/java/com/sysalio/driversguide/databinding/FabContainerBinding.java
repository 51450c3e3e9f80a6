/*
 * Abstract base for a binding that wraps one included LoginBindingBase, registered as a contained
 * binding in the constructor, and exposes a bindable LoginViewModel field for subclasses to fill
 * and bind.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.bindings.LoginViewModel;

public abstract class FabContainerBinding extends ViewDataBinding {
  @NonNull
  public final LoginBindingBase fabContainer;

  @Bindable
  protected LoginViewModel mViewModel;

  protected FabContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoginBindingBase fabContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fabContainer = fabContainer;
    setContainedBinding(this.fabContainer);
  }

}
