/*
 * Wraps an included view_new_owners_manual layout in a FrameLayout and forwards a
 * NewOwnersManualViewModel to the included binding. The outer flags decide when the model is
 * passed down: 0x1 for a model set or all properties changed, 0x2 for a full refresh.
 * Invalidation, pending checks and the lifecycle owner are also passed on to the included binding,
 * so the pair acts as one binding.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.sysalio.driversguide.china.R;

public class NewOwnersManualContainerBindingImpl extends OwnersManualBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Uses two binding slots: the root FrameLayout at slot 0 includes the layout listed here,
        // and its binding lands in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"view_new_owners_manual"},
            new int[] {1},
            new int[] {R.layout.view_new_owners_manual});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout container;
    @NonNull
    private final com.sysalio.driversguide.databinding.NewOwnersManualBinding includedBinding;
    // holder for stale changes
    private long dirtyFlags = -1L;

    public NewOwnersManualContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private NewOwnersManualContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.includedBinding = (com.sysalio.driversguide.databinding.NewOwnersManualBinding) bindings[1];
        // Registers the included binding as contained, so its rebind requests are handled through
        // this outer binding.
        setContainedBinding(this.includedBinding);
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        // Invalidates the included binding as well, so a full refresh re-runs its bindings and not
        // only this forwarding step.
        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, because this binding's
        // executeBindings also runs it.
        if (includedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (153 == variableId) {
            setOwnersManualItem((com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOwnersManualItem(@Nullable com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualViewModel OwnersManualItem) {
        // Local field 0 watches the new view model for property notifications.
        updateRegistration(0, OwnersManualItem);
        this.model = OwnersManualItem;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included binding the same owner for any lifecycle-aware values it observes.
        includedBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualViewModel OwnersManualItem, int fieldId) {
        // Only the all-properties id 0 matters, because this outer binding forwards the model
        // object itself, not its individual properties.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualViewModel ownersManualItem = this.model;

        // Example: after setOwnersManualItem the flags are 0x1, and 0x1 & 0x3 is non-zero, so the
        // model is passed on. A pass with neither bit set skips this and leaves the included model
        // unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

                this.includedBinding.setViewModel(ownersManualItem);
        }
        // Runs the included binding's pending work in the same pass, after it has received the
        // model, so it binds the new value at once.
        executeBindingsOn(includedBinding);
    }
}
