/*
 * Binds a RecyclerView's adapter and layout manager to an ImprintViewModel. Setting the model or
 * receiving one of its change notifications only ORs a bit into dirtyFlags and requests a rebind.
 * executeBindings then reads and clears those bits under a lock and re-fetches only the value
 * whose mask matches. invalidateAll sets the bit shared by both masks, so construction ends with
 * both values applied.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.ui.home.imprint.ImprintAdapter;
import com.sysalio.driversguide.ui.home.imprint.ImprintViewModel;
import com.sysalio.driversguide.util.RecyclerViewBindingAdapters;

public class ImprintListBinding extends ImprintBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // There are no includes and no id-only views: both views, root and list, are found through
        // binding tags.
        includedLayouts = null;
        viewsWithIds = null;
    }

    // views
    @NonNull
    private final FrameLayout container;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView recyclerView;
    /**
     * Bit meanings: 0x1 means the model was replaced or fully changed, 0x2 means a field-2 change,
     * 0x4 means a field-83 change, and 0x8 means full invalidation.
     */
    private long dirtyFlags = -1;

    public ImprintListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds));
    }

    @Override
    public void setImprintViewModel(@Nullable ImprintViewModel imprintViewModel) {
        // Update registration.
        updateRegistration(0, imprintViewModel);

        this.imprintViewModel = imprintViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 153 is the id that setVariable routes to this setter.
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared together, so notifications arriving mid-pass
            // schedule another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        RecyclerView.LayoutManager imprintViewModelLayoutManager = null;
        ImprintAdapter imprintViewModelAdapter = null;
        @Nullable ImprintViewModel imprintViewModel = this.imprintViewModel;


        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb = 0x1|0x2|0x8 selects the adapter, and 0xd = 0x1|0x4|0x8 selects the layout
            // manager. For example, a field-83 notification sets 0x4, so only getLayoutManager is
            // called and only setLayoutManager runs.
            if (((dirtyFlags & 0xbL) != 0) && (imprintViewModel != null)) {
                // read imprintViewModel.adapter
                imprintViewModelAdapter = imprintViewModel.getAdapter();
            }

            // read imprintViewModel.layoutManager
            if (((dirtyFlags & 0xdL) != 0) && (imprintViewModel != null)) {
                imprintViewModelLayoutManager = imprintViewModel.getLayoutManager();
            }
        }

        // With a null model both locals stay null, and null is passed straight to the adapter
        // helpers.
        if ((dirtyFlags & 0xbL) != 0) {

            RecyclerViewBindingAdapters.setAdapter(this.recyclerView, imprintViewModelAdapter);
        }

        if ((dirtyFlags & 0xdL) != 0) {

            RecyclerViewBindingAdapters.setLayoutManager(this.recyclerView, imprintViewModelLayoutManager);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone satisfies both the 0xb and 0xd masks, so every value is reapplied.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return markDirty((ImprintViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (153 == variableId) {
            setImprintViewModel((ImprintViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    private ImprintListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // There is one observable slot for the imprint model; bindings[0] is the root frame layout
        // and bindings[1] is the list.
        super(bindingComponent, root, 1
        );
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Unknown field ids return false, so unrelated property changes do not trigger a rebind.
     */
    private boolean markDirty(ImprintViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 2) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 83) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
}// end class
