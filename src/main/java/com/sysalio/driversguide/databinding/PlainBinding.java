/*
 * Abstract binding base with no views or variables, passing its constructor arguments straight to
 * ViewDataBinding.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PlainBinding extends ViewDataBinding {

  protected PlainBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
