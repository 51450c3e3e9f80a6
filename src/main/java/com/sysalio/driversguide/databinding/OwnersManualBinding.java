/*
 * Declares the abstract binding for a layout driven by a NewOwnersManualViewModel. It holds the
 * model in a bindable field and leaves storing it and rebinding to the concrete setViewModel.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualViewModel;

public abstract class OwnersManualBinding extends ViewDataBinding {

    protected OwnersManualBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(NewOwnersManualViewModel viewModel);

    @Bindable
    protected NewOwnersManualViewModel viewModel;
}
