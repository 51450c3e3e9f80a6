/*
 * Declares the base for the imprint list binding. It has one bindable ImprintViewModel slot and no
 * view references; subclasses apply it through setImprintViewModel.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.imprint.ImprintViewModel;

public abstract class ImprintBaseBinding extends ViewDataBinding {

    protected ImprintBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Bindable
    protected ImprintViewModel imprintViewModel;

    public abstract void setImprintViewModel(@Nullable ImprintViewModel imprintViewModel);

}
