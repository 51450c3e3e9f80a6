/*
 * Binds a VehicleSelectionViewModel to a vehicle list screen: the title goes into emptyText, and
 * the adapter and layout manager go onto listView. setViewModel, or a whole-object change notice
 * from the view model, sets dirty bit 0x1 and requests a rebind. executeBindings then reads all
 * three values together and pushes them to the views. Changes to single properties of the view
 * model are not observed, because onChangeLoginViewModel accepts only field id 0.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.bindings.form.VehicleSelectionAdapter;
import com.sysalio.driversguide.ui.bindings.form.VehicleSelectionViewModel;
import com.sysalio.driversguide.util.RecyclerViewBindingAdapters;

public class LoginBinding2 extends FragmentVehicleSelectionBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that need a field but carry no expression are found by id and placed in slots 3 to
        // 6. Slots 0 to 2 hold the root layout, a text view and a recycler view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_card, 3);
        sViewsWithIds.put(R.id.selection_instructions, 4);
        sViewsWithIds.put(R.id.continue_button_wrapper, 5);
        sViewsWithIds.put(R.id.continue_button, 6);
    }
    private final ConstraintLayout rootLayout;

    public LoginBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LoginBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in the base class's parameter order, not in slot order: button 6,
        // wrapper 5, card 3, instructions 4, then the text view at 1 and the list at 2.
        super(bindingComponent, root, 1
            , (Button) bindings[6]
            , (LinearLayout) bindings[5]
            , (CardView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (RecyclerView) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.listView.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        // Sets the full bit so that the first bind runs even before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit. executeBindings tests 0x3, so this bit alone is
                // enough to bind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (153 == variableId) {
            setViewModel((VehicleSelectionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(VehicleSelectionViewModel LoginViewModel) {
        // Registration 0 is the only observed slot (local field count 1), so notifications from
        // the view model arrive as case 0 of onFieldChange.
        updateRegistration(0, LoginViewModel);
        this.mViewModel = LoginViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoginViewModel((VehicleSelectionViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoginViewModel(VehicleSelectionViewModel LoginViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VehicleSelectionViewModel loginViewModel = mViewModel;
        VehicleSelectionAdapter loginViewModelGetAdapter = null;
        String loginViewModelTitle = null;
        LinearLayoutManager loginViewModelGetLayoutManager = null;

        // With a null view model the three values stay null: the text is cleared and the list gets
        // no adapter and no layout manager. For example, after invalidateAll, 0x2 & 0x3 = 0x2, so
        // every value is read and applied.
        if ((dirtyFlags & 0x3L) != 0) {
            if (loginViewModel != null) {
                    loginViewModelGetAdapter = loginViewModel.getAdapter();
                    loginViewModelGetLayoutManager = loginViewModel.getLayoutManager();
                    loginViewModelTitle = loginViewModel.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.emptyText, loginViewModelTitle);
            this.listView.setAdapter(loginViewModelGetAdapter);
            RecyclerViewBindingAdapters.setLayoutManager(this.listView, loginViewModelGetLayoutManager);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
