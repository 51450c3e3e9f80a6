/*
 * Binds an FAQ detail model to a scrolling screen with a question title and an answer body.
 * setItem or setVariable stores the model, registers it for change callbacks and marks it dirty,
 * while property changes arriving through onFieldChange set narrower dirty bits. executeBindings
 * takes and clears the bits under the lock and rewrites only the text views whose bits are set.
 * Bit 0x8 marks a full refresh and belongs to both masks.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysalio.driversguide.ui.home.imprint.faq.FAQDetailViewModel;

public class FragmentFaqDetailBinding extends ImprintBinding2 {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = null;

    @NonNull
    private final ScrollView rootLayout;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView bodyView;
    private long dirtyFlags = 0xffffffffffffffffL;

    public FragmentFaqDetailBinding(@NonNull DataBindingComponent bindingComponent,
                                    @NonNull View root) {
        // mapBindings fills a three-slot array with the root at index 0 and the two text views at
        // 1 and 2, found through their binding tags.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3,
                        includedLayouts, viewIds));
    }

    private FragmentFaqDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
                                     Object[] bindings) {
        // One local field, index 0, is observed: the FAQ detail model.
        super(bindingComponent, root, 1
        );
        this.rootLayout = (ScrollView) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.bodyView = (TextView) bindings[2];
        this.bodyView.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flags with the full-refresh bit 0x8 and schedules the
        // first binding pass.
        invalidateAll();
    }

    /**
     * Maps a model property id to a dirty bit: 0 (whole object) sets 0x1, 107 sets 0x2 for the
     * title and 6 sets 0x4 for the body. Any other id returns false, so no rebind is requested.
     */
    private boolean onChangeViewModel(@Nullable FAQDetailViewModel viewModel, int BR_id) {
        if (BR_id == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        } else if (BR_id == 107) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        } else if (BR_id == 6) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((FAQDetailViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public void setItem(@Nullable FAQDetailViewModel Item) {
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String titleGet = null;
        FAQDetailViewModel item = this.mItem;
        String bodyGet = null;

        // 0xb is 0x1|0x2|0x8 and guards the question, and 0xd is 0x1|0x4|0x8 and guards the
        // answer. For example, a change with id 6 leaves only 0x4 set, so only the body text is
        // rewritten. A null item yields null text for each view that is refreshed.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xbL) != 0) {
                if (item != null) {
                    titleGet = item.getQuestion();
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (item != null) {
                    bodyGet = item.getAnswer();
                }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.bodyView, bodyGet);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (153 == variableId) {
            setItem((FAQDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
