/*
 * Binds a VIN entry row to a VinViewModel. The model's text, letter spacing, error colour, error
 * message and layout visibility flow into the views, and typed text flows back through an inverse
 * listener and two text handlers. Each model notification sets one bit in dirtyFlags.
 * executeBindings takes and clears the bits under a lock and re-reads only the getters whose masks
 * match. A full invalidation is the only path that wires the click listeners and input filters,
 * which the constructor triggers once. Clicks on the icon and the edit text come back through
 * onViewClicked and are dispatched by index.
 */
package com.sysalio.driversguide.databinding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysalio.driversguide.listeners.IndexedClickListener;
import com.sysalio.driversguide.ui.newownersmanual.vin.VinViewModel;

/**
 * Extends the owner's-manual item binding, which supplies icon, editText and
 * ownersManualViewModel, and acts as the callback for both indexed click listeners.
 */
public class OwnersManualDetailBinding extends OwnersManualItemBinding implements IndexedClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;

    @NonNull
    private final LinearLayout linearLayout;

    @NonNull
    private final TextView titleView;

    @NonNull
    private final ConstraintLayout constraintLayout;

    /**
     * Attached to icon and built with index 2, which onViewClicked routes to openVinLocation.
     */
    @Nullable
    private final View.OnClickListener clearListener;

    /**
     * Attached to editText and built with index 1, which onViewClicked routes to onManualClick.
     */
    @Nullable
    private final View.OnClickListener openListener;

    /**
     * Both text handlers are created on the first pass that has a model and are reused afterwards;
     * only their model reference is reassigned.
     */
    private AfterTextChangedHandler afterTextChangedListener;

    @Nullable
    private TextChangedHandler textChangedListener;

    @Nullable
    private InverseBindingListener inverseBindingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String vin = TextViewBindingAdapter.getTextString(editText);
            @Nullable VinViewModel vinViewModel = ownersManualViewModel;
            if (vinViewModel != null) {
                vinViewModel.setVin(vin);
            }
        }
    };

    /**
     * Bit meanings: 0x1 means the model was swapped or fully changed, 0x2 means field 89, 0x4
     * means field 156, 0x8 means field 44, 0x10 means field 43, and 0x20 means full invalidation.
     */
    private long dirtyFlags = -1;

    public OwnersManualDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        // Five binding slots are mapped across all the root views, and root[0] becomes this
        // binding's root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }

    @Override
    public void setOwnersManualViewModel(@Nullable VinViewModel ownersManualViewModel) {
        // Update registration.
        updateRegistration(0, ownersManualViewModel);

        this.ownersManualViewModel = ownersManualViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        AfterTextChangedHandler androidDatabindingCallbacksOwnersViewModelSetFilter = null;
        String androidDatabindingCallbacksOwnersViewModelGetVin = null;
        @Nullable VinViewModel ownersManualViewModel = this.ownersManualViewModel;
        float ownersViewModelVinSpacing = 0;
        TextChangedHandler androidDatabindingCallbacksOwnersViewModelTextChanged = null;
        boolean isOwnersManualTitleFlag = false;
        String ownersViewModelError = null;
        int ownersViewModelVinVisibility = 0;


        // 0x3f is any bit. Each read below uses 0x1, 0x20 and one field bit: 0x21 for VIN text and
        // handlers, 0x23 for spacing, 0x25 for the error flag, 0x29 for visibility, and 0x31 for
        // the error message.
        if ((dirtyFlags & 0x3fL) != 0) {


            // For example, a field-89 change sets 0x2: 0x2 & 0x21 is zero, so the text and
            // watchers stay as they are, while 0x2 & 0x23 re-reads only the spacing.
            if (((dirtyFlags & 0x21L) != 0) && (ownersManualViewModel != null)) {
                if (afterTextChangedListener == null) {
                    this.afterTextChangedListener = new AfterTextChangedHandler();
                }
                this.afterTextChangedListener.setViewModel(ownersManualViewModel);
                androidDatabindingCallbacksOwnersViewModelSetFilter = afterTextChangedListener;
                // read ownersViewModel.vin
                androidDatabindingCallbacksOwnersViewModelGetVin = ownersManualViewModel.getVin();

                if (textChangedListener == null) {
                    this.textChangedListener = new TextChangedHandler();
                }
                this.textChangedListener.setViewModel(ownersManualViewModel);
                androidDatabindingCallbacksOwnersViewModelTextChanged = textChangedListener;
            }

            // read ownersViewModel.vinSpacing
            if (((dirtyFlags & 0x23L) != 0) && (ownersManualViewModel != null)) {
                // Fills the spacing value from getVinSpacing().
                ownersViewModelVinSpacing = ownersManualViewModel.getVinSpacing();
            }

            // read ownersViewModel.hasError
            if (((dirtyFlags & 0x25L) != 0) && (ownersManualViewModel != null)) {
                isOwnersManualTitleFlag = ownersManualViewModel.hasError();
            }

            // read ownersViewModel.errorMessage
            if (((dirtyFlags & 0x31L) != 0) && (ownersManualViewModel != null)) {
                ownersViewModelError = ownersManualViewModel.getErrorMessage();
            }

            // read ownersViewModel.vinVisibility
            if (((dirtyFlags & 0x29L) != 0) && (ownersManualViewModel != null)) {
                ownersViewModelVinVisibility = ownersManualViewModel.getVinVisibility();
            }

        }

        // Only a full invalidation wires the click listeners and VIN filters, so they are set once
        // rather than on each model change.
        if ((dirtyFlags & 0x20L) != 0) {

            this.icon.setOnClickListener(clearListener);

            this.editText.setOnClickListener(openListener);
            // Set filters on the property of editText.
            VinViewModel.setVinFilters(this.editText, true);
        }

        if ((dirtyFlags & 0x29L) != 0) {

            // Show or hide the VIN layout.
            this.linearLayout.setVisibility(ownersViewModelVinVisibility);
        }

        // The error message text.
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, ownersViewModelError);
        }

        // The spacing between the characters of the VIN.
        if ((dirtyFlags & 0x23L) != 0) {

            // setLetterSpacing exists only from API 21, so older devices keep their default
            // spacing.
            if (getBuildSdkInt() >= 21) {

                this.editText.setLetterSpacing(ownersViewModelVinSpacing);
            }
        }

        if ((dirtyFlags & 0x21L) != 0) {

            // TextViewBindingAdapter.setText skips text equal to what is shown, so echoing the
            // model's own VIN back does not loop through the watchers.
            TextViewBindingAdapter.setText(this.editText, androidDatabindingCallbacksOwnersViewModelGetVin);
            // With a null model the before, on and after callbacks are all null, and only the
            // inverse listener stays attached; it then ignores changes.
            TextViewBindingAdapter.setTextWatcher(this.editText, null, androidDatabindingCallbacksOwnersViewModelTextChanged, androidDatabindingCallbacksOwnersViewModelSetFilter, this.inverseBindingListener);
        }

        // The error state of the VIN field.
        if ((dirtyFlags & 0x25L) != 0) {

            VinViewModel.setVinErrorColor(this.editText, isOwnersManualTitleFlag);
        }
    }

    @Override public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone matches every mask in executeBindings, so a full pass reapplies
            // everything.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return markDirty((VinViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (153 == variableId) {
            setOwnersManualViewModel((VinViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    private OwnersManualDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root, Object[] bindings) {
        // bindings[2] is the icon and bindings[1] is the edit text, handed to the parent class,
        // which stores them.
        super(bindingComponent, root[0], 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.EditText) bindings[1]
            );
        this.icon.setTag(null);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.linearLayout = (android.widget.LinearLayout) bindings[3];
        this.linearLayout.setTag(null);
        this.titleView = (android.widget.TextView) bindings[4];
        this.titleView.setTag(null);
        this.editText.setTag(null);
        setRootTag(root);
        // listeners
        this.clearListener = new IndexedClickListener(this, 2);
        this.openListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    private boolean markDirty(VinViewModel object, int fieldId) {
        // Unknown field ids return false, so they cause no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 89) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 156) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 44) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onViewClicked(int sourceId, View view) {
        boolean viewModelNotNull_ = false;
        switch(sourceId) {
            case 1: {
                    // ViewModel != null.
                    @Nullable VinViewModel viewModel = ownersManualViewModel;
                    viewModelNotNull_ = (viewModel != null);
                if (viewModelNotNull_) {
                        viewModel.onManualClick(view);
                }
                break;
            }
            case 2: {
                    // ViewModel != null.
                    @Nullable VinViewModel viewModel = ownersManualViewModel;
                    viewModelNotNull_ = (viewModel != null);
                if (viewModelNotNull_) {
                        viewModel.openVinLocation();
                }
                break;
            }
        }
    }


    /**
     * Forwards every text change to the model last given to setViewModel. That setter returns null
     * for a null model, but executeBindings calls it only with a non-null one.
     */
    public static class TextChangedHandler implements TextViewBindingAdapter.OnTextChanged {

        private VinViewModel viewModel;

        public TextChangedHandler setViewModel(VinViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            viewModel.onVinTextChanged(s, start, before, count);
        }
    }
    /**
     * After each edit, hands the editable buffer to the current model's filterVinCharacters.
     */
    public static class AfterTextChangedHandler implements TextViewBindingAdapter.AfterTextChanged {

        private VinViewModel viewModel;

        public AfterTextChangedHandler setViewModel(VinViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void afterTextChanged(Editable s) {
            viewModel.filterVinCharacters(s);
        }
    }
}// end class
