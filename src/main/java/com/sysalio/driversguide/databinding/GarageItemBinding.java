/*
 * Binds one garage vehicle card to a VehicleViewModel and passes the model's GarageStatus on to an
 * included status layout. Property changes from the view model arrive through onFieldChange, which
 * turns each field id into one dirty bit; setters and invalidateAll set bits too, always under the
 * object lock. executeBindings takes and clears the bits, calls only the getters whose mask
 * matches and writes only those views, then runs the included binding. Clicks come back through
 * _internalCallbackOnClick, and the checkbox writes its state back through an inverse listener.
 * The included binding shares invalidation, pending state and lifecycle owner with this one.
 */
package com.sysalio.driversguide.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.generated.callback.OnClickListener;
import com.sysalio.driversguide.ui.garage.items.GarageStatus;
import com.sysalio.driversguide.ui.garage.items.VehicleViewModel;
import com.sysalio.driversguide.util.PicassoBindingAdapters;

public class GarageItemBinding extends AbstractGarageItemBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;
    /**
     * Runs when the checkbox's checked state changes, once executeBindings has attached it; with
     * no view model the new state stays only in the view. If the view model then reports field
     * 147, bit 0x400 makes executeBindings call setChecked with the same value, which the adapter
     * skips when the state already matches, so the round trip ends.
     */
    private InverseBindingListener vehicleCheckboxCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the checkbox state back to the view model
            boolean checked = vehicleCheckbox.isChecked();
            VehicleViewModel viewModel = GarageItemBinding.this.viewModel;
            // viewModel != null
            boolean viewModelNotNull = false;

            viewModelNotNull = (viewModel) != (null);
            if (viewModelNotNull) {
                viewModel.setSelected(checked);
            }
        }
    };
    /**
     * Binding of the included status layout; it sits inside mboundView12 and receives the view
     * model's GarageStatus in executeBindings.
     */
    @NonNull
    private final GarageItemBinding2 mboundView13;
    @NonNull
    private final FrameLayout mboundView12;
    @NonNull
    private final CardView mboundView0;
    /**
     * Each click listener carries a source id that _internalCallbackOnClick switches on:
     * mCallback12 uses 3, mCallback13 uses 1, mCallback14 uses 4, mCallback15 uses 5 and
     * mCallback16 uses 2.
     */
    @NonNull
    private final View.OnClickListener mCallback14;
    @NonNull
    private final View.OnClickListener mCallback16;
    @NonNull
    private final View.OnClickListener mCallback13;
    @NonNull
    private final View.OnClickListener mCallback15;
    @NonNull
    private final View.OnClickListener mCallback12;
    /**
     * Bit 0x1 is a change inside the GarageStatus, 0x2 a new view model or a change reported with
     * field id 0, 0x4 through 0x100000 single view-model properties, and 0x200000 a full refresh.
     * All bits start set until the constructor's invalidateAll replaces them.
     */
    private long mDirtyFlags = -1L;

    static {
        // Fifteen slots: the FrameLayout in slot 12 hosts the included layout, whose binding lands
        // in slot 13, and the view with id update_download_status lands in slot 14.
        INCLUDES = new ViewDataBinding.IncludedLayouts(15);
        INCLUDES.setIncludes(12, new String[]{"view_manual_update_status"}, new int[]{13}, new int[]{R.layout.view_manual_update_status});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.update_download_status, 14);
    }

    public GarageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, GarageItemBinding.INCLUDES, GarageItemBinding.VIEWS_WITH_IDS));
    }

    private GarageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Local field count 2: slot 0 watches the GarageStatus and slot 1 the view model, matching
        // the two cases in onFieldChange.
        super(bindingComponent, root, 2, (View) bindings[9], (TextView) bindings[10], null, (TextView) bindings[6], (TextView) bindings[5],
                (ImageView) bindings[11], (FrameLayout) bindings[14], (TextView) bindings[8], (ImageView) bindings[2],
                (CheckBox) bindings[7], (ImageView) bindings[1], (TextView) bindings[3], (TextView) bindings[4]
        );
        // Clears the layout tags that mapBindings used to find the bound views.
        this.copyIcon.setTag(null);
        this.copyText.setTag(null);
        this.downloadStatus.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (FrameLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (GarageItemBinding2) bindings[13];
        // Ties the included binding to this one so its rebind requests go through this binding.
        setContainedBinding(this.mboundView13);
        this.themisTitle.setTag(null);
        this.status.setTag(null);
        this.update.setTag(null);
        this.vehicleBrand.setTag(null);
        this.vehicleCheckbox.setTag(null);
        this.vehicleImage.setTag(null);
        this.vehicleModel.setTag(null);
        this.vehicleSubtitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new OnClickListener(this, 4);
        mCallback16 = new OnClickListener(this, 2);
        mCallback13 = new OnClickListener(this, 1);
        mCallback15 = new OnClickListener(this, 5);
        mCallback12 = new OnClickListener(this, 3);
        // Must come after mboundView13 is assigned, since invalidateAll calls into it, and after
        // the callbacks exist, since the first pass attaches them.
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner so both observe with one lifecycle.
        mboundView13.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(@Nullable VehicleViewModel _mViewModel) {
        // Moves the slot 1 listener to the new view model so its property changes reach
        // onChangeViewModel.
        updateRegistration(1, _mViewModel);
        this.viewModel = _mViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // 153 is the variable id setVariable routes here. Bit 0x2 is in every view-model mask, so
        // the next pass calls every getter again and rewrites every bound view.
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (153 == variableId) {
            setViewModel((VehicleViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still waiting in the included binding counts as pending too.
        if (mboundView13.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than adding to them; 0x200000 is in every mask in
            // executeBindings, so the next pass rewrites every view and attaches the listeners
            // again.
            mDirtyFlags = 0x200000L;
        }
        mboundView13.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for the GarageStatus, 1 for the
        // view model.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelDownloadProgress((GarageStatus) object, fieldId);
            case 1:
                return onChangeViewModel((VehicleViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelDownloadProgress(GarageStatus ViewModelDownloadProgress, int fieldId) {
        // Only a whole-object change (field id 0) of the GarageStatus is tracked. It sets bit 0x1,
        // whose mask 0x200003 reads downloadProgress again and hands it to the included binding.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(VehicleViewModel ViewModel, int fieldId) {
        // Maps each reported field id to one bit, and executeBindings tests that bit only where
        // the matching getter is called. For example, field 144 sets 0x8, which appears only in
        // mask 0x20000a, so only the vehicle image source is applied again. Field id 0 sets 0x2
        // and so refreshes every view-model value. An unknown id returns false and marks nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 31) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 144) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 141) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 146) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 150) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 126) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 33) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 75) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 147) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 142) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 138) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 149) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 27) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == 28) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == 29) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        } else if (fieldId == 137) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        } else if (fieldId == 148) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        } else if (fieldId == 143) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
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
        boolean viewModelSelected = false;
        int viewModelUpdatingVisibility = 0;
        VehicleViewModel viewModel = this.viewModel;
        Drawable viewModelCopyIcon = null;
        int viewModelVinVisibility = 0;
        String viewModelTbidText = null;
        int viewModelDetailsVisibility = 0;
        com.squareup.picasso.RequestCreator viewModelVehicleImage = null;
        GarageStatus viewModelDownloadProgress = null;
        String viewModelCopyButtonText = null;
        int viewModelSelectionVisibility = 0;
        String viewModelIntegrationLevelText = null;
        int viewModelButtonTextColor = 0;
        String viewModelModelName = null;
        String viewModelSubtitle = null;
        ImageView.ScaleType viewModelImageScaleType = null;
        int viewModelCopyTextColor = 0;
        int viewModelProgressVisibility = 0;
        String viewModelDownloadButtonText = null;
        Drawable viewModelBrandDrawable = null;
        int viewModelActionVisibility = 0;


        // 0x3fffff covers all 22 bits, so any dirty bit enters this block. Each read mask is the
        // property's own bit plus 0x2 and 0x200000. When viewModel is null every getter is
        // skipped, so texts and drawables stay null, the checkbox is set unchecked and each
        // visibility stays 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x3fffffL) != 0) {


            if (((dirtyFlags & 0x202002L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.detailsVisibility
                    viewModelDetailsVisibility = viewModel.getDetailsVisibility();
                }
            }
            if (((dirtyFlags & 0x200102L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.progressVisibility
                    viewModelProgressVisibility = viewModel.getProgressVisibility();
                }
            }
            if (((dirtyFlags & 0x280002L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.actionVisibility
                    viewModelActionVisibility = viewModel.getActionVisibility();
                }
            }
            if (((dirtyFlags & 0x204002L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.copyIcon
                    viewModelCopyIcon = viewModel.getCopyIcon();
                }
            }
            if (((dirtyFlags & 0x200402L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.selected
                    viewModelSelected = viewModel.isSelected();
                }
            }
            if (((dirtyFlags & 0x201002L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.downloadButtonText
                    viewModelDownloadButtonText = viewModel.getDownloadButtonText();
                }
            }
            if (((dirtyFlags & 0x200202L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.integrationLevelText
                    viewModelIntegrationLevelText = viewModel.getIntegrationLevelText();
                }
            }
            if (((dirtyFlags & 0x300002L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.updatingVisibility
                    viewModelUpdatingVisibility = viewModel.getUpdatingVisibility();
                }
            }
            if (((dirtyFlags & 0x210002L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.vinVisibility
                    viewModelVinVisibility = viewModel.getVinVisibility();
                }
            }
            if (((dirtyFlags & 0x240002L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.buttonTextColor
                    viewModelButtonTextColor = viewModel.getButtonTextColor();
                }
            }
            if (((dirtyFlags & 0x20000aL) != 0)) {
                if (viewModel != null) {
                    // read viewModel.vehicleImage
                    viewModelVehicleImage = viewModel.getVehicleImage();
                }
            }
            if (((dirtyFlags & 0x208002L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.copyTextColor
                    viewModelCopyTextColor = viewModel.getCopyTextColor();
                }
            }
            if (((dirtyFlags & 0x200006L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.imageScaleType
                    viewModelImageScaleType = viewModel.getImageScaleType();
                }
            }
            if (((dirtyFlags & 0x200082L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.tbidText
                    viewModelTbidText = viewModel.getTbidText();
                }
            }
            if (((dirtyFlags & 0x200003L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.downloadProgress
                    viewModelDownloadProgress = viewModel.getDownloadProgress();
                }
                // Runs whether or not viewModel is null, so the slot 0 listener follows whichever
                // GarageStatus the view model holds now; changes inside it then set bit 0x1.
                updateRegistration(0, viewModelDownloadProgress);
            }
            if (((dirtyFlags & 0x200022L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.modelName
                    viewModelModelName = viewModel.getModelName();
                }
            }
            if (((dirtyFlags & 0x220002L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.copyButtonText
                    viewModelCopyButtonText = viewModel.getCopyButtonText();
                }
            }
            if (((dirtyFlags & 0x200042L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.subtitle
                    viewModelSubtitle = viewModel.getSubtitle();
                }
            }
            if (((dirtyFlags & 0x200802L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.selectionVisibility
                    viewModelSelectionVisibility = viewModel.getSelectionVisibility();
                }
            }
            if (((dirtyFlags & 0x200012L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.brandDrawable
                    viewModelBrandDrawable = viewModel.getBrandDrawable();
                }
            }
        }
        // Listeners are attached only on a full refresh because the click callbacks read
        // this.viewModel at click time rather than holding a value.
        if ((dirtyFlags & 0x200000L) != 0) {
            this.copyIcon.setOnClickListener(mCallback12);
            this.copyText.setOnClickListener(mCallback14);
            this.mboundView0.setOnClickListener(mCallback13);
            this.status.setOnClickListener(mCallback15);
            this.update.setOnClickListener(mCallback16);
            // No plain change listener is set, only the inverse listener that writes the checked
            // state back to the view model.
            CompoundButtonBindingAdapter.setListeners(this.vehicleCheckbox, (CompoundButton.OnCheckedChangeListener) null, vehicleCheckboxCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x204002L) != 0) {
            ImageViewBindingAdapter.setImageDrawable((AppCompatImageView) this.copyIcon, viewModelCopyIcon);
        }
        // Bit 0x8000, set by field id 28, drives the copy icon tint; the colour int is wrapped as
        // a ColorStateList.
        if ((dirtyFlags & 0x208002L) != 0) {
            // image tinting needs API 21
            if (getBuildSdkInt() >= 21) {
                ((AppCompatImageView) this.copyIcon).setImageTintList(Converters.convertColorToColorStateList(viewModelCopyTextColor));
            }
        }
        // Bit 0x10000, set by field id 30, shows or hides the copy icon and copy text together.
        if ((dirtyFlags & 0x210002L) != 0) {
            this.copyIcon.setVisibility(viewModelVinVisibility);
            this.copyText.setVisibility(viewModelVinVisibility);
        }
        if ((dirtyFlags & 0x220002L) != 0) {
            TextViewBindingAdapter.setText(this.copyText, viewModelCopyButtonText);
        }
        if ((dirtyFlags & 0x200202L) != 0) {
            TextViewBindingAdapter.setText(this.downloadStatus, viewModelIntegrationLevelText);
        }
        // Bit 0x100, set by field id 33, drives the visibility of both the status text and the
        // title.
        if ((dirtyFlags & 0x200102L) != 0) {
            this.downloadStatus.setVisibility(viewModelProgressVisibility);
            this.themisTitle.setVisibility(viewModelProgressVisibility);
        }
        if ((dirtyFlags & 0x300002L) != 0) {
            this.mboundView12.setVisibility(viewModelUpdatingVisibility);
        }
        // Either a new view model (0x2) or a change inside the status (0x1) hands the current
        // GarageStatus to the included binding.
        if ((dirtyFlags & 0x200003L) != 0) {
            this.mboundView13.setViewModel(viewModelDownloadProgress);
        }
        if ((dirtyFlags & 0x200082L) != 0) {
            TextViewBindingAdapter.setText(this.themisTitle, viewModelTbidText);
        }
        // Bit 0x40000, set by field id 137, drives the tint of the status image.
        if ((dirtyFlags & 0x240002L) != 0) {
            // image tinting needs API 21
            if (getBuildSdkInt() >= 21) {
                this.status.setImageTintList(Converters.convertColorToColorStateList(viewModelButtonTextColor));
            }
        }
        if ((dirtyFlags & 0x280002L) != 0) {
            this.status.setVisibility(viewModelActionVisibility);
        }
        if ((dirtyFlags & 0x201002L) != 0) {
            TextViewBindingAdapter.setText(this.update, viewModelDownloadButtonText);
        }
        if ((dirtyFlags & 0x202002L) != 0) {
            this.update.setVisibility(viewModelDetailsVisibility);
        }
        if ((dirtyFlags & 0x200012L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.vehicleBrand, viewModelBrandDrawable);
        }
        if ((dirtyFlags & 0x200402L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.vehicleCheckbox, viewModelSelected);
        }
        if ((dirtyFlags & 0x200802L) != 0) {
            this.vehicleCheckbox.setVisibility(viewModelSelectionVisibility);
        }
        if ((dirtyFlags & 0x200006L) != 0) {
            this.vehicleImage.setScaleType(viewModelImageScaleType);
        }
        if ((dirtyFlags & 0x20000aL) != 0) {
            PicassoBindingAdapters.setPicassoSource(this.vehicleImage, viewModelVehicleImage);
        }
        if ((dirtyFlags & 0x200022L) != 0) {
            TextViewBindingAdapter.setText(this.vehicleModel, viewModelModelName);
        }
        if ((dirtyFlags & 0x200042L) != 0) {
            TextViewBindingAdapter.setText(this.vehicleSubtitle, viewModelSubtitle);
        }
        // Runs the included binding's pending work in this pass, after it has received the
        // GarageStatus above.
        executeBindingsOn(mboundView13);
    }

    /**
     * Each case reads the view model at click time and ignores the click if none is set. Source 1
     * is the card root and calls onClick; 3 (copy icon) and 4 (copy text) both call copyVin; 2
     * (update view) and 5 (status view) both call onDownloadClick.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelNotNull = false;
                VehicleViewModel viewModel = this.viewModel;


                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {


                    viewModel.onClick();
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelNotNull = false;
                VehicleViewModel viewModel = this.viewModel;


                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {


                    viewModel.onDownloadClick();
                }
                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelNotNull = false;
                VehicleViewModel viewModel = this.viewModel;


                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {


                    viewModel.copyVin();
                }
                break;
            }
            case 4: {
                // viewModel != null
                boolean viewModelNotNull = false;
                VehicleViewModel viewModel = this.viewModel;


                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {


                    viewModel.copyVin();
                }
                break;
            }
            case 5: {
                // viewModel != null
                boolean viewModelNotNull = false;
                VehicleViewModel viewModel = this.viewModel;


                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {


                    viewModel.onDownloadClick();
                }
                break;
            }
        }
    }
}
