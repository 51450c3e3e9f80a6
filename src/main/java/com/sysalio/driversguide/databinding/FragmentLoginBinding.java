/*
 * Binds a login screen whose root ConstraintLayout includes one nested layout, and passes the
 * fragment's LoginViewModel down to that included binding, held as fabContainer. Setting the view
 * model, or a change callback, sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears the flags, pushes the view model into the included binding when its bit
 * or the full-invalidate bit is set, and then runs the included binding's own pending work. The
 * lifecycle owner, invalidation and pending-state checks are all forwarded to the included
 * binding, so the two stay in step.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.bindings.LoginViewModel;

public class FragmentLoginBinding extends FabContainerBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The table has two slots: slot 0 is the root, and index 1 of the bindings array receives
        // the binding inflated from view_login. sViewsWithIds is null because no further views are
        // looked up by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(
                0,
                new String[] {"view_login"},
                new int[] {1},
                new int[] {R.layout.view_login});
        sViewsWithIds = null;
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentLoginBinding(
            @NonNull DataBindingComponent bindingComponent,
            @NonNull View root) {
        // mapBindings walks the inflated view tree into a two-entry array, which the private
        // constructor then unpacks by index.
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(
                        bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentLoginBinding(
            @NonNull DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull Object[] bindings) {
        super(
                bindingComponent,
                root,
                2,
                (LoginBindingBase) bindings[1]);
        // Clearing the root's tag after mapping keeps the binding tags off the live view, while
        // setRootTag attaches this binding to the root.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings pushes the initial view model into
        // the included binding.
        invalidateAll();
    }

    /**
     * Only field id 0, a whole-object change, sets bit 0x1. Any other field id returns false and
     * sets nothing.
     */
    private boolean onLoginViewModelChanged(LoginViewModel Observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 0x2. executeBindings only tests the mask 0x5, so this bit alone does not re-push
     * the view model, but it still makes hasPendingBindings report true.
     */
    private boolean onLoginViewBindingChanged(LoginBindingBase Observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs the full-invalidate bit 0x4. Because 0x4 is part of the mask
            // 0x5 in executeBindings, the view model is always re-pushed on the next pass.
            mDirtyFlags = 0x4L;
        }
        fabContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checks this binding's own bits first and falls back to the included binding, so a
            // change in either counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (fabContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        fabContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 153 is accepted. Any other id returns false, which tells the caller the
        // variable does not belong to this layout.
        if (153 == variableId) {
            setLoginViewModel((LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLoginViewModel(@Nullable LoginViewModel loginViewModel) {
        // Registering in slot 0 makes change callbacks from this view model arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, loginViewModel);
        this.mViewModel = loginViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot: 0 is the LoginViewModel and 1 is the included
        // binding. Unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onLoginViewModelChanged((LoginViewModel) object, fieldId);
            case 1:
                return onLoginViewBindingChanged((LoginBindingBase) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are taken and cleared under the lock, so bits set while the pass runs schedule
        // another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginViewModel viewModel = mViewModel;
        // Example: after setLoginViewModel, 0x1 & 0x5 is non-zero, so the model is pushed. After
        // only an included-binding change, 0x2 & 0x5 is 0, so the push is skipped.
        if ((dirtyFlags & 0x5L) != 0) {
            fabContainer.setViewModel(viewModel);
        }
        // Runs the included binding's pending work after it has received the current view model.
        executeBindingsOn(fabContainer);
    }
}
