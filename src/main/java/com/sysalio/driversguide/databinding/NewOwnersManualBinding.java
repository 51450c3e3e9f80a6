/*
 * Declares a binding base for the new owner's manual view that keeps the included content binding
 * and a NewOwnersManualViewModel, which subclasses set through setViewModel and callers read
 * through getViewModel.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualViewModel;

abstract public class NewOwnersManualBinding extends ViewDataBinding {

    public final OwnersManualItemBinding mContent;
    @Bindable
    protected NewOwnersManualViewModel mViewModel;

    /**
     * setContainedBinding ties the content binding to this one so its rebinds and lifecycle follow
     * the parent.
     */
    protected NewOwnersManualBinding(Object bindingComponent, View root, int localFieldCount, OwnersManualItemBinding content) {
        super(bindingComponent, root, localFieldCount);
        this.mContent = content;
        setContainedBinding(this.mContent);
    }

    public abstract void setViewModel(NewOwnersManualViewModel viewModel);

    /**
     * Returns the model last stored by the subclass, or null before one is set.
     */
    public NewOwnersManualViewModel getViewModel() {
        return mViewModel;
    }


}
