/*
 * Binds one list row to a PdfViewModel. Eight observable values from the model drive the icon's
 * drawable, tint and visibility, the check box's checked state and visibility, the progress bar's
 * progress and visibility, and the label's text. Local field ids 0 to 7 watch those observables
 * and id 8 watches the model. Each maps to one dirty bit, 0x1 to 0x80 and 0x100 for the model, and
 * 0x200 means a full refresh. executeBindings re-reads a value when its own bit, the model bit or
 * the full-refresh bit is set, and re-registers the observable it read. Check box changes are
 * written back into the model's selected flag, and taps on the row or the icon call the model's
 * onClick.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.china.R;

/**
 * Implements the click callback, so both IndexedClickListener instances route taps into
 * onViewClicked with their source id.
 */
public class OptionItemBindingImpl extends IconLabelBindingBase implements com.sysalio.driversguide.listeners.IndexedClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the guideline has an id, at slot 5. The constructor's casts show the other slots: 0
        // root, 1 label, 2 icon, 3 check box and 4 progress bar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * The check box and progress bar are not passed to the base constructor, so this class keeps
     * its own references to slots 3 and 4.
     */
    @NonNull
    private final android.widget.CheckBox checkBox;
    @NonNull
    private final android.widget.ProgressBar progressBar;
    // holder for stale changes
    private long dirtyFlags = -1L;
    // OnClickListener
    @NonNull
    private final android.view.View.OnClickListener secondClickListener;
    // OnClickListener
    @NonNull
    private final android.view.View.OnClickListener firstClickListener;

    public OptionItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private OptionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves nine local field slots: 0 to 7 for the observables read in executeBindings and
        // 8 for the model itself.
        super(bindingComponent, root, 9
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        // Bound views lose the tags that mapBindings used to find them; the guideline, found by
        // its id, is left as it is.
        this.icon.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.checkBox = (android.widget.CheckBox) bindings[3];
        this.checkBox.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[4];
        this.progressBar.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        // listeners
        this.secondClickListener = new com.sysalio.driversguide.listeners.IndexedClickListener(this, 2);
        this.firstClickListener = new com.sysalio.driversguide.listeners.IndexedClickListener(this, 1);
        // Runs after the field initializers, so checkedListener already exists when the first pass
        // attaches it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x200, the full-refresh bit, which every mask in executeBindings
                // includes. The other bits are 0x1 download progress, 0x2 unavailable visibility,
                // 0x4 view button visibility, 0x8 selected, 0x10 download button visibility, 0x20
                // title, 0x40 tint, 0x80 icon drawable and 0x100 model replaced.
                dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 153 binds the model; any other id returns false.
        if (153 == variableId) {
            setModel((com.sysalio.driversguide.ui.injection.PdfViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.sysalio.driversguide.ui.injection.PdfViewModel Model) {
        // Slot 8 watches the model's own property notifications; slots 0 to 7 are registered later
        // in executeBindings for the observables the model returns.
        updateRegistration(8, Model);
        this.model = Model;
        synchronized(this) {
            // 0x100 is in every per-value mask, so a new model re-reads all eight values and
            // re-registers their observables.
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the updateRegistration calls in executeBindings: 0 download progress, 1
        // unavailable visibility, 2 view button visibility, 3 selected, 4 download button
        // visibility, 5 title, 6 tint, 7 icon drawable and 8 the model.
        switch (localFieldId) {
            case 0 :
                return onIndexChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onCountChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onPositionChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onCheckedChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onProgressChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onTextChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onTintChanged((androidx.databinding.ObservableField<android.content.res.ColorStateList>) object, fieldId);
            case 7 :
                return onImageChanged((androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 8 :
                return onViewModelPropertyChanged((com.sysalio.driversguide.ui.injection.PdfViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onIndexChanged(androidx.databinding.ObservableInt ObservableInt, int fieldId) {
        // An observable primitive reports a set value with field id 0, so only that id marks 0x1,
        // and the next pass re-reads the download progress.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTintChanged(androidx.databinding.ObservableField<android.content.res.ColorStateList> ObservableField, int fieldId) {
        // Marks 0x40, so the next pass re-reads the tint.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onCheckedChanged(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        // Marks 0x8, so model.selected is re-read into the check box; this also fires when
        // checkedListener writes a changed value back.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    // field ids are the generated property ids of the model
    private boolean onViewModelPropertyChanged(com.sysalio.driversguide.ui.injection.PdfViewModel viewModel, int fieldId) {
        // Field id 0 means all model properties changed and is handled like a new model, marking
        // 0x100.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 130) {
            // Each other known property id marks the bit of the value read from it; for example,
            // id 130 marks 0x20, so only the title is re-read and the label updated.
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 66) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 67) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 40) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 91) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        // Unknown property ids report no change.
        return false;
    }
    private boolean onCountChanged(androidx.databinding.ObservableInt ObservableInt, int fieldId) {
        // Marks 0x2, the unavailable visibility bit, which drives the icon's visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onImageChanged(androidx.databinding.ObservableField<android.graphics.drawable.Drawable> ObservableField, int fieldId) {
        // Marks 0x80, so the next pass re-reads the icon drawable.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onTextChanged(androidx.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        // Marks 0x20, so the title is re-read and set on the label.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onProgressChanged(androidx.databinding.ObservableInt ObservableInt, int fieldId) {
        // Marks 0x10, so the download button visibility is re-read and applied to the check box.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onPositionChanged(androidx.databinding.ObservableInt ObservableInt, int fieldId) {
        // Marks 0x4, so the view button visibility is re-read and applied to the progress bar.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a change that arrives mid-pass
        // schedules a new pass rather than being dropped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.sysalio.driversguide.ui.injection.PdfViewModel model = this.model;
        // These are the defaults used when the model or an observable is null: null tint, text and
        // drawable, unchecked, progress 0 and visibility 0, which is View.VISIBLE.
        android.content.res.ColorStateList tintColorValue = null;
        java.lang.String textValue = null;
        boolean checkedValue = false;
        android.graphics.drawable.Drawable imageValue = null;
        int progressValue = 0;
        int visibilityModelViewButtonVisibility = 0;
        int visibilityModelUnavailableVisibility = 0;
        int visibilityModelDownloadButtonVisibility = 0;

        // 0x3ff is every bit; each block below tests 0x300 plus its own bit, so a model change or
        // a full refresh re-reads everything.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Example: a progress change on slot 0 sets 0x1. 0x1 & 0x301 is non-zero, so the value
            // is read here and later set on the progress bar, while 0x1 & 0x302 is zero and the
            // other blocks are skipped.
            if (((dirtyFlags & 0x301L) != 0)) {
                    ObservableInt downloadProgress = null;
                    if (model != null) {
                        // read model.downloadProgress
                        downloadProgress = model.getDownloadProgress();
                    }
                    // Registers even a null result, so slot 0 always follows what the current
                    // model returns and an observable from a replaced model stops sending changes.
                    updateRegistration(0, downloadProgress);
                    if (downloadProgress != null) {
                        progressValue = downloadProgress.get();
                    }
            }
            if (((dirtyFlags & 0x302L) != 0)) {

                    ObservableInt unavailableVisibility = null;
                    if (model != null) {
                        // read model.unavailableVisibility
                        unavailableVisibility = model.getUnavailableVisibility();
                    }
                    updateRegistration(1, unavailableVisibility);
                    if (unavailableVisibility != null) {
                        visibilityModelUnavailableVisibility = unavailableVisibility.get();
                    }
            }
            if (((dirtyFlags & 0x304L) != 0)) {

                    ObservableInt viewButtonVisibility = null;
                    if (model != null) {
                        // read model.viewButtonVisibility
                        viewButtonVisibility = model.getViewButtonVisibility();
                    }
                    updateRegistration(2, viewButtonVisibility);
                    if (viewButtonVisibility != null) {
                        visibilityModelViewButtonVisibility = viewButtonVisibility.get();
                    }
            }


            if (((dirtyFlags & 0x308L) != 0)) {


                    ObservableBoolean selected = null;
                    if (model != null) {
                        // read model.selected
                        selected = model.getSelected();
                    }
                    updateRegistration(3, selected);
                    if (selected != null) {
                        checkedValue = selected.get();
                    }
            }
            if (((dirtyFlags & 0x310L) != 0)) {

                    ObservableInt downloadButtonVisibility = null;
                    if (model != null) {
                        // read model.downloadButtonVisibility
                        downloadButtonVisibility = model.getDownloadButtonVisibility();
                    }
                    updateRegistration(4, downloadButtonVisibility);
                    if (downloadButtonVisibility != null) {
                        visibilityModelDownloadButtonVisibility = downloadButtonVisibility.get();
                    }
            }
            if (((dirtyFlags & 0x320L) != 0)) {


                    ObservableField<java.lang.String> title = null;
                    if (model != null) {
                        // read model.title
                        title = model.getTitle();
                    }
                    updateRegistration(5, title);
                    if (title != null) {
                        textValue = title.get();
                    }
            }
            if (((dirtyFlags & 0x340L) != 0)) {


                    ObservableField<android.content.res.ColorStateList> tintColor = null;
                    if (model != null) {
                        // read model.tintColor
                        tintColor = model.getTintColor();
                    }
                    updateRegistration(6, tintColor);
                    if (tintColor != null) {
                        tintColorValue = tintColor.get();
                    }
            }
            if (((dirtyFlags & 0x380L) != 0)) {


                    ObservableField<android.graphics.drawable.Drawable> iconDrawable = null;
                    if (model != null) {
                        // read model.iconDrawable
                        iconDrawable = model.getIconDrawable();
                    }
                    updateRegistration(7, iconDrawable);
                    if (iconDrawable != null) {
                        imageValue = iconDrawable.get();
                    }
            }
        }
        // Listeners are attached only on a full refresh: the row and icon click listeners and,
        // through the adapter, checkedListener as the check box's inverse listener with no plain
        // change listener.
        if ((dirtyFlags & 0x200L) != 0) {

            this.icon.setOnClickListener(this.secondClickListener);
            this.rootLayout.setOnClickListener(this.firstClickListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, checkedListener);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            // setImageTintList exists from API 21, so on older versions the tint is skipped.
            if (getBuildSdkInt() >= 21) {

                this.icon.setImageTintList(tintColorValue);
            }
        }
        if ((dirtyFlags & 0x302L) != 0) {

            this.icon.setVisibility(visibilityModelUnavailableVisibility);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            // A null model or a null drawable clears the icon image.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, imageValue);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            // Goes through the library adapter, which only changes the box when the value differs,
            // so a value written back through checkedListener does not cause a repeat update.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, checkedValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            this.checkBox.setVisibility(visibilityModelDownloadButtonVisibility);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            this.progressBar.setProgress(progressValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            this.progressBar.setVisibility(visibilityModelViewButtonVisibility);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            // A null title leaves the label empty.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, textValue);
        }
    }
    // writes the check box state back into model.selected
    private androidx.databinding.InverseBindingListener checkedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the box state when it changes and stores it in model.selected; nothing is
            // written if the model or its selected field is null.
            boolean checked = checkBox.isChecked();
            com.sysalio.driversguide.ui.injection.PdfViewModel model = OptionItemBindingImpl.this.model;
            if (model != null) {
                ObservableBoolean modelSelected = model.getSelected();
                if (modelSelected != null) {
                    modelSelected.set(checked);
                }
            }
        }
    };
    @Override
    public final void onViewClicked(int sourceId , android.view.View view) {
        // Source ids 1 (row) and 2 (icon) both call the model's onClick; a tap with no model set
        // does nothing.
        switch(sourceId) {
            case 1: {
                com.sysalio.driversguide.ui.injection.PdfViewModel model = this.model;
                if (model != null) {
                    model.onClick();
                }
                break;
            }
            case 2: {
                com.sysalio.driversguide.ui.injection.PdfViewModel model = this.model;
                if (model != null) {
                    model.onClick();
                }
                break;
            }
        }
    }
}
