/*
 * Abstract binding for the garage screen: it exposes the floating action button as the public fab
 * field for callers to wire, and holds a bindable GarageViewModel whose storing and view refresh
 * are left to the concrete subclass's setViewModel.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.garage.GarageViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class GarageFragmentBinding extends ViewDataBinding {
    @NonNull
    public final FloatingActionButton fab;
    @Bindable
    protected GarageViewModel viewModel;

    protected GarageFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               FloatingActionButton fab, Guideline buttonGuideline) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fab = fab;
    }

    public abstract void setViewModel(@Nullable GarageViewModel viewModel);
}
