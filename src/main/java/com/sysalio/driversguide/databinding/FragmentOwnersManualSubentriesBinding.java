/*
 * Binds a subentry list model and a search model to a screen with a recycler view and two included
 * layouts, a scrim and a search FAB. The subentry model, local field 0, supplies the recycler
 * adapter and span count. The search model, local field 1, is forwarded to both included bindings.
 * Setters and change callbacks set dirty bits, and executeBindings applies only the affected parts
 * before running the included bindings. Invalidation, pending checks and the lifecycle owner are
 * passed on to the children as well.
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

public class FragmentOwnersManualSubentriesBinding extends SubentryBinding2 {

    @NonNull
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        includedLayouts = new IncludedLayouts(4);
        // The two included layouts sit under the root in slot 0. Their bindings land in slots 2
        // and 3 of the bindings array, and the recycler view takes slot 1.
        includedLayouts.setIncludes(0,
                new String[] {"view_fab_scrim", "view_search_fab"},
                new int[] {2, 3},
                new int[] {R.layout.view_fab_scrim,
                        R.layout.view_search_fab});
        viewIds = null;
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final AbstractSettingsItemBinding fabScrim;
    @NonNull
    private final SearchFabBinding searchFab;
    @NonNull
    private final RecyclerView recyclerView;
    private long dirtyFlags = 0xffffffffffffffffL;

    public FragmentOwnersManualSubentriesBinding(@NonNull DataBindingComponent bindingComponent,
                                                 @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 4,
                        includedLayouts, viewIds));
    }

    private FragmentOwnersManualSubentriesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
                                                  Object[] bindings) {
        // Two local fields are observed: 0 for the subentry model and 1 for the search model.
        super(bindingComponent, root, 2
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.fabScrim = (AbstractSettingsItemBinding) bindings[2];
        // Registering each included binding as contained ties its rebind requests to this binding.
        setContainedBinding(this.fabScrim);
        this.searchFab = (SearchFabBinding) bindings[3];
        setContainedBinding(this.searchFab);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Property ids map to bits: 0 sets 0x1 for the whole model, 119 sets 0x4 for the adapter and
     * 118 sets 0x8 for the span count. Other ids return false and request nothing.
     */
    private boolean onChangeSubEntryViewModel(@Nullable SubentryListViewModel subEntryViewModel, int BR_id) {
        if (BR_id == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        } else if (BR_id == 119) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        } else if (BR_id == 118) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSubEntryViewModel((SubentryListViewModel) object, fieldId);
            case 1:
                return onChangeSelectionViewModel((SearchViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-object change (id 0) sets the search model bit 0x2; changes to single
     * properties return false here.
     */
    private boolean onChangeSelectionViewModel(SearchViewModel selectionViewModel, int BR_id) {
        if (BR_id == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setSubentry(@Nullable SubentryListViewModel subentry) {
        updateRegistration(0, subentry);
        this.mSubentry = subentry;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable SearchViewModel Item) {
        updateRegistration(1, Item);
        this.mItem = Item;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SubentryListViewModel subentry = this.mSubentry;
        RecyclerView.Adapter adapter = null;
        int spanCountGet = 0;
        SearchViewModel item = this.mItem;

        // 0x15 (0x1|0x4|0x10) guards the adapter, 0x19 (0x1|0x8|0x10) the span count and 0x12
        // (0x2|0x10) the FAB models, and 0x1d is the union of the subentry bits. For example, a
        // span-count change (id 118) sets only 0x8, so setSpanCount runs and the adapter is left
        // in place. With a null subentry, the adapter is set to null and the span count to 0.
        if ((dirtyFlags & 0x1dL) != 0) {
            if ((dirtyFlags & 0x15L) != 0) {
                if (subentry != null) {
                    adapter = subentry.getAdapter();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (subentry != null) {
                    spanCountGet = subentry.getSpanCount();
                }
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.fabScrim.setViewModel(item);
            this.searchFab.setViewModel(item);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            RecyclerViewBindingAdapters.setAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            RecyclerViewBindingAdapters.setSpanCount(this.recyclerView, spanCountGet);
        }
        // The child bindings run after the models have been passed to them, so those models take
        // effect in the same pass.
        executeBindingsOn(fabScrim);
        executeBindingsOn(searchFab);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included layout also counts as pending for this screen.
        if (fabScrim.hasPendingBindings()) {
            return true;
        }
        if (searchFab.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is the full-refresh bit and is part of every mask. The included bindings are
            // invalidated as well, so they redraw completely.
            dirtyFlags = 0x10L;
        }
        fabScrim.invalidateAll();
        searchFab.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 153 routes to setSubentry and 49 to setItem; any other id returns false.
        if (153 == variableId) {
            setSubentry((SubentryListViewModel) variable);
        } else if (49 == variableId) {
            setItem((SearchViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is forwarded to both included bindings, so their observed values follow the
        // same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        fabScrim.setLifecycleOwner(lifecycleOwner);
        searchFab.setLifecycleOwner(lifecycleOwner);
    }
}
