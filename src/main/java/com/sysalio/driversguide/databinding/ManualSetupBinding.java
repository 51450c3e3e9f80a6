/*
 * Binds a setup screen with two RecyclerViews and an included download-status layout to a
 * SetupViewModel. primaryList takes its adapter, layout manager and item decoration from the
 * model's left-side getters, and secondaryList from the right-side getters. The object returned by
 * getDownloadProgress is passed to the included layout and observed in its own registration slot,
 * so its changes also trigger a rebind. Setters and property notices mark bits in dirtyFlags,
 * executeBindings applies only the values whose bits are set, and bit 0x100 forces a full refresh.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.loading.DownloadStatusViewModel;
import com.sysalio.driversguide.ui.manualsetup.SetupViewModel;
import com.sysalio.driversguide.ui.manualsetup.UntouchableRecyclerView;
import com.sysalio.driversguide.util.RecyclerViewBindingAdapters;

public class ManualSetupBinding extends ManualSetupListBinding {

    /**
     * One layout is included inside the LinearLayout at slot 1 and lands in slot 4 of a five-slot
     * array.
     */
    @Nullable
    private static final IncludedLayouts includedLayouts;

    @Nullable
    private static final SparseIntArray sparseIndices;


    @NonNull
    private final ConstraintLayout mboundView0;

    @NonNull
    private final LinearLayout mboundView1;

    @NonNull
    private final IncludedDownloadStatusBinding mboundView2;

    /**
     * Bits: 0x1 is the status object, 0x2 the setup model, 0x4 to 0x10 the right-list properties,
     * 0x20 to 0x80 the left-list properties, and 0x100 a full refresh.
     */
    private long dirtyFlags = -1L;

    static {
        includedLayouts = new IncludedLayouts(5);
        includedLayouts.setIncludes(1, new String[] { "view_download_status" }, new int[] { 4 }, new int[] { R.layout.view_download_status });


        sparseIndices = null;
    }

    public ManualSetupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, sparseIndices));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step, so changes made during this pass are not
        // lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SetupViewModel manualModel = manualSetupModel;

        // These stay null when the model is null, and that null is what reaches the lists and the
        // included layout.
        RecyclerView.Adapter manualModelBckListAdapter = null;
        androidx.recyclerview.widget.DividerItemDecoration manualModelBckListDivider = null;
        DownloadStatusViewModel statusModel = null;
        RecyclerView.Adapter manualModelBrandListAdapter = null;
        androidx.recyclerview.widget.DividerItemDecoration manualModelBrandListDivider = null;
        RecyclerView.LayoutManager manualModelLayoutManager = null;
        RecyclerView.LayoutManager manualModelLayoutManagerTwo = null;

        // 0x1ff is every bit in use, so any pending change enters this block.
        if ((dirtyFlags & 0x1ffL) != 0) {

            // This block runs when the setup model is replaced, the status object changes, or on a
            // full refresh. The status object is fetched again and re-registered in slot 0 each
            // time, so the binding observes whatever object the current model returns. A null
            // model gives null, which leaves slot 0 without a registration.
            if ((dirtyFlags & 0x103L) != 0) {

                    if (manualModel != null) {
                        // read manualModel.getDownloadProgress()
                        statusModel = manualModel.getDownloadProgress();
                    }
                    updateRegistration(0, statusModel);
            }

                // The left-list decoration comes from getLeftItems. For example, property 17 sets
                // 0x80, which matches only 0x182, so only primaryList's decoration is reapplied.
                if (((dirtyFlags & 0x182L) != 0)) {

                        if (manualModel != null) {
                            // read manualModel.getLeftItems()
                            manualModelBckListDivider = manualModel.getLeftItems();
                        }
                }
                if (((dirtyFlags & 0x10aL) != 0)) {

                        if (manualModel != null) {
                            // read manualModel.getRightLayoutManager()
                            manualModelLayoutManagerTwo = manualModel.getRightLayoutManager();
                        }
                }
                if (((dirtyFlags & 0x112L) != 0)) {

                        if (manualModel != null) {
                            // read manualModel.getRightItems()
                            manualModelBrandListDivider = manualModel.getRightItems();
                        }
                }
                if (((dirtyFlags & 0x106L) != 0)) {

                        if (manualModel != null) {
                            // read manualModel.getRightAdapter()
                            manualModelBrandListAdapter = manualModel.getRightAdapter();
                        }
                }
                if (((dirtyFlags & 0x142L) != 0)) {

                        if (manualModel != null) {
                            // read manualModel.getLeftLayoutManager()
                            manualModelLayoutManager = manualModel.getLeftLayoutManager();
                        }
                }
                if (((dirtyFlags & 0x122L) != 0)) {

                        if (manualModel != null) {
                            // read manualModel.getLeftAdapter()
                            manualModelBckListAdapter = manualModel.getLeftAdapter();
                        }
                }
        }
        // primaryList takes the three left-side values, and secondaryList takes the three
        // right-side values further down.
        if ((dirtyFlags & 0x122L) != 0) {

            RecyclerViewBindingAdapters.setAdapter(this.primaryList, manualModelBckListAdapter);
        }
        if ((dirtyFlags & 0x142L) != 0) {

            RecyclerViewBindingAdapters.setLayoutManager(this.primaryList, manualModelLayoutManager);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            RecyclerViewBindingAdapters.addItemDecoration(this.primaryList, manualModelBckListDivider);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            // The included layout receives the current status object; its own views update when it
            // executes below.
            this.mboundView2.setModel(statusModel);
        }
        if ((dirtyFlags & 0x106L) != 0) {

            RecyclerViewBindingAdapters.setAdapter(this.secondaryList, manualModelBrandListAdapter);
        }
        if ((dirtyFlags & 0x10aL) != 0) {

            RecyclerViewBindingAdapters.setLayoutManager(this.secondaryList, manualModelLayoutManagerTwo);
        }
        if ((dirtyFlags & 0x112L) != 0) {

            RecyclerViewBindingAdapters.addItemDecoration(this.secondaryList, manualModelBrandListDivider);
        }
        // Runs the included binding after it has received the status object.
        executeBindingsOn(mboundView2);
    }

    @Override
    public void setManualSetupModel(@Nullable SetupViewModel ManualModel) {
        // The setup model lives in slot 1, because slot 0 is kept for the status object registered
        // in executeBindings.
        updateRegistration(1, ManualModel);
        this.manualSetupModel = ManualModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Notifies under id 153, the only id setVariable accepts, then schedules a rebind.
        notifyPropertyChanged(153);
        super.requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Bindings are pending if this binding or the included status binding still has work.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is in every mask of executeBindings, so it alone refreshes all views.
                dirtyFlags = 0x100L;
        }
        mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the status object and slot 1 the setup model. A true result makes the base
        // class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeStatusModel((DownloadStatusViewModel) object, fieldId);
            case 1 :
                return onChangeManualModel((SetupViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStatusModel(DownloadStatusViewModel StatusModel, int fieldId) {
        // A change notice with fieldId 0 sets 0x1, which matches 0x103. The status object is then
        // fetched again and handed to the included layout.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeManualModel(SetupViewModel ManualModel, int fieldId) {
        // fieldId 0 sets 0x2 and re-reads every value. Ids 134 to 136 each set one right-list bit,
        // and ids 15 to 17 one left-list bit. Unlisted ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 134) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 135) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 136) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included status layout shares this binding's lifecycle owner.
        mboundView2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 153 is accepted. The status object cannot be set directly, because it always
        // comes from the setup model.
        if (153 == variableId) {
            setManualSetupModel((SetupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private ManualSetupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slots: 0 is the root ConstraintLayout, 1 the LinearLayout, 2 and 3 the two
        // UntouchableRecyclerViews, and 4 the included binding. Two observable slots are declared.
        super(bindingComponent, root, 2
            , (UntouchableRecyclerView) bindings[3]
            , (UntouchableRecyclerView) bindings[2]
            );
        this.primaryList.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (IncludedDownloadStatusBinding) bindings[4];
        // Links the included binding so that a rebind it requests is forwarded to this binding.
        setContainedBinding(this.mboundView2);
        this.secondaryList.setTag(null);
        setRootTag(root);
        // Starts with a full refresh so that the first pass binds both lists and the status
        // layout.
        invalidateAll();
    }

}
