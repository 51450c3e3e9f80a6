/*
 * Binds a login layout whose ConstraintLayout root holds three buttons found by view id.
 * viewsWithIds assigns each button a fixed slot, and the private constructor hands those slots to
 * LoginBindingBase, which exposes them as public fields. No expression is bound, so
 * executeBindings only clears the dirty flags. setVariable accepts property id 153.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.bindings.LoginViewModel;

public class LoginBinding extends LoginBindingBase {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        // Maps view ids to binding slots: login 1, register 2, legal notice 3; slot 0 is the root
        // layout.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.login_button, 1);
        viewsWithIds.put(R.id.login_register_button, 2);
        viewsWithIds.put(R.id.login_info_legal_notice_button, 3);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public LoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three buttons listed in viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts,
                viewsWithIds));
    }

    private LoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
                         @Nullable Object[] bindings) {
        // The base constructor's order is login, legal notice, register, hence slots 1, 3, 2; the
        // two nulls fill its guideline parameters.
        super(bindingComponent, root, 1, null,
                null, (Button) bindings[1], (Button) bindings[3],
                (Button) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel viewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((LoginViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 sets 0x1 and reports a change; every other id returns false.
     */
    private boolean onViewModelChanged(LoginViewModel viewModel, int fieldId) {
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
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // batch finished
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any earlier bits are replaced by 0x2, and
            // hasPendingBindings reports true until executeBindings clears it.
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
        // Returns true only for id 153, telling the caller this layout accepted the variable.
        if (153 == variableId) {
            setViewModel((LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
