/*
 * Concrete binding for a layout with a single FrameLayout and no variables, which it hands to
 * FrameLayoutBinding as contentFrame. It keeps one dirty bit, set by invalidateAll, so a rebind
 * only clears that bit; nothing is observed and no view receives values.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class EmptyFrameBinding extends FrameLayoutBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Starts with every bit set, so hasPendingBindings is true until the constructor's
     * invalidateAll narrows the flags to the single bit.
     */
    private long mDirtyFlags = -1L;

    public EmptyFrameBinding(@NonNull final DataBindingComponent bindingComponent,
                             @NonNull View root) {
        // mapBindings fills a one-slot array, and slot 0 is the frame passed to the superclass.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private EmptyFrameBinding(final DataBindingComponent bindingComponent, final View root,
                              final Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[0]);
        this.contentFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no bindable values, so a rebind only clears the flag, under the same lock the
     * other methods use.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
