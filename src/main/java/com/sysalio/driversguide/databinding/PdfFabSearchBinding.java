/*
 * Binds a PDF list screen: a RecyclerView whose adapter and span count come from a PDF view model,
 * plus two included layouts that receive a search model. Both models are observed as local fields,
 * and their setters and change callbacks mark bits in mDirtyFlags. executeBindings snapshots and
 * clears those bits, applies only the values whose bits are set, then flushes both includes.
 * Invalidation, pending checks and the lifecycle owner are forwarded to the includes.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.home.pdf.PdfViewModel;
import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.sysalio.driversguide.ui.injection.PdfListAdapter;
import com.sysalio.driversguide.util.RecyclerViewBindingAdapters;

public class PdfFabSearchBinding extends PdfFabBindingBase {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final AbstractSettingsItemBinding mboundView2;
    @NonNull
    private final SearchFabBinding mboundView3;

    static {
        // Four slots: the root ConstraintLayout at 0, the RecyclerView at 1, and the
        // view_fab_scrim and view_search_fab includes at 2 and 3 inside the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
                new String[]{"view_fab_scrim", "view_search_fab"},
                new int[]{2, 3},
                new int[]{R.layout.view_fab_scrim, R.layout.view_search_fab});
        sViewsWithIds = null;
    }

    /**
     * Bits: 0x1 is the PDF model, 0x2 the search model, 0x4 PDF field 102, 0x8 PDF field 118 and
     * 0x10 a full invalidate.
     */
    private long mDirtyFlags = -1L;

    public PdfFabSearchBinding(@NonNull final DataBindingComponent bindingComponent,
                               @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PdfFabSearchBinding(final DataBindingComponent bindingComponent, final View root,
                                final Object[] bindings) {
        // Two local fields are observed, index 0 for the PDF model and index 1 for the search
        // model, matching onFieldChange.
        super(bindingComponent, root, 2, (RecyclerView) bindings[1],
                (ConstraintLayout) bindings[0]);
        this.mboundView2 = (AbstractSettingsItemBinding) bindings[2];
        setContainedBinding(this.mboundView2);
        this.mboundView3 = (SearchFabBinding) bindings[3];
        setContainedBinding(this.mboundView3);
        this.recyclerView.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending include also counts as pending work for this binding.
        if (this.mboundView2.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        // Invalidating the includes too makes a full refresh re-apply their own bindings.
        this.mboundView2.invalidateAll();
        this.mboundView3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (153 == variableId) {
            setPdfModel((PdfViewModel) variable);
        } else if (49 == variableId) {
            setFabSearchModel((SearchViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPdfModel(@Nullable PdfViewModel pdfModel) {
        // Registration at index 0 routes the PDF model's change callbacks to onPdfModelChanged.
        updateRegistration(0, pdfModel);
        this.pdfModel = pdfModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    public void setFabSearchModel(@Nullable SearchViewModel fabSearchModel) {
        // Index 1 observes the search model, and only its whole-object change (field 0) is
        // handled; either path sets 0x2, which re-passes the model to both includes.
        updateRegistration(1, fabSearchModel);
        this.fabSearchModel = fabSearchModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView2.setLifecycleOwner(lifecycleOwner);
        this.mboundView3.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onPdfModelChanged((PdfViewModel) object, fieldId);
            case 1:
                return onFabSearchModelChanged((SearchViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Field 102 sets 0x4, which refreshes the adapter, and field 118 sets 0x8, which refreshes the
     * span count; other field ids are ignored.
     */
    private boolean onPdfModelChanged(PdfViewModel PdfModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 102) {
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

    private boolean onFabSearchModelChanged(SearchViewModel FabSearchModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int pdfModelVisibleCount = 0;
        PdfListAdapter pdfModelPdfList = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PdfViewModel pdfModel = this.pdfModel;
        SearchViewModel fabSearchModel = this.fabSearchModel;
        // 0x1d is 0x1|0x4|0x8|0x10, every bit that touches the PDF model. Example: a field-118
        // change leaves dirtyFlags at 0x8, so 0x19 matches and the span count is re-read, while
        // 0x15 fails and the adapter is left in place.
        if ((dirtyFlags & 0x1dL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                if (pdfModel != null) {
                    // read pdfModel.visibleCount
                    pdfModelVisibleCount = pdfModel.getVisibleCount();
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (pdfModel != null) {
                    // read pdfModel.pdfList
                    pdfModelPdfList = pdfModel.getPdfList();
                }
            }
        }
        // 0x12 is 0x2|0x10: the same search model, possibly null, is passed to both includes.
        if ((dirtyFlags & 0x12L) != 0) {
            this.mboundView2.setViewModel(fabSearchModel);
            this.mboundView3.setViewModel(fabSearchModel);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // With a null PDF model the adapter passed is null and the span count is 0; how those
            // values are applied is decided in RecyclerViewBindingAdapters.
            RecyclerViewBindingAdapters.setAdapter(this.recyclerView, pdfModelPdfList);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            RecyclerViewBindingAdapters.setSpanCount(this.recyclerView, pdfModelVisibleCount);
        }
        // The includes run their pending bindings after receiving the model above, within this
        // same pass.
        ViewDataBinding.executeBindingsOn(this.mboundView2);
        ViewDataBinding.executeBindingsOn(this.mboundView3);
    }
}
