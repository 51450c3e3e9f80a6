/*
 * Binds the login layout: the constructor maps the root ConstraintLayout and five id-tagged views,
 * three buttons and two guidelines, into the base class, and the usual dirty-flag cycle runs on
 * top. No view property is written from the view model here; executeBindings only consumes the
 * pending flags.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.china.R;

public class LoginBindingImpl extends LoginBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each view id maps to its slot in the array built by mapBindings; slot 0 is the root, so
        // the ids take slots 1 to 5 and the array needs 6 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_button, 1);
        sViewsWithIds.put(R.id.login_register_button, 2);
        sViewsWithIds.put(R.id.login_info_legal_notice_button, 3);
        sViewsWithIds.put(R.id.guideline2, 4);
        sViewsWithIds.put(R.id.guideline3, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // holder for stale changes
    private long dirtyFlags = -1L;

    public LoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the views in its own parameter order, guidelines first, not
        // in slot order.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[2]
            );
        // Slot 0 is the root ConstraintLayout, kept only in this class because the base class
        // takes the other five views.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit; 0x1 is set by view model notifications.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 153 is accepted; any other id returns false.
        if (153 == variableId) {
            setViewModel((com.sysalio.driversguide.ui.bindings.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sysalio.driversguide.ui.bindings.LoginViewModel ViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((com.sysalio.driversguide.ui.bindings.LoginViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(com.sysalio.driversguide.ui.bindings.LoginViewModel ViewModel, int fieldId) {
        // Only the all-properties id 0 marks bit 0x1; any other property id reports no change.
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
        // Clearing the flags under the lock makes hasPendingBindings report false until a
        // notification or invalidateAll sets a bit again.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
