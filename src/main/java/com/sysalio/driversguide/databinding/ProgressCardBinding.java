/*
 * Binds a loading card to a LoadingViewModel: three ObservableInt values from the model set the
 * title's string resource, the progress bar's visibility and the icon's visibility. The model and
 * each ObservableInt are observed as separate local fields. Either replacing an ObservableInt on
 * the model or changing its value marks the matching bit in dirtyFlags. executeBindings snapshots
 * and clears those bits, registers each ObservableInt it reads, and writes only the views whose
 * bits were set.
 */
package com.sysalio.driversguide.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.loading.LoadingViewModel;

@SuppressWarnings("CanBeFinal")
public class ProgressCardBinding extends LoadingDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The guideline has no binding tag and is found by id into slot 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final CardView cardView;
    /**
     * Bit layout: 0x01 loading message, 0x02 spinner visibility, 0x04 content visibility, 0x08
     * model replaced, 0x10 full rebind.
     */
    private long dirtyFlags = -1;

    static {
        ProgressCardBinding.sViewsWithIds.put(R.id.guideline, 4);

    }

    @SuppressLint("RestrictedApi")
    public ProgressCardBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ProgressCardBinding.mapBindings(bindingComponent, root, 5, ProgressCardBinding.sIncludes, ProgressCardBinding.sViewsWithIds));
    }

    private ProgressCardBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {

        // Four observed local fields: indices 0 to 2 for the three ObservableInts, 3 for the model
        // itself.
        super(bindingComponent, root, 4, (Guideline) bindings[4], (ImageView) bindings[3], (ProgressBar) bindings[2], (TextView) bindings[1]);

        this.icon.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.progress.setTag(null);
        this.title.setTag(null);

        this.setRootTag(root);

        this.invalidateAll();
    }

    @Override
    public void setModel(@Nullable final LoadingViewModel model) {
        // Index 3 routes model notifications to onModelChanged; bit 0x08 is in every mask, so all
        // three values are re-read on the next pass.
        this.updateRegistration(3, model);
        this.model = model;
        synchronized (this) {
            this.dirtyFlags |= 0x08L;
        }
        this.notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {

        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock so bits set during the pass are kept for the next
            // one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final LoadingViewModel model = this.model;

        // With a null model these stay 0, so both views get visibility 0 (VISIBLE) and the title
        // is cleared.
        int resultProgressVisibility = 0;
        int resultIconVisibility = 0;
        int resultTextRes = 0;

        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 is the full-rebind bit 0x10 plus the model bit 0x08 plus the message bit 0x01.
            if ((dirtyFlags & 0x19L) != 0) {
                final ObservableInt textRes = model == null ? null : model.getLoadingMessage();
                // Registering on each read moves observation to whichever ObservableInt the model
                // now returns, so its changes reach onFirstValueChanged.
                this.updateRegistration(0, textRes);
                if (textRes != null) {
                    resultTextRes = textRes.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                final ObservableInt progressVisibility = model == null ? null : model.getSpinnerVisibility();
                // The spinner value is observed under index 1 and routed to onSecondValueChanged.
                this.updateRegistration(1, progressVisibility);
                if (progressVisibility != null) {
                    resultProgressVisibility = progressVisibility.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                final ObservableInt iconVisibility = model == null ? null : model.getContentVisibility();
                // The content value is observed under index 2 and applied to the icon, not to the
                // card.
                this.updateRegistration(2, iconVisibility);
                if (iconVisibility != null) {
                    resultIconVisibility = iconVisibility.get();
                }
            }
        }
        // batch finished

        if ((dirtyFlags & 0x1cL) != 0) {

            this.icon.setVisibility(resultIconVisibility);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.progress.setVisibility(resultProgressVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // setText with an int is treated as a string resource id, so the 0 used when there is
            // no model clears the text instead.
            if (resultTextRes != 0) {
                this.title.setText(resultTextRes);
            } else {
                this.title.setText(null);
            }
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
        // Indices match the updateRegistration calls: 0 to 2 in executeBindings and 3 in setModel.
        switch (localFieldId) {
            case 0:
                return this.onFirstValueChanged((ObservableInt) object, fieldId);
            case 1:
                return this.onSecondValueChanged((ObservableInt) object, fieldId);
            case 2:
                return this.onThirdValueChanged((ObservableInt) object, fieldId);
            case 3:
                return this.onModelChanged((LoadingViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onFirstValueChanged(final ObservableInt observable, final int fieldId) {
        // A value change arrives as field id 0 and sets only the message bit, so only the title is
        // rewritten.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x01L;
            }
            return true;
        }
        return false;
    }

    private boolean onSecondValueChanged(final ObservableInt observable, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x02L;
            }
            return true;
        }
        return false;
    }

    private boolean onThirdValueChanged(final ObservableInt observable, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x04L;
            }
            return true;
        }
        return false;
    }

    private boolean onModelChanged(final LoadingViewModel viewModel, final int fieldId) {
        // Field id 0 re-reads everything through 0x08; field ids 127, 91 and 56 set the same bits
        // as the matching value changes. For example, 91 sets 0x02, so the next pass fetches
        // getSpinnerVisibility again, registers the result and updates the progress bar.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x08L;
                }
                return true;
            case 127:
                synchronized (this) {
                    this.dirtyFlags |= 0x01L;
                }
                return true;
            case 91:
                synchronized (this) {
                    this.dirtyFlags |= 0x02L;
                }
                return true;
            case 56:
                synchronized (this) {
                    this.dirtyFlags |= 0x04L;
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Only id 153 is accepted; any other id returns false.
        switch (variableId) {
            case 153:
                this.setModel((LoadingViewModel) variable);
                return true;
        }
        return false;
    }

}
