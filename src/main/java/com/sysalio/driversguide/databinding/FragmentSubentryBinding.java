/*
 * Binds a SubentryListViewModel and a SearchViewModel to a layout with a RecyclerView and two
 * included layouts, view_fab_scrim and view_search_fab. The subentry supplies the list adapter and
 * span count, which go to the RecyclerView through RecyclerViewBindingAdapters; the search model
 * is passed to both included bindings. Each setter or watched property change sets a bit in
 * mDirtyFlags, and executeBindings applies only the changed parts, then runs the two included
 * bindings at once. invalidateAll, hasPendingBindings and setLifecycleOwner also reach both
 * children.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.common.subentry.SubentryListViewModel;
import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.sysalio.driversguide.util.RecyclerViewBindingAdapters;

public class FragmentSubentryBinding extends SubentryItemBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Both includes sit inside the view at index 0 and land at bindings indices 2 and 3; index
        // 1 is the RecyclerView.
        INCLUDES = new IncludedLayouts(4);
        INCLUDES.setIncludes(0, new String[]{"view_fab_scrim", "view_search_fab"}, new int[]{2, 3}, new int[]{R.layout.view_fab_scrim, R.layout.view_search_fab});
        sViewsWithIds = null;
    }

    private final ConstraintLayout mRootLayout;
    private final com.sysalio.driversguide.databinding.AbstractSettingsItemBinding mFabScrimBinding;
    private final com.sysalio.driversguide.databinding.SearchFabBinding mSearchFabBinding;
    private final RecyclerView mRecyclerView;
    /**
     * Overwritten with 0x10 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentSubentryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, sViewsWithIds));
    }

    /**
     * Id 153 sets the subentry model and id 49 the search model; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        if (153 == variableId) {
            setSubentry((SubentryListViewModel) value);
        } else if (49 == variableId) {
            setItem((SearchViewModel) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Watched as local field 0; bit 0 makes both adapter and span count be reread.
     */
    @Override
    public void setSubentry(@Nullable SubentryListViewModel Subentry) {
        updateRegistration(0, Subentry);
        this.mSubentry = Subentry;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    /**
     * Watched as local field 1; bit 1 only forwards the model to the two included bindings and
     * does not touch the RecyclerView.
     */
    @Override
    public void setItem(@Nullable SearchViewModel Item) {
        updateRegistration(1, Item);
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((SubentryListViewModel) object, fieldId);
            case 1:
                return onItemChanged((SearchViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 119 sets bit 2 (adapter) and 118 sets bit 3 (span count), so a span change alone
     * leaves the adapter in place; fieldId 0 marks the whole subentry.
     */
    private boolean onViewModelChanged(SubentryListViewModel Subentry, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 119) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 118) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onItemChanged(SearchViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags are snapshotted and cleared under the lock before any view is touched, so a change
     * raised mid-pass is applied on the next one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = null;
        com.sysalio.driversguide.ui.common.subentry.SubentryListViewModel subentry = mSubentry;
        int subentryGetSpanCount = 0;
        com.sysalio.driversguide.ui.loading.SearchViewModel item = mItem;

        // 0x1d is bits 0, 2, 3 and 4, everything that needs the subentry; a change to the search
        // model alone (0x2) skips both reads.
        if ((dirtyFlags & 0x1dL) != 0) {


            // 0x15 is bits 0, 2 and 4; a null subentry yields a null adapter, which is still
            // passed on.
            if ((dirtyFlags & 0x15L) != 0) {
                // read subentry.adapter
                adapter = ((subentry) != null) ? subentry.getAdapter() : null;
            }
            // 0x19 is bits 0, 3 and 4; a null subentry yields a span count of 0, which is still
            // passed on.
            if ((dirtyFlags & 0x19L) != 0) {
                // read subentry.spanCount
                subentryGetSpanCount = ((subentry) != null) ? subentry.getSpanCount() : 0;
            }
        }
        // 0x12 is a new search model (bit 1) or a full refresh (bit 4); the same object goes to
        // both included bindings.
        if ((dirtyFlags & 0x12L) != 0) {
            this.mFabScrimBinding.setViewModel(item);
            this.mSearchFabBinding.setViewModel(item);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            RecyclerViewBindingAdapters.setAdapter(this.mRecyclerView, adapter);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            RecyclerViewBindingAdapters.setSpanCount(this.mRecyclerView, subentryGetSpanCount);
        }
        // Run every pass, so the children's own pending changes are applied even when nothing here
        // is dirty.
        executeBindingsOn(mFabScrimBinding);
        executeBindingsOn(mSearchFabBinding);
    }

    /**
     * Sets only bit 4, which every mask above includes, and invalidates both children as well.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        mFabScrimBinding.invalidateAll();
        mSearchFabBinding.invalidateAll();
        requestRebind();
    }

    /**
     * True while this binding or either included binding still has dirty flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mFabScrimBinding.hasPendingBindings()) {
            return true;
        }
        if (mSearchFabBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mFabScrimBinding.setLifecycleOwner(lifecycleOwner);
        mSearchFabBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Passes 2 as the count of watched local fields, the subentry and the search model, and links
     * both included bindings to this one.
     */
    private FragmentSubentryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 2);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mFabScrimBinding = (com.sysalio.driversguide.databinding.AbstractSettingsItemBinding) bindings[2];
        setContainedBinding(this.mFabScrimBinding);
        this.mSearchFabBinding = (com.sysalio.driversguide.databinding.SearchFabBinding) bindings[3];
        setContainedBinding(this.mSearchFabBinding);
        this.mRecyclerView = (RecyclerView) bindings[1];
        this.mRecyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // dirty flag
    // flag mapping
    //   flag 0: subentry
    //   flag 1: item
    //   flag 2: subentry.adapter
    //   flag 3: subentry.spanCount
    //   flag 4: null
    // end
}
