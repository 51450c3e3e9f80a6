/*
 * Binding for a progress dialog layout made of a root frame layout only, with no variables and no
 * observed fields. mapBindings fills a one-slot array with the root. invalidateAll sets the single
 * dirty bit and requests a pass, and executeBindings has nothing to apply, so it only clears that
 * bit.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ViewProgressDialogBinding extends PlainBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = null;

    @NonNull
    private final FrameLayout rootLayout;
    private long dirtyFlags = 0xffffffffffffffffL;

    public ViewProgressDialogBinding(@NonNull DataBindingComponent bindingComponent,
                                               @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 1,
                        includedLayouts, viewIds));
    }

    private ViewProgressDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
                                      Object[] bindings) {
        // Zero local fields are observed.
        super(bindingComponent, root, 0);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        // Replaces the initial all-ones flags with 0x1, so hasPendingBindings returns true until
        // the first binding pass runs.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With nothing observed, no field change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        return variableSet;
    }
}
