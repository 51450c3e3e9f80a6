/*
 * Declares the base data binding for the settings item layout, which has no view fields of its own
 * beyond the root and binds only a SearchViewModel through the subclass's setViewModel.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.loading.SearchViewModel;

public abstract class AbstractSettingsItemBinding extends ViewDataBinding {


    @Bindable
    protected SearchViewModel viewModel;

    protected AbstractSettingsItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setViewModel(@Nullable SearchViewModel viewModel);
}
