/*
 * Declares the base for the illustration binding. It has no view references, only one bindable
 * HotspotViewModel slot, which subclasses store and apply through setIllustrationViewModel.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.illustration.HotspotViewModel;

/**
 * This is a DataBinding setup file.
 */
public abstract class IllustrationBaseBinding extends ViewDataBinding {

    protected IllustrationBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Bindable
    protected HotspotViewModel illustrationViewModel;

    public abstract void setIllustrationViewModel(@Nullable HotspotViewModel illustrationViewModel);

}
