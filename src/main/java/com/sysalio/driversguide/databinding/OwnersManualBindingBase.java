/*
 * Abstract binding base holding a @Bindable owner's-manual view model field. Subclasses implement
 * setOwnersManualItem to supply the model, and pass the observed-field count up to
 * ViewDataBinding.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualViewModel;

public abstract class OwnersManualBindingBase extends ViewDataBinding {

    @Bindable
    protected NewOwnersManualViewModel model;

    protected OwnersManualBindingBase(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setOwnersManualItem(@Nullable NewOwnersManualViewModel model);
}
