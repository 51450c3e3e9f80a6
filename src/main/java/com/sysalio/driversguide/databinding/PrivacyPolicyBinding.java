/*
 * Binds a privacy policy screen to a PolicyAcceptanceViewModel. The policy text labels the check
 * box, the check box state is two-way bound to an ObservableBoolean, and a second
 * ObservableBoolean enables the accept button. The view model and each of its three observables
 * sit in their own local field slot, and every change ORs a bit into mDirtyFlags. executeBindings
 * re-fetches an observable whenever its bit or the model bit is set, then re-registers it, so the
 * binding always listens to the instance the model currently returns. User taps flow back into the
 * model through checkedListener.
 */
package com.sysalio.driversguide.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.account.policy.PolicyAcceptanceViewModel;

public class PrivacyPolicyBinding extends AbstractPolicyBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids for views that have no expressions, kept so the base class can reach them in slots 3
        // to 5.
        sViewsWithIds.put(R.id.privacy_policy_label, 3);
        sViewsWithIds.put(R.id.privacy_policy_acceptance_info, 4);
        sViewsWithIds.put(R.id.divider5, 5);
    }

    private final ConstraintLayout root;
    // writes the check box state back into the view model
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            ObservableBoolean viewModelChecked = null;
            boolean checkBoxIsChecked = false;
            boolean viewModelCheckedJavaLangObjectNull = false;
            boolean viewModelJavaLangObjectNull = false;
            PolicyAcceptanceViewModel viewModel = PrivacyPolicyBinding.this.viewModel;



            checkBoxIsChecked = checkBox.isChecked();


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelChecked = viewModel.isChecked();

                viewModelCheckedJavaLangObjectNull = (viewModelChecked) != (null);
                if (viewModelCheckedJavaLangObjectNull) {
                    // ObservableBoolean.set notifies only on a real change, and
                    // CompoundButtonBindingAdapter.setChecked writes only when the state differs,
                    // so the echo back into the check box stops after one pass. Example: a tap
                    // checks the box and set(true) runs; slot 1 sets 0x2; mask 0x16 then calls
                    // setChecked(true) on a box that is already checked, which does nothing.
                    viewModelChecked.set(((boolean) (checkBoxIsChecked)));
                }
            }
        }
    };
    // one bit per property whose bindings still have to run
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PrivacyPolicyBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PrivacyPolicyBinding(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        // Four observable slots: 0 is the policy text, 1 the checked flag, 2 the view model and 3
        // the accept-enabled flag.
        super(bindingComponent, root, 4
                , (View) bindings[5]
                , (Button) bindings[2]
                , (ImageView) bindings[4]
                , (CheckBox) bindings[1]
                , (TextView) bindings[3]
        );
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.button.setTag(null);
        this.checkBox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is the full-rebind bit. Every mask below includes it, and it alone installs the
            // check box listener.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (153 == variableId) {
            setViewModel((PolicyAcceptanceViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(PolicyAcceptanceViewModel viewModel) {
        // Slot 2 reports model-level changes. The nested observables get slots 0, 1 and 3 during
        // executeBindings.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 is in all three masks, so a new model causes all three observables to be
            // re-fetched and re-registered.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTextFieldChange((ObservableField<Spanned>) object, fieldId);
            case 1:
                return onCheckedFieldChange((ObservableBoolean) object, fieldId);
            case 2:
                return onPolicyFieldChange((PolicyAcceptanceViewModel) object, fieldId);
            case 3:
                return onEnabledFieldChange((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onTextFieldChange(ObservableField<Spanned> PolicyAcceptanceViewModelTextObject, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onCheckedFieldChange(ObservableBoolean PolicyAcceptanceViewModelCheckedObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 0 is a whole-model change. Ids 104, 105 and 18 set the same bits as changes inside the
     * checked, text and enabled observables, so in either case those values are read again.
     */
    private boolean onPolicyFieldChange(PolicyAcceptanceViewModel policyAcceptanceViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 104) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 105) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 18) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onEnabledFieldChange(ObservableBoolean PolicyAcceptanceViewModelEnabledObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean viewModelChecked = null;
        Spanned viewModelTextGet = null;
        PolicyAcceptanceViewModel viewModel = this.viewModel;
        ObservableField<Spanned> viewModelText = null;
        boolean viewModelCheckedGet = false;
        ObservableBoolean viewModelEnabled = null;
        boolean viewModelEnabledGet = false;

        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x15L) != 0) {

                    if (viewModel != null) {
                        viewModelText = viewModel.getPolicyText();
                    }
                    // When the model or its text is missing, null is registered, which drops the
                    // listener on the previous text observable.
                    updateRegistration(0, viewModelText);


                    if (viewModelText != null) {
                        viewModelTextGet = viewModelText.get();
                    }
            }
            if ((dirtyFlags & 0x16L) != 0) {

                    if (viewModel != null) {
                        viewModelChecked = viewModel.isChecked();
                    }
                    updateRegistration(1, viewModelChecked);


                    if (viewModelChecked != null) {
                        viewModelCheckedGet = viewModelChecked.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        viewModelEnabled = viewModel.isAcceptEnabled();
                    }
                    updateRegistration(3, viewModelEnabled);


                    if (viewModelEnabled != null) {
                        viewModelEnabledGet = viewModelEnabled.get();
                    }
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Without a model or an enabled flag the button is disabled, since the default is
            // false.
            this.button.setEnabled(viewModelEnabledGet);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // Defaults to unchecked when there is no model or no flag.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, viewModelCheckedGet);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            TextViewBindingAdapter.setText(this.checkBox, viewModelTextGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Passing a null change listener leaves only the inverse listener, which runs
            // checkedListener on each check change.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, (CompoundButton.OnCheckedChangeListener)null, checkedListener);
        }
    }
}
