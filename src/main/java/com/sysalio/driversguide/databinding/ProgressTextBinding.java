/*
 * Binds a download status model to a ProgressBar and two TextViews in a layout with several root
 * views. The model's message fills one text view, its ObservableInt progress drives the bar, and a
 * click on the message view calls complete() on the model. Change callbacks from the model and
 * from the progress value mark dirty bits, and executeBindings re-reads only the values those bits
 * touch. The ObservableInt is fetched from the model on each progress pass, so its registration is
 * renewed there rather than in setModel.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysalio.driversguide.listeners.IndexedClickListener;
import com.sysalio.driversguide.ui.loading.DownloadStatusViewModel;

public class ProgressTextBinding extends IncludedDownloadStatusBinding
        implements IndexedClickListener.ClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final TextView mboundView1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Bits: 0x1 is the progress value or model field 106, 0x2 a new model, 0x4 model field 39 and
     * 0x8 a full invalidate.
     */
    private long mDirtyFlags = -1L;

    public ProgressTextBinding(@NonNull final DataBindingComponent bindingComponent,
                               @NonNull View[] roots) {
        // mapBindings walks all root views into three slots: a text view at 0, the ProgressBar at
        // 1 and the message view at 2; roots[0] becomes the base root.
        this(bindingComponent, roots,
                ViewDataBinding.mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }

    private ProgressTextBinding(final DataBindingComponent bindingComponent, final View[] roots,
                                final Object[] bindings) {
        super(bindingComponent, roots[0], 2, (TextView) bindings[2], (ProgressBar) bindings[1]);
        this.messageView.setTag(null);
        this.progressBar.setTag(null);
        this.mboundView1 = (TextView) bindings[0];
        this.mboundView1.setTag(null);
        setRootTag(roots);
        // listeners
        mCallback2 = new IndexedClickListener(this, 1);
        // Runs after mCallback2 is created, since the 0x8 pass attaches it.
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
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (153 == variableId) {
            setModel((DownloadStatusViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable DownloadStatusViewModel progressModel) {
        // Index 1 observes the model itself; index 0 is kept for the progress ObservableInt and is
        // set in executeBindings.
        updateRegistration(1, progressModel);
        this.progressModel = progressModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onProgressValueChanged((ObservableInt) object, fieldId);
            case 1:
                return onProgressModelChanged((DownloadStatusViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onProgressValueChanged(ObservableInt ProgressValue, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 106 shares bit 0x1 with a change of the ObservableInt, so either one re-reads the
     * progress; field 39 re-reads the message and field 0 marks a whole-model change.
     */
    private boolean onProgressModelChanged(DownloadStatusViewModel ProgressModel, int fieldId) {
        if (fieldId == 106) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 39) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 0) {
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
        int progressModelProgressValue = 0;
        ObservableInt progressModelProgressValue1 = null;
        String progressModelMessage = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        DownloadStatusViewModel progressModel = this.progressModel;
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xeL) != 0) {
                progressModelMessage = progressModel == null ? null : progressModel.getMessage();
            }
            // 0xb is 0x8|0x2|0x1. Registering the freshly read ObservableInt as local field 0
            // keeps tracking working when a model swaps in a new progress object; with a null
            // model the progress stays 0.
            if ((dirtyFlags & 0xbL) != 0) {
                progressModelProgressValue1 = progressModel == null ? null : progressModel.getProgress();
                updateRegistration(0, progressModelProgressValue1);

                if (progressModelProgressValue1 != null) {
                    progressModelProgressValue = progressModelProgressValue1.get();
                }
            }
        }
        // Only invalidateAll sets 0x8, so the listener and the bar maximum of 1000 are applied
        // once per full refresh; a progress of 250 then fills a quarter of the bar.
        if ((dirtyFlags & 0x8L) != 0) {
            this.messageView.setOnClickListener(mCallback2);
            this.progressBar.setMax(1000);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.progressBar.setProgress(progressModelProgressValue);
        }
        // 0xe is 0x8|0x4|0x2, and a null model clears the text.
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, progressModelMessage);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onViewClicked(int position, android.view.View callbackArg_0) {
        // The model is read at click time; a null model makes the click do nothing, and the
        // position argument is unused.
        DownloadStatusViewModel progressModel = this.progressModel;
        boolean progressModelJavaLangObjectNull = false;

        progressModelJavaLangObjectNull = (progressModel) != (null);
        if (progressModelJavaLangObjectNull) {
            progressModel.complete();
        }
    }
}
