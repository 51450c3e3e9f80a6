/*
 * Abstract base for download-status bindings: holds the @Bindable model field that subclasses
 * assign in setModel, and forwards the component, root view and observed-field count to
 * ViewDataBinding.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.loading.DownloadStatusViewModel;

public abstract class FragmentDownloadStatusBinding extends ViewDataBinding {

    @Bindable
    protected DownloadStatusViewModel model;

    protected FragmentDownloadStatusBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setModel(@Nullable DownloadStatusViewModel viewModel);
}
