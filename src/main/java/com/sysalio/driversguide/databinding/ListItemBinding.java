/*
 * Binds a layout that has a single FrameLayout root and no bound expressions. setVariable accepts
 * property id 92 and routes it to setStateModel. A change on slot 0 with fieldId 0 sets bit 0x1,
 * and invalidateAll sets 0x2. executeBindings only clears the flags, since there are no views to
 * update.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sysalio.driversguide.ui.bindings.LoginViewModel;

public class ListItemBinding extends ViewDataBindingBase {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = null;
    }

    private long dirtyFlags = -1L;

    public ListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, holding the root FrameLayout, which the private constructor passes to the
        // superclass as its container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds));
    }

    private ListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
                            @Nullable Object[] bindings) {
        super(bindingComponent, root, 1,
                (FrameLayout) bindings[0]);
        // container is the inherited field filled by the superclass constructor; clearing its tag
        // removes the marker mapBindings used.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setStateModel(@Nullable LoginViewModel viewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((LoginViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelChanged(LoginViewModel viewModel, int fieldId) {
        // Only a whole-object change sets a bit; other property ids return false and schedule no
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass; it makes hasPendingBindings return false until the
        // next invalidation.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // batch finished
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true only for id 92, so a caller can tell whether this layout took the variable.
        if (92 == variableId) {
            setStateModel((LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
