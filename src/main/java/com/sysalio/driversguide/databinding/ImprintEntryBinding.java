/*
 * Binds one imprint list entry: a TextEntryViewModel's text goes into a TextView, and its
 * analytics tracker and entry body go to an EntryLinkLayout through static adapters on
 * TextEntryViewModel. setViewModel and property callbacks set bits in dirtyFlags and request a
 * rebind. executeBindings then snapshots and clears the bits, calls only the getters whose bits
 * are set and applies their results.
 */
package com.sysalio.driversguide.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.ui.home.imprint.entry.EntryLinkLayout;
import com.sysalio.driversguide.ui.home.imprint.entry.ImprintEntry;
import com.sysalio.driversguide.ui.home.imprint.entry.TextEntryViewModel;

@SuppressWarnings("CanBeFinal")
public class ImprintEntryBinding extends ListItemImprintTextBinding {

    /**
     * No included layouts and no views found by id alone; all three views are located by their
     * binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout rootLayout;
    private final EntryLinkLayout linkLayout;
    private final TextView textView;

    /**
     * Bit layout: 0x01 model replaced, 0x02 text (field id 61), 0x04 analytics tracker (field id
     * 5), 0x08 body (field id 11), 0x10 full rebind. It starts at -1 until the constructor's
     * invalidateAll sets 0x10.
     */
    private long dirtyFlags = -1;

    @SuppressLint("RestrictedApi")
    public ImprintEntryBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ImprintEntryBinding.mapBindings(bindingComponent, root, 3, ImprintEntryBinding.sIncludes, ImprintEntryBinding.sViewsWithIds));
    }

    private ImprintEntryBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {

        // One observed local field: the view model at index 0.
        super(bindingComponent, root, 1);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.linkLayout = (EntryLinkLayout) bindings[2];
        this.linkLayout.setTag(null);

        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);

        this.setRootTag(root);

        this.invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable final TextEntryViewModel viewModel) {
        // Observing the model under index 0 routes its property notifications to onEntryChanged.
        this.updateRegistration(0, viewModel);
        this.entry = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x01L;
        }
        // 153 is also the id that setVariable accepts for this setter.
        this.notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {

        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock so changes made during the pass are kept for the
            // next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final TextEntryViewModel entry = this.entry;

        AnalyticsTracker2 analyticsManager = null;
        ImprintEntry body = null;
        CharSequence text = null;

        // 0x1f covers every bit; each inner mask combines the full-rebind bit, the model bit and
        // one property bit, for example 0x13 = 0x10 | 0x02 | 0x01.
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x15L) != 0) {
                // With a null model the tracker, body and text stay null and are applied as null.
                if (entry != null) {
                    // read entry.getAnalyticsManager()
                    analyticsManager = entry.getAnalyticsManager();
                }
            }
            if ((dirtyFlags & 0x13L) != 0) {
                if (entry != null) {
                    // read entry.getText()
                    text = entry.getText();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (entry != null) {
                    // read entry.getBody()
                    body = entry.getEntry();
                }
            }
        }
        // batch finished

        if ((dirtyFlags & 0x13L) != 0) {

            // When field id 61 fires, 0x02 & 0x13 is non-zero while 0x15 and 0x19 give 0, so only
            // the text is re-read and set.
            TextViewBindingAdapter.setText(this.textView, text);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // When both change in one pass, the tracker is set on the link layout before the body.
            TextEntryViewModel.bindAnalyticsManager(this.linkLayout, analyticsManager);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextEntryViewModel.bindBody(this.linkLayout, body);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The full-rebind bit alone matches all three masks.
            this.dirtyFlags = 0x10L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onEntryChanged((TextEntryViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onEntryChanged(final TextEntryViewModel viewModel, final int fieldId) {
        // Field id 0, the whole-object notification, sets 0x01, which is in every mask; ids not
        // listed return false.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x01L;
                }
                return true;
            case 61:
                synchronized (this) {
                    this.dirtyFlags |= 0x02L;
                }
                return true;
            case 5:
                synchronized (this) {
                    this.dirtyFlags |= 0x04L;
                }
                return true;
            case 11:
                synchronized (this) {
                    this.dirtyFlags |= 0x08L;
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        switch (variableId) {
            case 153:
                this.setViewModel((TextEntryViewModel) variable);
                return true;
        }
        return false;
    }

}
