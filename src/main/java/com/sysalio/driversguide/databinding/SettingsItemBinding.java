/*
 * Binds the settings item's root view to a SearchViewModel: the view is shown or hidden with an
 * animation according to the model's search-open state, and a tap on it calls the model's close.
 * Setting the model, or a change notification, sets bits in mDirtyFlags. executeBindings takes a
 * snapshot and reapplies the visibility for any bit, while the click listener is attached only on
 * a full rebind.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.listeners.IndexedClickListener;
import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.sysalio.driversguide.util.VisibilityBindingAdapter;

public class SettingsItemBinding extends AbstractSettingsItemBinding implements IndexedClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener clickListener;
    @NonNull
    private final View rootView;
    /**
     * Bits: 0x1 means the model was replaced or notification id 0 arrived, 0x2 means notification
     * id 113 arrived, and 0x4 means a full rebind from invalidateAll.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;

        sViewsWithIds = null;
    }

    public SettingsItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // With no id map and no includes, mapBindings returns one entry, the root view itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private SettingsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Built with this binding as the callback and index 1; onViewClicked ignores the index.
        clickListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (153 == variableId) {
            setViewModel((SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SearchViewModel ViewModel) {
        // Moves the observation in slot 0 from the old model to the new one, so the new model's
        // notifications reach onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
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
                return onChangeViewModel((SearchViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(SearchViewModel ViewModel, int fieldId) {
        // A recognised id returns true, so the framework schedules a rebind; any other id is
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 113) {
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
        // Flags are copied and cleared under the lock, and bits set during the view update survive
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelSearchOpen = false;
        SearchViewModel viewModel = this.viewModel;

        // The outer and inner checks use the same 0x7 mask, so any pending bit causes isSearchOpen
        // to be re-read; with no model the value is false.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.searchOpen
                        viewModelSearchOpen = viewModel.isSearchOpen();
                    }
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on a full rebind; the listener reads the current model at tap time, so
            // swapping models does not require reattaching it.
            this.rootView.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            VisibilityBindingAdapter.setVisibilityWithAnimation(this.rootView, viewModelSearchOpen);
        }
    }
    @Override
    public final void onViewClicked(int viewId, View callbackArg_0) {
        boolean viewModelJavaLangObjectNull = false;
        SearchViewModel viewModel = this.viewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) { 


            viewModel.close();
        }
    }
}
