/*
 * Binds a setup view model to two RecyclerViews and an included download-status layout. The setup
 * model is observed in local slot 1, and the download progress it exposes is observed in slot 0.
 * onFieldChange turns each change into one bit of dirtyFlags. executeBindings calls only the
 * getters whose mask matches, then applies adapters, layout managers and item decorations to the
 * lists and the progress model to the include. Slot 0 is re-registered on each pass that reads the
 * progress, so the observed object follows whatever the setup model currently returns.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.loading.DownloadStatusViewModel;
import com.sysalio.driversguide.ui.manualsetup.SetupViewModel;

public class ManualSetupBinding2 extends ManualSetupListBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Five slots: root container 0, status LinearLayout 1, the two lists 2 and 3, and the
        // included binding 4, which lives inside view 1.
        includedLayouts = new IncludedLayouts(5);
        includedLayouts.setIncludes(1,
                new String[] {"view_download_status"},
                new int[] {4},
                new int[] {R.layout.view_download_status});
        viewsWithIds = null;
    }

    @NonNull
    private final FrameLayout container;
    @NonNull
    private final com.sysalio.driversguide.databinding.IncludedDownloadStatusBinding downloadStatus;
    @NonNull
    private final android.widget.LinearLayout statusContainer;
    /**
     * Bit map: 0x1 progress object changed; 0x2 setup model replaced or changed as a whole; 0x4,
     * 0x8, 0x10, 0x20, 0x40 and 0x80 are property ids 134, 135, 136, 15, 16 and 17; 0x100 is
     * invalidateAll.
     */
    private long dirtyFlags = -1L;

    public ManualSetupBinding2(@NonNull DataBindingComponent bindingComponent,
                               @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }

    private ManualSetupBinding2(@NonNull DataBindingComponent bindingComponent,
                                @NonNull View root, @Nullable Object[] bindings) {
        // The two lists go to the superclass constructor; their tags are cleared below through the
        // primaryList and secondaryList fields it exposes.
        super(bindingComponent, root, 2,
                (com.sysalio.driversguide.ui.manualsetup.UntouchableRecyclerView) bindings[3],
                (com.sysalio.driversguide.ui.manualsetup.UntouchableRecyclerView) bindings[2]);
        this.primaryList.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.statusContainer = (LinearLayout) bindings[1];
        this.statusContainer.setTag(null);
        this.downloadStatus = (IncludedDownloadStatusBinding) bindings[4];
        // Registers the include as a child binding so it is scheduled with this one.
        setContainedBinding(this.downloadStatus);
        this.secondaryList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setManualSetupModel(@Nullable SetupViewModel viewModel) {
        // Observes the setup model in slot 1, so its property changes arrive in
        // onViewModelChanged.
        updateRegistration(1, viewModel);
        this.manualSetupModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding that property 153, the id setVariable accepts,
        // changed.
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onModelChanged((DownloadStatusViewModel) object, fieldId);
            case 1:
                return onViewModelChanged((SetupViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Fires for the progress object registered in slot 0 during executeBindings; a whole-object
     * change sets 0x1, which only the download-status mask 0x103 tests.
     */
    private boolean onModelChanged(DownloadStatusViewModel model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each recognised property id sets its own bit so executeBindings can refresh just the
     * matching list setting; unknown ids return false and schedule nothing.
     */
    private boolean onViewModelChanged(SetupViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 134) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 135) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 136) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 15) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags under the lock, so changes that arrive while the views
            // are updated set fresh bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        androidx.recyclerview.widget.RecyclerView.LayoutManager rightLayoutManager = null;
        com.sysalio.driversguide.ui.loading.DownloadStatusViewModel downloadProgress = null;
        androidx.recyclerview.widget.RecyclerView.LayoutManager leftLayoutManager = null;
        androidx.recyclerview.widget.RecyclerView.Adapter leftAdapter = null;
        androidx.recyclerview.widget.RecyclerView.Adapter rightAdapter = null;
        androidx.recyclerview.widget.DividerItemDecoration leftItems = null;
        androidx.recyclerview.widget.DividerItemDecoration rightItems = null;
        com.sysalio.driversguide.ui.manualsetup.SetupViewModel manualSetupModel = this.manualSetupModel;

        // 0x1FF is the union of all nine bits, so a pass with nothing dirty skips every getter.
        if (((dirtyFlags & 0x1FFL) != 0)) {

            // 0x103 is invalidateAll, setup model replaced, or progress object changed.
            if (((dirtyFlags & 0x103L) != 0)) {
                    if (manualSetupModel != null) {
                        // read manualSetupModel.downloadProgress
                        downloadProgress = manualSetupModel.getDownloadProgress();
                    }
                // Re-registers slot 0 on the current progress object; with a null setup model the
                // progress stays null and the included binding receives null.
                updateRegistration(0, downloadProgress);
            }
            // Each mask below is 0x100 | 0x2 plus one property bit: 0x182 adds 0x80 (id 17), 0x10A
            // adds 0x8 (id 135), 0x112 adds 0x10 (id 136), 0x106 adds 0x4 (id 134), 0x142 adds
            // 0x40 (id 16), and 0x122 adds 0x20 (id 15). For example, a change to id 135 sets only
            // 0x8, so only the right layout manager is read and only secondaryList gets
            // setLayoutManager.
            if (((dirtyFlags & 0x182L) != 0)) {
                if (manualSetupModel != null) {
                    // read manualSetupModel.leftItems
                    leftItems = manualSetupModel.getLeftItems();
                }
            }
            if (((dirtyFlags & 0x10AL) != 0)) {
                if (manualSetupModel != null) {
                    // read manualSetupModel.rightLayoutManager
                    rightLayoutManager = manualSetupModel.getRightLayoutManager();
                }
            }
            if (((dirtyFlags & 0x112L) != 0)) {
                if (manualSetupModel != null) {
                    // read manualSetupModel.rightItems
                    rightItems = manualSetupModel.getRightItems();
                }
            }
            if (((dirtyFlags & 0x106L) != 0)) {
                if (manualSetupModel != null) {
                    // read manualSetupModel.leftAdapter
                    leftAdapter = manualSetupModel.getLeftAdapter();
                }
            }
            if (((dirtyFlags & 0x142L) != 0)) {
                if (manualSetupModel != null) {
                    // read manualSetupModel.leftLayoutManager
                    leftLayoutManager = manualSetupModel.getLeftLayoutManager();
                }
            }
            if (((dirtyFlags & 0x122L) != 0)) {
                if (manualSetupModel != null) {
                    // read manualSetupModel.rightAdapter
                    rightAdapter = manualSetupModel.getRightAdapter();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x106L) != 0) {
            // The apply step tests the same masks as the read step, so each setter runs only in a
            // pass where its getter ran; a null setup model still passes null.
            com.sysalio.driversguide.util.RecyclerViewBindingAdapters.setAdapter(this.primaryList, leftAdapter);
        }
        if ((dirtyFlags & 0x142L) != 0) {
            com.sysalio.driversguide.util.RecyclerViewBindingAdapters.setLayoutManager(this.primaryList, leftLayoutManager);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // Called whenever 0x182 matches, which includes every invalidateAll pass as well as
            // changes to id 17.
            com.sysalio.driversguide.util.RecyclerViewBindingAdapters.addItemDecoration(this.primaryList, leftItems);
        }
        if ((dirtyFlags & 0x103L) != 0) {
            this.downloadStatus.setModel(downloadProgress);
        }
        if ((dirtyFlags & 0x122L) != 0) {
            com.sysalio.driversguide.util.RecyclerViewBindingAdapters.setAdapter(this.secondaryList, rightAdapter);
        }
        if ((dirtyFlags & 0x10AL) != 0) {
            com.sysalio.driversguide.util.RecyclerViewBindingAdapters.setLayoutManager(this.secondaryList, rightLayoutManager);
        }
        if ((dirtyFlags & 0x112L) != 0) {
            com.sysalio.driversguide.util.RecyclerViewBindingAdapters.addItemDecoration(this.secondaryList, rightItems);
        }
        // Runs the included binding's pending work on every pass, even when no bit here was set.
        executeBindingsOn(downloadStatus);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping pending bits, but 0x100 is in every mask so every
            // value is re-read anyway.
            dirtyFlags = 0x100L;
        }
        // Invalidates the include too, so it rebinds fully on the next pass.
        downloadStatus.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (downloadStatus.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        downloadStatus.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than 153 returns false and leaves the setup model unchanged.
        if (153 == variableId) {
            setManualSetupModel((com.sysalio.driversguide.ui.manualsetup.SetupViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
