/*
 * Declares the base data binding for a toolbar layout: it exposes the Toolbar view and holds a
 * bindable ToolbarViewModel that a subclass stores through setViewModel.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.loading.ToolbarViewModel;

public abstract class AbstractToolbarBinding extends ViewDataBinding {


    /**
     * Null until setViewModel is called; there is no getter, so only subclasses read it.
     */
    @Bindable
    protected ToolbarViewModel viewModel;

    @NonNull
    public final Toolbar toolbar;

    protected AbstractToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }
    public abstract void setViewModel(@Nullable ToolbarViewModel viewModel);
}
