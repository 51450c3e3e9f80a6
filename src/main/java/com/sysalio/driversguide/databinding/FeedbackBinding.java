/*
 * Drives a feedback screen built from three included layouts: a toolbar, a rating form and a
 * confirmation view. A toolbar model and a rating model arrive through setVariable or their
 * setters, and each marks a dirty bit, as do change callbacks from the observed models.
 * executeBindings snapshots the bits and passes the toolbar model to the toolbar include and the
 * rating model to the other two. It then shows or hides the form and confirmation roots from the
 * model's visibility getters and flushes each include. Invalidation, pending checks and the
 * lifecycle owner are forwarded to all three includes.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.feedback.RatingViewModel;
import com.sysalio.driversguide.ui.loading.ToolbarViewModel;

public class FeedbackBinding extends FeedbackBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;
    @Nullable
    private final FeedbackBaseBinding mboundView3;
    @Nullable
    private final FeedbackBinding2 mboundView4;

    static {
        // Five binding slots: the RelativeLayout at slot 1 holds the includes, which sit at slots
        // 2, 3 and 4 with the listed layouts.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1,
                new String[]{"view_toolbar", "view_feedback_rating", "view_feedback_confirmation"},
                new int[]{2, 3, 4},
                new int[]{R.layout.view_toolbar, R.layout.view_feedback_rating,
                        R.layout.view_feedback_confirmation});
        sViewsWithIds = null;
    }

    /**
     * Bits: 0x1 is a toolbar binding change, 0x2 the toolbar model, 0x4 the rating model, 0x8
     * rating field 54, 0x10 rating field 53 and 0x20 a full invalidate.
     */
    private long mDirtyFlags = -1L;

    public FeedbackBinding(@NonNull final DataBindingComponent bindingComponent,
                           @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FeedbackBinding(final DataBindingComponent bindingComponent,
                            final View root, final Object[] bindings) {
        // Slot 2 is the toolbar include, handed to the base class; three local fields are tracked,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 3, (AbstractToolbarBinding) bindings[2]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (FeedbackBaseBinding) bindings[3];
        // Registers each include as contained in this binding so it rebinds as part of this
        // binding's passes.
        setContainedBinding(this.mboundView3);
        this.mboundView4 = (FeedbackBinding2) bindings[4];
        setContainedBinding(this.mboundView4);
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
        // Pending work in any include counts, so this binding reports true while a child still
        // waits to rebind even when its own bits are clear.
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView3.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        // Each include is invalidated too, so a full refresh reaches their own views and not just
        // the values this binding passes down.
        this.toolbar.invalidateAll();
        this.mboundView3.invalidateAll();
        this.mboundView4.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (133 == variableId) {
            setToolbarViewModel((ToolbarViewModel) variable);
        } else if (153 == variableId) {
            setViewModel((RatingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setToolbarViewModel(@Nullable ToolbarViewModel toolbarModel) {
        // Local field 1 observes the toolbar model; this copy reaches the toolbar include only in
        // executeBindings, when bit 0x2 or 0x20 is set.
        updateRegistration(1, toolbarModel);
        this.toolbarModel = toolbarModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(133);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable RatingViewModel feedbackModel) {
        // Local field 2 observes the rating model; a new model sets 0x4, which re-reads both
        // visibilities and re-passes the model to the rating and confirmation includes.
        updateRegistration(2, feedbackModel);
        this.feedbackModel = feedbackModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
        this.mboundView3.setLifecycleOwner(lifecycleOwner);
        this.mboundView4.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onToolbarChanged((AbstractToolbarBinding) object, fieldId);
            case 1:
                return onToolbarModelChanged((ToolbarViewModel) object, fieldId);
            case 2:
                return onFeedbackModelChanged((RatingViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onToolbarChanged(AbstractToolbarBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onToolbarModelChanged(ToolbarViewModel ToolbarModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 54 affects only the form visibility (0x8) and field 53 only the confirmation
     * visibility (0x10), so a change to one leaves the other include's visibility alone.
     */
    private boolean onFeedbackModelChanged(RatingViewModel FeedbackModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 54) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 53) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int feedbackModelFormVisibility = 0;
        int feedbackModelSubmittedVisibility = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ToolbarViewModel toolbarModel = this.toolbarModel;
        RatingViewModel feedbackModel = this.feedbackModel;
        // 0x22 is 0x2|0x20: a new toolbar model or a full invalidate.
        final boolean l0ToolbarModelBoolean = (dirtyFlags & 0x22L) != 0;
        // 0x3c covers every bit that can change the rating values; 0x2c (0x4|0x8|0x20) guards the
        // form visibility and 0x34 (0x4|0x10|0x20) the confirmation visibility. With a null model
        // both stay 0, which is View.VISIBLE, so both includes show.
        if ((dirtyFlags & 0x3cL) != 0) {
            if ((dirtyFlags & 0x2cL) != 0) {
                if (feedbackModel != null) {
                    // read feedbackModel.formVisibility
                    feedbackModelFormVisibility = feedbackModel.getFormVisibility();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (feedbackModel != null) {
                    // read feedbackModel.submittedVisibility
                    feedbackModelSubmittedVisibility = feedbackModel.getSubmittedVisibility();
                }
            }
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.mboundView3.setFeedbackViewModel(feedbackModel);
            this.mboundView4.setFeedbackViewModel(feedbackModel);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            this.mboundView3.getRoot().setVisibility(feedbackModelFormVisibility);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.mboundView4.getRoot().setVisibility(feedbackModelSubmittedVisibility);
        }
        if (l0ToolbarModelBoolean) {
            this.toolbar.setViewModel(toolbarModel);
        }
        // Includes are flushed last, after they have received their models above, so those values
        // are applied in this same pass.
        ViewDataBinding.executeBindingsOn(this.toolbar);
        ViewDataBinding.executeBindingsOn(this.mboundView3);
        ViewDataBinding.executeBindingsOn(this.mboundView4);
    }
}
