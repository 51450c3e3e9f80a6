/*
 * Binds a SubentryItemViewModel to a row made of a ConstraintLayout, an icon image, and title and
 * subtitle texts, and sends row clicks back to the model. The model is observed as local field 0,
 * and each of its property ids sets one bit in mDirtyFlags. executeBindings then rereads only the
 * matching getters and applies the values through view setters, the stock text and padding
 * adapters, and a Picasso adapter for the icon. A click on the row calls resolveIntent on the
 * current model, if one is set.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.sysalio.driversguide.listeners.IndexedClickListener;
import com.sysalio.driversguide.ui.common.subentry.SubentryItemViewModel;
import com.sysalio.driversguide.util.PicassoBindingAdapters;

public class SubentryRowBinding extends SubentryBinding implements IndexedClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final View.OnClickListener mRowClickListener;
    /**
     * The base class exposes only the image view, so these row views are kept here.
     */
    private final ConstraintLayout mRootLayout;
    private final TextView mSubtitleView;
    private final TextView mTitleView;

    /**
     * Bits: 0x1 model replaced or all changed, 0x2 padding, 0x4 icon visibility, 0x8 image source,
     * 0x10 subtitle, 0x20 text size, 0x40 title, 0x80 title visibility, 0x100 full rebind.
     */
    private long mDirtyFlags = -1L;

    public SubentryRowBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots are mapped: bindings[0] is the root layout, [1] the image, [2] the subtitle
        // and [3] the title. The 1 passed to super is the number of observed fields, which is just
        // the model.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SubentryRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ImageView) bindings[1]
        );
        this.imageView.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mSubtitleView = (TextView) bindings[2];
        this.mSubtitleView.setTag(null);
        this.mTitleView = (TextView) bindings[3];
        this.mTitleView.setTag(null);
        setRootTag(root);
        mRowClickListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 alone matches every mask in executeBindings.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 153 is the viewModel variable id, and any other id returns false.
        if (153 == variableId) {
            setViewModel((SubentryItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(SubentryItemViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return setFieldDirty((SubentryItemViewModel) object, fieldId);
        }
        return false;
    }

    // Maps a changed property id of the view model to its dirty bit
    private boolean setFieldDirty(SubentryItemViewModel ViewModel, int fieldId) {
        // For example, a subtitle change (id 97) sets 0x10. In executeBindings only mask 0x111
        // contains that bit, so only getSubtitle is called and only the subtitle text is set. Id 0
        // sets 0x1, which every mask contains.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 101) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 71) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 70) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 97) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 132) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults reach the views while no model is set: null texts and image source, and 0
        // for size, padding and both visibilities. setVisibility reads 0 as VISIBLE.
        float viewModelTextSize = 0f;
        SubentryItemViewModel viewModel = this.viewModel;
        String viewModelTitle = null;
        com.squareup.picasso.RequestCreator viewModelImageSource = null;
        int viewModelIconVisibility = 0;
        String viewModelSubtitle = null;
        int viewModelTitleVisibility = 0;
        int viewModelPaddingVertical = 0;

        // 0x1ff covers all nine bits, and each inner mask is one property bit plus 0x1 and 0x100.
        if ((dirtyFlags & 0x1ffL) != 0) {
            if ((dirtyFlags & 0x121L) != 0) {
                if (viewModel != null) {
                    viewModelTextSize = viewModel.getTextSize();
                }
            }
            if ((dirtyFlags & 0x181L) != 0) {
                if (viewModel != null) {
                    viewModelTitleVisibility = viewModel.getTitleVisibility();
                }
            }
            if ((dirtyFlags & 0x111L) != 0) {
                if (viewModel != null) {
                    viewModelSubtitle = viewModel.getSubtitle();
                }
            }
            if ((dirtyFlags & 0x141L) != 0) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                }
            }
            if ((dirtyFlags & 0x103L) != 0) {
                if (viewModel != null) {
                    viewModelPaddingVertical = viewModel.getPaddingVertical();
                }
            }
            if ((dirtyFlags & 0x105L) != 0) {
                if (viewModel != null) {
                    viewModelIconVisibility = viewModel.getIconVisibility();
                }
            }
            if ((dirtyFlags & 0x109L) != 0) {
                if (viewModel != null) {
                    viewModelImageSource = viewModel.getImageSource();
                }
            }
        }
        // Icon visibility and image source use separate masks, 0x105 and 0x109, so a change to one
        // leaves the other untouched.
        if ((dirtyFlags & 0x105L) != 0) {
                this.imageView.setVisibility(viewModelIconVisibility);
        }
        if ((dirtyFlags & 0x109L) != 0) {
                PicassoBindingAdapters.setPicassoSource(this.imageView, viewModelImageSource);
        }
        // The click listener never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x100L) != 0) {
                this.mRootLayout.setOnClickListener(mRowClickListener);
        }
        if ((dirtyFlags & 0x103L) != 0) {
                // Only the root's top padding is set from getPaddingVertical.
                ViewBindingAdapter.setPaddingTop(this.mRootLayout, viewModelPaddingVertical);
        }
        if ((dirtyFlags & 0x111L) != 0) {
                TextViewBindingAdapter.setText(this.mSubtitleView, viewModelSubtitle);
        }
        if ((dirtyFlags & 0x121L) != 0) {
                // The model's text size is applied only to the subtitle view, and the title's size
                // is not set here.
                TextViewBindingAdapter.setTextSize(this.mSubtitleView, viewModelTextSize);
        }
        if ((dirtyFlags & 0x141L) != 0) {
                TextViewBindingAdapter.setText(this.mTitleView, viewModelTitle);
        }
        if ((dirtyFlags & 0x181L) != 0) {
                this.mTitleView.setVisibility(viewModelTitleVisibility);
        }
    }

    @Override
    public final void onViewClicked(int sourceId, View view) {
        SubentryItemViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.resolveIntent();
        }
    }
}
