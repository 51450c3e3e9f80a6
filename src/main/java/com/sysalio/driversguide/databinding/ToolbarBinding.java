/*
 * Abstract base for a toolbar binding that wraps a container FrameLayout and an included toolbar
 * binding. It holds a ToolbarViewModel that callers can read through getViewModel. Subclasses
 * implement setViewModel.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.loading.ToolbarViewModel;

public abstract class ToolbarBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;
    @NonNull
    public final AbstractToolbarBinding toolbar;
    @Bindable
    protected ToolbarViewModel toolbarModel;

    protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout container, AbstractToolbarBinding content) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.toolbar = content;
        // Registering the included toolbar binding as contained links its rebinds to this binding.
        setContainedBinding(this.toolbar);
    }

    public abstract void setViewModel(@Nullable ToolbarViewModel contentViewModel);

    /**
     * Returns the protected field as it is, which may be null before any model has been stored.
     */
    @Nullable
    public ToolbarViewModel getViewModel() {
        return toolbarModel;
    }
}
