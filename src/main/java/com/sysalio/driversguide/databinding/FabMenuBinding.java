/*
 * Binds a SearchViewModel to a floating action menu and its three buttons, recording which
 * view-model properties changed as bits in mDirtyFlags. Changes arrive through setViewModel or
 * onFieldChange and handleFieldChange, which set bits and request a rebind. executeBindings then
 * takes and clears the flags, rereads only the getters whose masks match, and pushes the values
 * into the views. Button clicks come back through IndexedClickListener to onViewClicked, and the
 * menu's open state flows back into the view model through menuStateListener.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.listeners.IndexedClickListener;
import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.sysalio.driversguide.util.FabBindingAdapters;

public class FabMenuBinding extends SearchFabBinding implements IndexedClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;

    @Nullable
    private static final SparseIntArray VIEW_IDS = null;

    @NonNull
    private final com.github.clans.fab.FloatingActionMenu mboundView0;

    @Nullable
    private final View.OnClickListener mCallback5;

    @Nullable
    private final View.OnClickListener mCallback4;

    @Nullable
    private final View.OnClickListener mCallback3;

    /**
     * Registered on the menu in executeBindings during a full pass. When the menu reports an open
     * or closed change, it copies the menu's current state into the view model. If no view model
     * is set, the change is dropped.
     */
    private InverseBindingListener menuStateListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            // Inverse of FabBindingAdapters.isFabOpened(mboundView0)
            //         is FabMenuBinding.this.mViewModel.setSearchOpen(...)
            boolean viewModelIsOpenJava1 = FabBindingAdapters.isFabOpened(FabMenuBinding.this.mboundView0);
            boolean viewModelIsOpenJava1ViewModelJava0 = (viewModelIsOpenJava1);
            // FabMenuBinding.this.mViewModel
            com.sysalio.driversguide.ui.loading.SearchViewModel viewModelJava0 = FabMenuBinding.this.viewModel;
            // FabMenuBinding.this.mViewModel != null
            boolean viewModelJava0JavaLangObjectNull = (viewModelJava0) != (null);
            if (viewModelJava0JavaLangObjectNull) {



                viewModelJava0.setSearchOpen(((boolean) viewModelIsOpenJava1ViewModelJava0));
            }
        }
    };
    /**
     * Each bit marks one refresh: 0x1 is the view model itself, 0x2 through 0x80 are one property
     * each, and 0x100 is a full pass that also installs listeners. Because it starts at -1,
     * hasPendingBindings reports true even before the constructor's invalidateAll replaces the
     * value with 0x100.
     */
    private long mDirtyFlags = -1L;
    public FabMenuBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds the 4 views of the layout. The private constructor expects the menu at
        // index 0 and the buttons at indices 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDED_LAYOUTS, VIEW_IDS));
    }
    private FabMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // fabFirst takes bindings[2], fabSecond takes bindings[1] and fabThird takes bindings[3],
        // so array order does not follow the field names.
        super(bindingComponent, root, 1
            , (com.github.clans.fab.FloatingActionButton) bindings[2]
            , (com.github.clans.fab.FloatingActionButton) bindings[1]
            , (com.github.clans.fab.FloatingActionButton) bindings[3]
            );
        this.fabFirst.setTag(null);
        this.fabSecond.setTag(null);
        this.fabThird.setTag(null);
        this.mboundView0 = (com.github.clans.fab.FloatingActionMenu) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new IndexedClickListener(this, 2);
        mCallback4 = new IndexedClickListener(this, 3);
        mCallback3 = new IndexedClickListener(this, 1);
        // Schedules the first bind. Without it, the views show no view-model state until some
        // property changes.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops any other pending bits, but every mask in
                // executeBindings includes 0x100, so nothing is skipped.
                mDirtyFlags = 0x100L;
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
        // Only id 153 is accepted, and it goes to setViewModel. Any other id leaves the binding
        // unchanged and returns false.
        boolean variableSet = true;
        if (153 == variableId) {
            setViewModel((com.sysalio.driversguide.ui.loading.SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return handleFieldChange((com.sysalio.driversguide.ui.loading.SearchViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property id to one dirty bit. For example, id 47 sets 0x8, which only the 0x109
     * mask tests, so the next pass rereads isOpen, calls setFabOpen and does nothing else. Id 0
     * sets 0x1, the same bit setViewModel uses and part of every mask, so everything is refreshed.
     * Unknown ids return false and leave the flags untouched.
     */
    private boolean handleFieldChange(com.sysalio.driversguide.ui.loading.SearchViewModel ViewModel
            , int fieldId)  {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 48: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 45: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 47: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 115: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 69: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 152: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 116: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the flags and clearing them under the lock means a change that arrives during
            // binding sets a fresh bit for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local below is written and read only under the same mask, so its default of false
        // or 0 is used only when viewModel is null.
        SearchViewModel viewModel = this.viewModel;
        // field int ViewModel.smartviewLoaded
        int viewModelSmartviewLoaded = 0;
        // field ViewModel.isOpen
        boolean viewModelIsOpen = false;
        // field int ViewModel.manualLoaded
        int viewModelManualLoaded = 0;
        // field int ViewModel.iconResource
        int viewModelIconResource = 0;
        // field ViewModel.smartviewAvailable
        boolean viewModelSmartviewAvailable = false;
        // field ViewModel.isLoading
        boolean viewModelIsLoading = false;
        // field int ViewModel.hasMultiTypeManual
        int viewModelHasMultiTypeManual = 0;

        // 0x1ff covers all nine bits, so any nonzero snapshot enters this block.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x181L) != 0) {
                        // read ViewModel.isLoading
                        viewModelIsLoading = (viewModel != null) ? viewModel.isVisible() : false;
            }
            if ((dirtyFlags & 0x103L) != 0) {
                        // read ViewModel.manualLoaded
                        viewModelManualLoaded = (viewModel != null) ? viewModel.getContainerVisibility() : 0;
            }
            if ((dirtyFlags & 0x109L) != 0) {
                        // read ViewModel.isOpen
                        viewModelIsOpen = (viewModel != null) ? viewModel.isOpen() : false;
            }
            if ((dirtyFlags & 0x121L) != 0) {
                        // read ViewModel.smartviewLoaded
                        viewModelSmartviewLoaded = (viewModel != null) ? viewModel.getSmartviewVisibility() : 0;
            }
            if ((dirtyFlags & 0x105L) != 0) {
                        // read ViewModel.iconResource
                        viewModelIconResource = (viewModel != null) ? viewModel.getIconResource() : 0;
            }
            if ((dirtyFlags & 0x111L) != 0) {
                        // read ViewModel.smartviewAvailable
                        viewModelSmartviewAvailable = (viewModel != null) ? viewModel.isSmartviewAvailable() : false;
            }
            if ((dirtyFlags & 0x141L) != 0) {
                        // read ViewModel.hasMultiTypeManual
                        viewModelHasMultiTypeManual = (viewModel != null) ? viewModel.getManualVisibility() : 0;
            }
        }
        if ((dirtyFlags & 0x111L) != 0) {

            // Both the first and the second button are enabled from the same isSmartviewAvailable
            // value.
            this.fabFirst.setEnabled(viewModelSmartviewAvailable);
            this.fabSecond.setEnabled(viewModelSmartviewAvailable);
        }
        // Setting click listeners, turning off icon animation and registering menuStateListener
        // happen only on a full pass (0x100) from invalidateAll, not on single property changes.
        if ((dirtyFlags & 0x100L) != 0) {

            this.fabFirst.setOnClickListener(mCallback5);
            this.fabSecond.setOnClickListener(mCallback3);
            this.fabThird.setOnClickListener(mCallback4);
            this.mboundView0.setIconAnimated(false);
            com.sysalio.driversguide.util.FabBindingAdapters.setOnOpenedChangeListener(this.mboundView0, null, this.menuStateListener);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            // The getter's int goes straight to setVisibility, so it has to be one of the View
            // visibility constants; the same holds for the two visibility bindings below.
            this.fabFirst.setVisibility(viewModelHasMultiTypeManual);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            this.fabSecond.setVisibility(viewModelSmartviewLoaded);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            this.fabThird.setEnabled(viewModelIsLoading);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            this.mboundView0.setVisibility(viewModelManualLoaded);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            com.sysalio.driversguide.util.FabBindingAdapters.setIcon(this.mboundView0, viewModelIconResource);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            com.sysalio.driversguide.util.FabBindingAdapters.setFabOpen(this.mboundView0, viewModelIsOpen);
        }
    }

    /**
     * Indices 1 and 2 both call openManualOrSearch, and index 3 calls openTextSearch. Clicks are
     * ignored while no view model is set, and any other index does nothing.
     */
    @Override
    public final void onViewClicked(int Index, android.view.View callbackArg_0) {
        com.sysalio.driversguide.ui.loading.SearchViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);



        switch(Index) {
            case 2: {
                // viewModel != null
                if (viewModelJavaLangObjectNull) {



                    viewModel.openManualOrSearch();
                }
                break;
            }
            case 3: {
                // viewModel != null
                if (viewModelJavaLangObjectNull) {



                    viewModel.openTextSearch();
                }
                break;
            }
            case 1: {
                // viewModel != null
                if (viewModelJavaLangObjectNull) {



                    viewModel.openManualOrSearch();
                }
                break;
            }
        }
    }
    @Override
    public void setViewModel(@Nullable SearchViewModel ViewModel) {
        // Registering slot 0 before storing the model makes the new model's property changes reach
        // onFieldChange case 0. Setting bit 0x1 then forces every getter to be reread on the next
        // pass.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }
}
