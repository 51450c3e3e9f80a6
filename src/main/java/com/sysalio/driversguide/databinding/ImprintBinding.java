/*
 * Binds an ImprintViewModel to the imprint card's RecyclerView, handing the view model's adapter
 * and layout manager to RecyclerViewBindingAdapters. The view model is the only observed object,
 * at local slot 0. Its notifications set bits in mDirtyFlags, and executeBindings uses those bits
 * to decide which of the two setters to run again.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.home.imprint.ImprintAdapter;
import com.sysalio.driversguide.ui.home.imprint.ImprintViewModel;
import com.sysalio.driversguide.util.RecyclerViewBindingAdapters;

public class ImprintBinding extends ImprintItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * The RecyclerView in bindings slot 1 has no id mapping and is reached only through this
     * field.
     */
    private final RecyclerView mboundView1;

    static {
        // imprint_back and imprint_title take slots 2 and 3, after the root card at 0 and the list
        // at 1, which is why mapBindings is given 4 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imprint_back, 2);
        sViewsWithIds.put(R.id.imprint_title, 3);
    }
    private long mDirtyFlags = -1L;

    public ImprintBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ImprintBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A single local observable slot is reserved, for the view model.
        super(bindingComponent, root, 1
                , (ImageView) bindings[2]
                , (CardView) bindings[0]
                , (TextView) bindings[3]
                );
        this.cardView.setTag(null);
        this.mboundView1 = (RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-bind bit. It is part of both 0xb and 0xd, so both the adapter
                // and the layout manager are applied.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (153 == variableId) {
            setImprint((ImprintViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImprint(ImprintViewModel Imprint) {
        updateRegistration(0, Imprint);
        this.mImprint = Imprint;
        synchronized(this) {
            // 0x1 is in both masks, so a new model refreshes the adapter and the layout manager
            // together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((ImprintViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Id 0 (whole object) sets 0x1 and refreshes both. Id 2 sets 0x2 for the adapter only, and id
     * 83 sets 0x4 for the layout manager only. Any other id returns false and requests nothing.
     */
    private boolean onViewModelChanged(ImprintViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 83) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ImprintViewModel imprint = mImprint;
        ImprintAdapter imprintAdapter = null;
        RecyclerView.LayoutManager imprintLayoutManager = null;

        // 0xf spans all four bits, so an empty flag set skips every read.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb is 0x1, 0x2 and 0x8: a replaced view model, an adapter change or a full bind.
            if ((dirtyFlags & 0xbL) != 0) {

                    // With a null model, the adapter and layout manager stay null and are passed
                    // on as null.
                    if (imprint != null) {
                        // read imprint.adapter
                        imprintAdapter = imprint.getAdapter();
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {

                    if (imprint != null) {
                        // read imprint.layoutManager
                        imprintLayoutManager = imprint.getLayoutManager();
                    }
            }
        }
        // For example, a notification with id 83 leaves the flags at 0x4. That fails 0xb and
        // passes 0xd, so only the layout manager is applied again.
        if ((dirtyFlags & 0xbL) != 0) {

            RecyclerViewBindingAdapters.setAdapter(this.mboundView1, imprintAdapter);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            RecyclerViewBindingAdapters.setLayoutManager(this.mboundView1, imprintLayoutManager);
        }
    }
}
