/*
 * Declares the abstract binding for an imprint entry with a single bindable SwitchEntryViewModel;
 * it maps no views itself and leaves the setter to a subclass.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.imprint.entry.SwitchEntryViewModel;

public abstract class ImprintEntryBinding2 extends ViewDataBinding {
  // variables
  @Bindable
  protected SwitchEntryViewModel entryViewModel;

  protected ImprintEntryBinding2(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent,  _root,  _localFieldCount
        );
  }
  /**
   * Marked nullable, so implementations must accept null to clear the model.
   */
  public abstract void setEntryViewModel(@Nullable SwitchEntryViewModel entryViewModel);

}
