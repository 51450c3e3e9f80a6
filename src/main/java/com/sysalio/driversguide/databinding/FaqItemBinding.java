/*
 * Binds an FAQ item model to a single TextView that shows the model's question and, when clicked,
 * asks the model to open its details. Setting the model, or a change the model reports, marks bits
 * in mDirtyFlags; executeBindings takes and clears those bits under a lock and re-reads the
 * question when any bit is set. The click listener is attached only on the full-invalidate pass
 * and routes through onViewClicked.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysalio.driversguide.listeners.IndexedClickListener;
import com.sysalio.driversguide.ui.home.imprint.faq.FaqItemModel;

public class FaqItemBinding extends FaqItemBindingBase implements IndexedClickListener.ClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final TextView mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Bit 0x1 marks a new or wholly changed model, 0x2 field change 130 on the model, and 0x4 a
     * full invalidate; -1 keeps hasPendingBindings true until the constructor's invalidateAll sets
     * 0x4.
     */
    private long mDirtyFlags = -1L;

    public FaqItemBinding(@NonNull final DataBindingComponent bindingComponent,
                          @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FaqItemBinding(final DataBindingComponent bindingComponent, final View root,
                           final Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new IndexedClickListener(this, 1);
        // Runs after mCallback1 exists, because the 0x4 pass it schedules attaches that listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (153 == variableId) {
            setFaqViewModel((FaqItemModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFaqViewModel(@Nullable FaqItemModel faqItemModel) {
        // Registers the model as local field 0 so its change callbacks reach onFieldChange; the
        // bit is set under the lock so a concurrent executeBindings either sees it or leaves it
        // for the next pass.
        updateRegistration(0, faqItemModel);
        this.faqItemModel = faqItemModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFaqItemModelChanged((FaqItemModel) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 reports a change to the whole model and maps to 0x1, and 130 maps to 0x2; any
     * other id returns false and schedules no rebind.
     */
    private boolean onFaqItemModelChanged(FaqItemModel FaqItemModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 130) {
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
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        FaqItemModel faqItemModel = this.faqItemModel;
        String faqItemModelText = null;

        // Mask 7 is 0x1|0x2|0x4, so a model swap, a field-130 change or a full invalidate all
        // re-read the question; a null model sets the text to null.
        if ((dirtyFlags & 7) != 0) {
            faqItemModelText = faqItemModel == null ? null : faqItemModel.getQuestion();
        }
        if ((dirtyFlags & 7) != 0) {
            TextViewBindingAdapter.setText(this.mboundView0, faqItemModelText);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onViewClicked(int position, android.view.View callbackArg_0) {
        // Reads the field at click time, so the model bound most recently receives openDetails;
        // the position argument is unused and a null model makes the click do nothing.
        FaqItemModel faqItemModel = this.faqItemModel;
        boolean faqItemModelJavaLangObjectNull = false;

        faqItemModelJavaLangObjectNull = (faqItemModel) != (null);
        if (faqItemModelJavaLangObjectNull) {
            faqItemModel.openDetails();
        }
    }
}
