/*
 * Binds a GarageStatus to a progress bar and an image in a layout that has more than one root
 * view. Two slots are observed: slot 1 is the model itself, and slot 0 is the ObservableInt
 * returned by its getProgress. A new value in that ObservableInt therefore updates the bar without
 * the model being replaced. Clicking the image marks the current model selected.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.listeners.IndexedClickListener;
import com.sysalio.driversguide.ui.garage.items.GarageStatus;

public class GarageProgressBinding extends GarageItemBinding2 implements IndexedClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final View.OnClickListener mImageClickListener;

    /**
     * Bits: 0x1 is the progress value, 0x2 is the model replaced or all its properties changed,
     * and 0x4 is a full rebind. The mask 0x7 covers all three.
     */
    private long mDirtyFlags = -1L;

    public GarageProgressBinding(DataBindingComponent bindingComponent, View[] roots) {
        // There are two slots: bindings[0] is the progress bar and bindings[1] is the image. The
        // first root becomes the binding's root.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }

    private GarageProgressBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 2
                , (ImageView) bindings[1]
                , (ProgressBar) bindings[0]
        );
        this.imageView.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(roots);
        mImageClickListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        if (153 == variableId) {
            setViewModel((GarageStatus) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(GarageStatus viewModel) {
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return setProgressDirty((ObservableInt) object, fieldId);
            case 1 :
                return setViewModelDirty((GarageStatus) object, fieldId);
        }
        return false;
    }

    private boolean setProgressDirty(ObservableInt Progress, int fieldId) {
        // ObservableInt reports each of its changes with field id 0, which this turns into bit
        // 0x1.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    // A change of the progress property (id 106) marks the progress value dirty
    private boolean setViewModelDirty(GarageStatus ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 106) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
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
        ObservableInt progressProgress = null;
        GarageStatus viewModel = this.viewModel;
        int progressProgressGet = 0;

        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    progressProgress = viewModel.getProgress();
                }
                // Slot 0 is re-registered on each pass, so the binding follows whichever
                // ObservableInt the model currently returns. With no model, null is registered and
                // the progress falls back to 0.
                updateRegistration(0, progressProgress);

                if (progressProgress != null) {
                    progressProgressGet = progressProgress.get();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
                // The maximum is set before the progress below. On the first bind, a value above
                // the default maximum of 100 is therefore not clamped. On a 0 to 1000 scale, for
                // example, 500 shows half.
                this.imageView.setOnClickListener(mImageClickListener);
                this.progressBar.setMax(1000);
        }
        if ((dirtyFlags & 0x7L) != 0) {
                this.progressBar.setProgress(progressProgressGet);
        }
    }

    @Override
    public final void onViewClicked(int sourceId, View view) {
        GarageStatus viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.markSelected();
        }
    }
}
