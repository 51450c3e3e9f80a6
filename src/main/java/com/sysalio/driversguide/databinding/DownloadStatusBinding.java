/*
 * Binds a download-status view model into a layout whose FrameLayout root holds a LinearLayout
 * that includes the view_download_status layout. The model set through setModel or setVariable is
 * observed as local field 0. A whole-object change sets bit 0x1 of dirtyFlags, and invalidateAll
 * sets 0x2. executeBindings consumes those bits by handing the same model to the included binding
 * and then running that binding's own pending work. The included binding also shares invalidation,
 * pending-state checks and the lifecycle owner with this one.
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

public class DownloadStatusBinding extends FragmentDownloadStatusBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Three binding slots in total; the include sits inside the view at slot 1 and its binding
        // fills slot 2.
        includedLayouts = new IncludedLayouts(3);
        includedLayouts.setIncludes(1,
                new String[] {"view_download_status"},
                new int[] {2},
                new int[] {R.layout.view_download_status});
        viewsWithIds = null;
    }

    @NonNull
    private final FrameLayout frameContainer;
    @NonNull
    private final IncludedDownloadStatusBinding downloadStatus;
    @NonNull
    private final android.widget.LinearLayout linearContainer;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2, which
     * still passes the 0x3 test on the first pass.
     */
    private long dirtyFlags = -1L;

    public DownloadStatusBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns a three-slot array: the root
        // FrameLayout, the LinearLayout and the included binding, in the order the private
        // constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private DownloadStatusBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
                                  @Nullable Object[] bindings) {
        super(bindingComponent, root, 1);
        this.frameContainer = (FrameLayout) bindings[0];
        // Clears the tag mapBindings used to locate this view.
        this.frameContainer.setTag(null);
        this.linearContainer = (LinearLayout) bindings[1];
        this.linearContainer.setTag(null);
        this.downloadStatus = (IncludedDownloadStatusBinding) bindings[2];
        // Registers the include as a child binding, so its rebinding runs alongside this one.
        setContainedBinding(this.downloadStatus);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setModel(@Nullable DownloadStatusViewModel viewModel) {
        // Observes the new model in slot 0, so its property changes reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, viewModel);
        this.model = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property id 153, the id setVariable accepts, has
        // changed.
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onModelChanged((DownloadStatusViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-object change (fieldId 0) dirties the binding; any other property id returns
     * false and schedules nothing.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags under the lock, so changes that arrive during the pass
            // set fresh bits for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.sysalio.driversguide.ui.loading.DownloadStatusViewModel model = null;

        // 0x3 covers both the model bit and the invalidateAll bit; after invalidateAll the flags
        // are 0x2, 0x2 & 0x3 is nonzero, and the model is pushed again.
        if (((dirtyFlags & 0x3L) != 0)) {
                model = this.model;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            this.downloadStatus.setModel(model);
        }
        // Runs the included binding's pending work even when no bit here was set, since it can be
        // dirty on its own.
        executeBindingsOn(downloadStatus);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        downloadStatus.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work if either this binding or the included one has unapplied
            // changes.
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
        // Passes the same owner to the included binding so both follow one lifecycle.
        downloadStatus.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (153 == variableId) {
            setModel((com.sysalio.driversguide.ui.loading.DownloadStatusViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
