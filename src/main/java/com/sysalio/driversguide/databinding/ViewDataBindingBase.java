/*
 * Abstract binding base that exposes one FrameLayout, supplied by the subclass constructor, and
 * requires subclasses to accept a LoginViewModel through setStateModel.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.bindings.LoginViewModel;

public abstract class ViewDataBindingBase extends ViewDataBinding {
   /**
    * Public and final, so callers use the container directly once the binding is built.
    */
   @NonNull
   public final FrameLayout container;

   protected ViewDataBindingBase(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container) {
      super(_bindingComponent, _root, _localFieldCount);
      this.container = container;
   }

   public abstract void setStateModel(@Nullable LoginViewModel stateModel);
}
