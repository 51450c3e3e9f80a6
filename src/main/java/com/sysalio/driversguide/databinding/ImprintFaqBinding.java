/*
 * Binds a FAQViewModel to a RecyclerView inside a FrameLayout, giving the list a layout manager,
 * an adapter and an item decoration taken from the view model. setFaqItem and observed property
 * changes set bits in mDirtyFlags and request a rebind. executeBindings takes the bits and clears
 * them under the lock, then applies only the parts whose bits are set, through
 * RecyclerViewBindingAdapters.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.ui.home.imprint.faq.FAQViewModel;
import com.sysalio.driversguide.util.RecyclerViewBindingAdapters;

public class ImprintFaqBinding extends FaqBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final FrameLayout frame;
    private final RecyclerView recyclerView;

    public ImprintFaqBinding(DataBindingComponent bindingComponent, View root) {
        // There are two binding slots: slot 0 is the frame and slot 1 the recycler view. No views
        // are included and none are looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ImprintFaqBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observable slot, which setFaqItem uses as registration 0.
        super(bindingComponent, root, 1
            );
        this.frame = (FrameLayout) bindings[0];
        this.frame.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first bind fills all three list properties.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is the full-refresh bit. Every mask tested in executeBindings contains
                // it, so all three setters run.
                mDirtyFlags = 0x10L;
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
        // Only variable id 153 is accepted; any other id returns false and changes nothing.
        if (153 == variableId) {
            setFaqItem((FAQViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFaqItem(FAQViewModel faqItem) {
        // Slot 0 sends the item's property notifications to case 0 of onFieldChange.
        updateRegistration(0, faqItem);
        this.mFaqItem = faqItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFaqItem((FAQViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFaqItem(FAQViewModel FaqItem, int fieldId) {
        // Field 0 marks the whole item with 0x1. Fields 83, 50 and 78 set 0x2, 0x4 and 0x8, which
        // executeBindings maps to the layout manager, the adapter and the decoration. Any other id
        // returns false and sets no bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 83) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 50) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 78) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
        FAQViewModel faqItem = mFaqItem;
        androidx.recyclerview.widget.DividerItemDecoration listDecoration = null;
        RecyclerView.LayoutManager linearLayoutManager = null;
        RecyclerView.Adapter adapter = null;

        // Each mask joins the item bit 0x1, the full bit 0x10 and one property bit. For example,
        // field 50 sets 0x4, so 0x4 & 0x15 is nonzero and only the adapter is read and set again.
        // A null item gives null for all three values.
        if ((dirtyFlags & 0x1fL) != 0) {
            linearLayoutManager = ((dirtyFlags & 0x13L) != 0 && faqItem != null) ? faqItem.getLayoutManager() : null;
            adapter = ((dirtyFlags & 0x15L) != 0 && faqItem != null) ? faqItem.getAdapter() : null;
            listDecoration = ((dirtyFlags & 0x19L) != 0 && faqItem != null) ? faqItem.getItemDecoration() : null;
        }
        if ((dirtyFlags & 0x13L) != 0) {
            RecyclerViewBindingAdapters.setLayoutManager(this.recyclerView, linearLayoutManager);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            RecyclerViewBindingAdapters.setAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            RecyclerViewBindingAdapters.addItemDecoration(this.recyclerView, listDecoration);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
