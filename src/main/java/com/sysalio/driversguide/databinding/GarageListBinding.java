/*
 * Binds the garage screen, a vehicle list and a floating action button, to a GarageViewModel.
 * Setting the model, or a change notification from it, sets bits in mDirtyFlags and schedules a
 * rebind. executeBindings then re-reads and applies only the properties whose masks match: the
 * list adapter and layout manager on the RecyclerView, and the visibility and background color on
 * the button.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.ui.garage.GarageBindingsKt;
import com.sysalio.driversguide.ui.garage.GarageViewModel;
import com.sysalio.driversguide.ui.garage.items.VehicleAdapter;
import com.sysalio.driversguide.ui.loading.ToolbarViewModel;
import com.sysalio.driversguide.util.RecyclerViewBindingAdapters;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class GarageListBinding extends GarageFragmentBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final RecyclerView garageList;

    static {
        sIncludes = null;
        // Bound views are found by their layout tags; only views without binding expressions need
        // this id map, which gives the guideline slot 3 so it can be handed to the parent
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.sysalio.driversguide.china.R.id.right_outer_guideline, 3);
    }

    public GarageListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GarageListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observed slots, and setViewModel uses slot 1. bindings[2] (the button) and
        // bindings[3] (the guideline) go to the parent constructor, which is why fab can be read
        // right below.
        super(bindingComponent, root, 2
            , (FloatingActionButton) bindings[2]
            , (Guideline) bindings[3]
            );
        this.fab.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.garageList = (RecyclerView) bindings[1];
        this.garageList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every property mask, so the first pass reads all four
                // properties.
                mDirtyFlags = 0x40L;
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
        // Returns false for any id other than 133 and 153, so callers that set variables by id can
        // tell the variable was not handled.
        boolean variableSet = true;
        if (133 == variableId) {
            setViewState((ToolbarViewModel) variable);
        }
        else if (153 == variableId) {
            setViewModel((GarageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewState(@Nullable ToolbarViewModel ViewState) {
    }
    @Override
    public void setViewModel(@Nullable GarageViewModel ViewModel) {
        // updateRegistration moves the observation in slot 1 to the new model, so its
        // notifications reach onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 is in every property mask, so a new model causes all four properties to be
            // re-read on the next pass.
            mDirtyFlags |= 0x2L;
        }
        // Announces the change of variable 153 to observers of this binding before the rebind is
        // scheduled.
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewState((ToolbarViewModel) object, fieldId);
            case 1 :
                return onChangeViewModel((GarageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewState(ToolbarViewModel ViewState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(GarageViewModel ViewModel, int fieldId) {
        // Each recognised id sets one bit, and id 0 sets the same bit as a new model. For example,
        // id 83 sets 0x8, which only the 0x4a mask contains, so the next pass calls only
        // setLayoutManager.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 139) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 83) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a notification that arrives while views
        // are being updated sets bits for the following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelProgressColor = 0;
        GarageViewModel viewModel = this.viewModel;
        RecyclerView.LayoutManager viewModelLayoutManager = null;
        int viewModelOverlayVisibility = 0;
        VehicleAdapter viewModelVehicleList = null;

        // 0x7e is the union of the four property masks; without a model the values keep their
        // defaults of 0 and null.
        if ((dirtyFlags & 0x7eL) != 0) {


            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progressColor
                        viewModelProgressColor = viewModel.getProgressColor();
                    }
            }
            if ((dirtyFlags & 0x46L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.vehicleList
                        viewModelVehicleList = viewModel.getVehicleList();
                    }
            }
            if ((dirtyFlags & 0x4aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.layoutManager
                        viewModelLayoutManager = viewModel.getLayoutManager();
                    }
            }
            if ((dirtyFlags & 0x52L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.overlayVisibility
                        viewModelOverlayVisibility = viewModel.getOverlayVisibility();
                    }
            }
        }
        if ((dirtyFlags & 0x52L) != 0) {

            this.fab.setVisibility(viewModelOverlayVisibility);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            GarageBindingsKt.setFabBackgroundColor(this.fab, viewModelProgressColor);
        }
        if ((dirtyFlags & 0x46L) != 0) {

            // The adapter and layout manager go through RecyclerViewBindingAdapters, so a null
            // from a missing model is passed on to them unchanged.
            RecyclerViewBindingAdapters.setAdapter(this.garageList, viewModelVehicleList);
        }
        if ((dirtyFlags & 0x4aL) != 0) {

            RecyclerViewBindingAdapters.setLayoutManager(this.garageList, viewModelLayoutManager);
        }
    }
}
