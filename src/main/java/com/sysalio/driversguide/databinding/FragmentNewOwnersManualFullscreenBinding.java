/*
 * Binds a NewOwnersManualViewModel to a fullscreen layout whose only content is an included
 * view_new_owners_manual layout, handled by the child binding mViewNewOwnersManual. setViewModel
 * sets bit 0 and executeBindings hands the model to the child, then runs the child's pending
 * bindings at once so both update in the same pass. invalidateAll, hasPendingBindings and
 * setLifecycleOwner each also reach the child, so the pair behaves as one binding.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualViewModel;

public class FragmentNewOwnersManualFullscreenBinding extends OwnersManualBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Declares one include inside the view at index 0: view_new_owners_manual, whose binding
        // lands at bindings index 1.
        INCLUDES = new IncludedLayouts(2);
        INCLUDES.setIncludes(0, new String[]{"view_new_owners_manual"}, new int[]{1}, new int[]{R.layout.view_new_owners_manual});
        sViewsWithIds = null;
    }

    private final ConstraintLayout mRootLayout;
    private final com.sysalio.driversguide.databinding.NewOwnersManualBinding mViewNewOwnersManual;
    /**
     * Overwritten with 0x2 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentNewOwnersManualFullscreenBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, sViewsWithIds));
    }

    /**
     * Id 153 is the only accepted variable; any other returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        if (153 == variableId) {
            setViewModel((NewOwnersManualViewModel) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Registers the model as local field 0, marks bit 0 and schedules a rebind that forwards it to
     * the child.
     */
    @Override
    public void setViewModel(@Nullable NewOwnersManualViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((NewOwnersManualViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, a whole-object change, marks the model dirty; single-property changes are
     * left to the child binding, which is given the same model object.
     */
    private boolean onViewModelChanged(NewOwnersManualViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x3 matches a new model (bit 0) or a full refresh (bit 1); the child is then always asked to
     * execute, so its own pending changes are applied even when this binding has nothing dirty.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {
            this.mViewNewOwnersManual.setViewModel(viewModel);
        }
        executeBindingsOn(mViewNewOwnersManual);
    }

    /**
     * Resets own flags to the full-refresh bit and also invalidates the child, so the child's
     * views are rebound too.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        mViewNewOwnersManual.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding or the child has any, so callers waiting on pending
     * bindings also wait for the included layout.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mViewNewOwnersManual.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Forwards the owner so the child's observed values follow the same lifecycle as the parent.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mViewNewOwnersManual.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Passes 1 watched local field to the base class; setContainedBinding ties the included
     * binding to this one so its rebinds run through the parent.
     */
    private FragmentNewOwnersManualFullscreenBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mViewNewOwnersManual = (com.sysalio.driversguide.databinding.NewOwnersManualBinding) bindings[1];
        setContainedBinding(this.mViewNewOwnersManual);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // dirty flag
    // flag mapping
    //   flag 0: viewModel
    //   flag 1: null
    // end
}
