/*
 * Binds one feedback row to a RatingViewModel: a message text and a single button. Setting the
 * view model, or a change notification from it, sets bits in dirtyFlags and requests a rebind.
 * executeBindings then reads and clears those bits, re-reads only the getters whose bit is set,
 * and pushes the results into the views. A button tap reaches onViewClicked through the
 * IndexedClickListener and calls openStore on whatever view model is bound at that moment.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysalio.driversguide.listeners.IndexedClickListener;
import com.sysalio.driversguide.ui.feedback.RatingViewModel;

public class FeedbackItemBinding extends FeedbackBinding2
        implements IndexedClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout rootLayout;
    private final TextView messageText;
    private final Button actionButton;

    private final android.view.View.OnClickListener actionClickListener;

    /**
     * Pending work as bits: 0x1 means the view model was replaced or changed as a whole, 0x2 means
     * field 52 changed, 0x4 means field 51 changed, and 0x8 means a full refresh. Starting at -1
     * marks every bit before the first pass.
     */
    private long dirtyFlags = -1L;

    public FeedbackItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FeedbackItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observable slot, which setFeedbackViewModel uses as local field
        // 0.
        super(bindingComponent, root, 1);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageText = (TextView) bindings[1];
        this.messageText.setTag(null);
        this.actionButton = (Button) bindings[2];
        this.actionButton.setTag(null);
        setRootTag(root);
        // listeners
        actionClickListener = new IndexedClickListener(this, 1);
        // Schedules the first full bind, and the click listener is attached only during that pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing is enough, because both text masks and the listener
            // check include 0x8.
            dirtyFlags = 0x8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 153 is accepted. Any other id returns false so the caller can tell the
        // value was not applied.
        if (153 == variableId) {
            setFeedbackViewModel((RatingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFeedbackViewModel(RatingViewModel feedbackViewModel) {
        // Moves the slot 0 registration to the new object, so its notifications arrive in
        // onFieldChange case 0. Passing null simply drops the observation.
        updateRegistration(0, feedbackViewModel);
        this.mFeedbackViewModel = feedbackViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFeedbackItemChanged((RatingViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onFeedbackItemChanged(RatingViewModel feedbackItem, int fieldId) {
        // Field id 0 signals that all properties changed, so it is handled like replacing the view
        // model.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 51) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String messageTextResource = null;
        RatingViewModel feedbackItem = this.mFeedbackViewModel;
        int buttonTextResource = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Flags are taken and cleared under the lock. A change that arrives during this pass
            // sets fresh bits and triggers another pass instead of being lost.
            this.dirtyFlags = 0L;
        }
        if ((0xfL & dirtyFlags) != 0L) {
            // 0xd is 0x1|0x4|0x8. For example, a field 51 change sets 0x4, which passes this mask
            // but not 0xb, so only the button text is refreshed.
            if ((dirtyFlags & 0xdL) != 0L) {
                if (feedbackItem != null) {
                    buttonTextResource = feedbackItem.getAcknowledgementTextId();
                }
            }
            if ((dirtyFlags & 0xbL) != 0L) {
                if (feedbackItem != null) {
                    messageTextResource = feedbackItem.getAcknowledgementText();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {
            // api target 1
            TextViewBindingAdapter.setText(this.messageText, messageTextResource);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1
            if (buttonTextResource != 0) {
                this.actionButton.setText(buttonTextResource);
            } else {
                this.actionButton.setText(null);
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1
            this.actionButton.setOnClickListener(this.actionClickListener);
        }
    }

    @Override
    public final void onViewClicked(int sourceId, android.view.View callbackView) {
        RatingViewModel feedbackViewModel = this.mFeedbackViewModel;
        boolean feedbackViewModelFeedbackItemChecked = false;
        // With no view model bound, the tap does nothing.
        feedbackViewModelFeedbackItemChecked = (feedbackViewModel != null ? true : false);
        if (feedbackViewModelFeedbackItemChecked) {
            feedbackViewModel.openStore();
        }
    }
}
