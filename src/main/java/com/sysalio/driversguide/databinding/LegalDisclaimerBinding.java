/*
 * Binds the legal disclaimer card. A continue button and an accept checkbox forward to a
 * LegalDisclaimerViewModel, while a DisclaimerViewModel is passed into an included content layout.
 * Each variable is observed in its own local slot (0 dialog, 1 splash), and its changes set dirty
 * bits 0x1 and 0x2; bit 0x4 means a full bind. Listeners are attached only on a full bind and read
 * the current splash view model when an event arrives. The included binding is invalidated,
 * checked for pending work and executed together with this one.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.sysalio.driversguide.listeners.IndexedCheckedListener;
import com.sysalio.driversguide.listeners.IndexedClickListener;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.loading.DisclaimerViewModel;
import com.sysalio.driversguide.ui.splash.LegalDisclaimerViewModel;

public class LegalDisclaimerBinding extends SplashBinding implements IndexedCheckedListener.CheckedCallback, IndexedClickListener.ClickCallback  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ScrollView mboundView1;
    /**
     * Binding of the included content layout in slot 4. This class passes invalidation, the
     * lifecycle owner and the dialog view model on to it.
     */
    private final DisclaimerBindingBase mboundView4;
    private long mDirtyFlags = -1L;
    /**
     * Both listener objects are built once in the constructor and reused on every full bind.
     */
    private final View.OnClickListener mCallback2;
    private final CompoundButton.OnCheckedChangeListener mCallback1;

    @Override
    public final void onViewClicked(int id, View view) {
        // mSplashViewModel is read at click time, so a model set after the listeners were attached
        // is still reached. When it is null, the click does nothing.
        LegalDisclaimerViewModel dialogViewModel = mSplashViewModel;
        final boolean dialogViewModelJavaLangObjectNull = (dialogViewModel) != (null);
        if (dialogViewModelJavaLangObjectNull) {



            // The id argument is not consulted here.
            dialogViewModel.onContinueClick();
        }
    }

    @Override
    public final void onToggled(int id, CompoundButton buttonView, boolean isChecked) {
        LegalDisclaimerViewModel dialogViewModel = mSplashViewModel;
        final boolean dialogViewModelJavaLangObjectNull = (dialogViewModel) != (null);
        if (dialogViewModelJavaLangObjectNull) {



            // Passes the checkbox and its new state on unchanged. The id argument is ignored, as
            // in onViewClicked.
            dialogViewModel.onAcceptCheckedChange(buttonView, isChecked);
        }
    }

    static {
        // Six slots: the root card at 0, the scroll view at 1, the checkbox at 2, buttons at 3 and
        // 5, and the included content at 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The content layout is included inside the view at index 1, the scroll view, and its
        // binding is placed in slot 4.
        sIncludes.setIncludes(1, 
            new String[] {"view_legal_disclaimer_content"},
            new int[] {4},
            new int[] {R.layout.view_legal_disclaimer_content});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.china_only_reject_button, 5);
    }

    public LegalDisclaimerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LegalDisclaimerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable slots are reserved, one for each view model variable.
        super(bindingComponent, root, 2
                , (Button) bindings[3]
                , (Button) bindings[5]
                , (CheckBox) bindings[2]
                , (CardView) bindings[0]
                );
        this.firstButton.setTag(null);
        this.checkBox.setTag(null);
        this.cardView.setTag(null);
        this.mboundView1 = (ScrollView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (DisclaimerBindingBase) bindings[4];
        // Marked as contained, so the included binding's rebind requests go through this binding.
        setContainedBinding(this.mboundView4);
        setRootTag(root);
        // listeners
        mCallback1 = new IndexedCheckedListener(this, 1);
        mCallback2 = new IndexedClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The same owner is passed to the included binding, so both use one lifecycle.
        mboundView4.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 matches both masks in executeBindings, so the listeners are attached and the
                // included layout gets the dialog view model.
                mDirtyFlags = 0x4L;
        }
        // The included binding is invalidated as well, so executeBindingsOn refreshes its views in
        // the same pass.
        mboundView4.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here too.
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 87 sets the dialog view model and 153 sets the splash view model. Any other id
        // returns false.
        if (87 == variableId) {
            setDialogViewModel((DisclaimerViewModel) variable);
        }
        else if (153 == variableId) {
            setSplashViewModel((LegalDisclaimerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialogViewModel(DisclaimerViewModel DialogViewModel) {
        updateRegistration(0, DialogViewModel);
        this.mDialogViewModel = DialogViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    @Override
    public void setSplashViewModel(LegalDisclaimerViewModel SplashViewModel) {
        updateRegistration(1, SplashViewModel);
        this.mSplashViewModel = SplashViewModel;
        synchronized(this) {
            // Bit 0x2 is in no mask of executeBindings, so the rebind requested here updates no
            // view. The new model is used on the next click or toggle.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((DisclaimerViewModel) object, fieldId);
            case 1 :
                return onSplashViewModelChanged((LegalDisclaimerViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * In both handlers, only whole-object notifications (id 0) set a bit. Property-specific ids
     * return false.
     */
    private boolean onViewModelChanged(DisclaimerViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSplashViewModelChanged(LegalDisclaimerViewModel SplashViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        DisclaimerViewModel dialogViewModel = mDialogViewModel;
        // For example, after setDialogViewModel alone the flags are 0x1. The listeners are not
        // attached again, but 0x1 & 0x5 is nonzero, so the included layout receives the new model.
        if ((dirtyFlags & 0x4L) != 0) {

            this.firstButton.setOnClickListener(mCallback2);
            CompoundButtonBindingAdapter.setListeners(this.checkBox, mCallback1, null);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView4.setViewModel(dialogViewModel);
        }
        // Runs the included binding's pending work after its view model was set, so it shows the
        // new values in the same pass.
        executeBindingsOn(mboundView4);
    }
}
