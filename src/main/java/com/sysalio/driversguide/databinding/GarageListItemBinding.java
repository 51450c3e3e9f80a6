/*
 * Binds one garage vehicle card to a VehicleViewModel, plus a nested binding that shows the manual
 * update status. Each observable property of the view model maps to its own bit in dirtyFlags.
 * executeBindings re-reads only the getters whose mask matches and updates the matching views. It
 * then passes the view model's GarageStatus to the nested binding and runs that binding. The
 * GarageStatus is observed in slot 0 and re-registered each time it is re-read. Clicks on five
 * views reach onViewClicked through IndexedClickListener, and the checkbox writes its state back
 * through an inverse listener.
 */
package com.sysalio.driversguide.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.listeners.IndexedClickListener;
import com.sysalio.driversguide.ui.garage.items.GarageStatus;
import com.sysalio.driversguide.ui.garage.items.VehicleViewModel;
import com.sysalio.driversguide.util.PicassoBindingAdapters;
import com.squareup.picasso.RequestCreator;

public class GarageListItemBinding extends AbstractGarageItemBinding
        implements IndexedClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // There are 14 binding slots. The view at index 10 hosts the included
        // view_manual_update_status layout, and that layout's binding is stored at index 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(10, new String[] { "view_manual_update_status" },
                new int[] { 11 },
                new int[] { R.layout.view_manual_update_status });
        // These two views are found by id only, at indexes 12 and 13, and receive no bound values.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.update_download_status, 12);
        sViewsWithIds.put(R.id.garage_list_item_title_barrier, 13);
    }

    private final CardView cardView;
    private final FrameLayout manualUpdateContainer;
    /**
     * This binding owns the nested one: invalidation, pending checks, the lifecycle owner and
     * executeBindings are all passed down to it.
     */
    private final GarageItemBinding2 manualUpdateStatusBinding;
    private final android.view.View.OnClickListener primaryClickListener;
    private final android.view.View.OnClickListener secondaryClickListener;
    private final android.view.View.OnClickListener tertiaryClickListener;
    private final android.view.View.OnClickListener quaternaryClickListener;
    private final android.view.View.OnClickListener quinaryClickListener;

    /**
     * Attached in executeBindings without a plain check listener, so a user toggle only runs
     * onChange, which copies isChecked into the view model. With no view model bound, the toggled
     * value is dropped.
     */
    private InverseBindingListener checkedChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Pushes the checkbox state back into the view model
            boolean selectionCheckBoxChecked = vehicleCheckbox.isChecked();
            VehicleViewModel viewModel = GarageListItemBinding.this.viewModel;
            if (viewModel != null) {
                // If this makes the view model report field 147, the next setChecked sees the same
                // state. CompoundButtonBindingAdapter.setChecked changes the box only when the
                // value differs, so no loop forms.
                viewModel.setSelected(selectionCheckBoxChecked);
            }
        }
    };

    /**
     * Bits: 0x1 means the GarageStatus changed, 0x2 means the view model was replaced or changed
     * as a whole, and 0x4 through 0x20000 each stand for one field id in onViewModelChanged.
     * 0x40000 means a full refresh, and -1 marks everything for the first pass.
     */
    private long dirtyFlags = -1L;

    public GarageListItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated root and fills the 14 slots using the include and id
        // tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private GarageListItemBinding(DataBindingComponent bindingComponent, View root,
                                  Object[] bindings) {
        // The 2 reserves observable slots 0 (GarageStatus) and 1 (VehicleViewModel), which
        // onFieldChange switches on.
        super(bindingComponent, root, 2, (View) bindings[7], (TextView) bindings[8],
                (Barrier) bindings[13], null, null, (ImageView) bindings[9],
                (FrameLayout) bindings[12], (TextView) bindings[6], (ImageView) bindings[2],
                (CheckBox) bindings[5], (ImageView) bindings[1], (TextView) bindings[3],
                (TextView) bindings[4]);
        copyIcon.setTag(null);
        copyText.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.manualUpdateContainer = (FrameLayout) bindings[10];
        this.manualUpdateContainer.setTag(null);
        this.manualUpdateStatusBinding = (GarageItemBinding2) bindings[11];
        // Registers the included binding as a child, so its rebinding is tied to this card's.
        setContainedBinding(this.manualUpdateStatusBinding);
        status.setTag(null);
        update.setTag(null);
        vehicleBrand.setTag(null);
        vehicleCheckbox.setTag(null);
        vehicleImage.setTag(null);
        vehicleModel.setTag(null);
        vehicleSubtitle.setTag(null);
        setRootTag(root);
        // listeners
        primaryClickListener = new IndexedClickListener(this, 3);
        secondaryClickListener = new IndexedClickListener(this, 1);
        tertiaryClickListener = new IndexedClickListener(this, 4);
        quaternaryClickListener = new IndexedClickListener(this, 2);
        quinaryClickListener = new IndexedClickListener(this, 5);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x40000 is enough because every mask in executeBindings includes it. The
            // nested binding is invalidated separately because these bits do not cover its values.
            dirtyFlags = 0x40000;
        }
        manualUpdateStatusBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The card still counts as pending while the nested binding has unbound changes.
        if (manualUpdateStatusBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (153 == variableId) {
            setViewModel((VehicleViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(VehicleViewModel viewModel) {
        // Moves the slot 1 registration to the new view model, so its notifications arrive in
        // onViewModelChanged.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        manualUpdateStatusBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onUpdateStatusChanged((GarageStatus) object, fieldId);
            case 1:
                return onViewModelChanged((VehicleViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onUpdateStatusChanged(GarageStatus updateStatus, int fieldId) {
        // Only field id 0, a whole-object change, is tracked. It sets 0x1, and executeBindings
        // then re-reads the status and hands it to the nested binding.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onViewModelChanged(VehicleViewModel viewModel, int fieldId) {
        // Each field id below sets its own bit. For example, field id 144 sets 0x8, and only the
        // 0x4000a mask tests that bit, so only the vehicle image source is reloaded.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 31) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 144) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 141) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 146) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 150) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 147) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 142) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 138) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 149) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 27) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 28) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 29) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == 137) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == 148) {
            synchronized (this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == 143) {
            synchronized (this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String subtitleText = null;
        boolean selectable = false;
        String copyButtonText = null;
        String downloadButtonText = null;
        ImageView.ScaleType vehicleImageScaleType = null;
        String modelNameText = null;
        GarageStatus garageState = null;
        RequestCreator vehicleImageSource = null;
        Drawable copyIcon = null;
        int copyIconColor = 0;
        Drawable brandDrawable = null;
        int checkBoxVisibility = 0;
        int downloadButtonVisibility = 0;
        int manualUpdateVisibility = 0;
        int actionButtonTint = 0;
        int actionButtonVisibility = 0;
        int copyButtonVisibility = 0;
        synchronized (this) {
            // Read and cleared under the lock, so a change made during this pass schedules another
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        VehicleViewModel vehicleViewModel = this.viewModel;
        // 0x7ffff covers all 19 bits in use, 0x1 through 0x40000.
        if ((0x7ffffL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x40082L) != 0L) {
                // With a null view model, each value keeps its default of false, null or 0. That
                // clears texts and images, and 0 as a visibility means View.VISIBLE.
                if (vehicleViewModel != null) {
                    selectable = vehicleViewModel.isSelected();
                }
            }
            if ((dirtyFlags & 0x40006L) != 0L) {
                if (vehicleViewModel != null) {
                    vehicleImageScaleType = vehicleViewModel.getImageScaleType();
                }
            }
            if ((dirtyFlags & 0x41002L) != 0L) {
                if (vehicleViewModel != null) {
                    copyIconColor = vehicleViewModel.getCopyTextColor();
                }
            }
            // 0x40003 means a new view model, a status change or a full refresh makes the status
            // be re-read. The updateRegistration below then moves observation to the returned
            // object, or drops it when the status or the view model is null.
            if ((dirtyFlags & 0x40003L) != 0L) {
                if (vehicleViewModel != null) {
                    garageState = vehicleViewModel.getDownloadProgress();
                }
                updateRegistration(0, garageState);
            }
            if ((dirtyFlags & 0x40042L) != 0L) {
                if (vehicleViewModel != null) {
                    subtitleText = vehicleViewModel.getSubtitle();
                }
            }
            if ((dirtyFlags & 0x4000aL) != 0L) {
                if (vehicleViewModel != null) {
                    vehicleImageSource = vehicleViewModel.getVehicleImage();
                }
            }
            if ((dirtyFlags & 0x40202L) != 0L) {
                if (vehicleViewModel != null) {
                    downloadButtonText = vehicleViewModel.getDownloadButtonText();
                }
            }
            if ((dirtyFlags & 0x40402L) != 0L) {
                if (vehicleViewModel != null) {
                    downloadButtonVisibility = vehicleViewModel.getActionVisibility();
                }
            }
            if ((dirtyFlags & 0x40802L) != 0L) {
                if (vehicleViewModel != null) {
                    copyIcon = vehicleViewModel.getCopyIcon();
                }
            }
            if ((dirtyFlags & 0x42002L) != 0L) {
                if (vehicleViewModel != null) {
                    copyButtonVisibility = vehicleViewModel.getVinVisibility();
                }
            }
            // 0x20000 is set by field id 143, so only that field and a view model change re-read
            // the manual update visibility.
            if ((dirtyFlags & 0x60002L) != 0L) {
                if (vehicleViewModel != null) {
                    manualUpdateVisibility = vehicleViewModel.getUpdatingVisibility();
                }
            }
            if ((dirtyFlags & 0x44002L) != 0L) {
                if (vehicleViewModel != null) {
                    copyButtonText = vehicleViewModel.getCopyButtonText();
                }
            }
            if ((dirtyFlags & 0x48002L) != 0L) {
                if (vehicleViewModel != null) {
                    actionButtonTint = vehicleViewModel.getButtonTextColor();
                }
            }
            if ((dirtyFlags & 0x50002L) != 0L) {
                if (vehicleViewModel != null) {
                    actionButtonVisibility = vehicleViewModel.getDetailsVisibility();
                }
            }
            if ((dirtyFlags & 0x40102L) != 0L) {
                if (vehicleViewModel != null) {
                    checkBoxVisibility = vehicleViewModel.getSelectionVisibility();
                }
            }
            if ((dirtyFlags & 0x40012L) != 0L) {
                if (vehicleViewModel != null) {
                    brandDrawable = vehicleViewModel.getBrandDrawable();
                }
            }
            if ((dirtyFlags & 0x40022L) != 0L) {
                if (vehicleViewModel != null) {
                    modelNameText = vehicleViewModel.getModelName();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x40000L) != 0) {
            // api target 1
            ((ImageView) this.copyIcon).setOnClickListener(this.primaryClickListener);
            // Listeners are set only on a full refresh. Each one reads this.viewModel at click
            // time, so swapping the view model needs no re-wiring.
            this.copyText.setOnClickListener(this.tertiaryClickListener);
            this.cardView.setOnClickListener(this.secondaryClickListener);
            this.status.setOnClickListener(this.quinaryClickListener);
            this.update.setOnClickListener(this.quaternaryClickListener);
            CompoundButtonBindingAdapter.setListeners(this.vehicleCheckbox, null,
                    this.checkedChangeListener);
        }
        // The local Drawable named copyIcon shadows the view field of the same name, so the view
        // is always reached as this.copyIcon.
        if ((dirtyFlags & 0x40802L) != 0) {
            // api target 1
            ImageViewBindingAdapter.setImageDrawable((ImageView) this.copyIcon, copyIcon);
        }
        if ((dirtyFlags & 0x41002L) != 0) {
            // setImageTintList exists from API 21 onward. On older builds the tint is left unset.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                // api target 21
                ((ImageView) this.copyIcon).setImageTintList(
                        Converters.convertColorToColorStateList(copyIconColor));
            }
        }
        // One visibility value drives both copy views, so the icon and its label show or hide
        // together.
        if ((dirtyFlags & 0x42002L) != 0) {
            // api target 1
            ((ImageView) this.copyIcon).setVisibility(copyButtonVisibility);
            this.copyText.setVisibility(copyButtonVisibility);
        }
        if ((dirtyFlags & 0x44002L) != 0) {
            // api target 1
            TextViewBindingAdapter.setText(this.copyText, copyButtonText);
        }
        if ((dirtyFlags & 0x60002L) != 0) {
            // api target 1
            this.manualUpdateContainer.setVisibility(manualUpdateVisibility);
        }
        // Uses the same mask as the status re-read, so the nested binding receives the same object
        // that was just registered in slot 0.
        if ((dirtyFlags & 0x40003L) != 0) {
            // api target 1
            this.manualUpdateStatusBinding.setViewModel(garageState);
        }
        // Tint and visibility of the status view use separate bits (0x8000 and 0x10000), so either
        // can change without touching the other.
        if ((dirtyFlags & 0x48002L) != 0) {
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                // api target 21
                this.status.setImageTintList(
                        Converters.convertColorToColorStateList(actionButtonTint));
            }
        }
        if ((dirtyFlags & 0x50002L) != 0) {
            // api target 1
            this.status.setVisibility(actionButtonVisibility);
        }
        if ((dirtyFlags & 0x40202L) != 0) {
            // api target 1
            TextViewBindingAdapter.setText(this.update, downloadButtonText);
        }
        if ((dirtyFlags & 0x40402L) != 0) {
            // api target 1
            this.update.setVisibility(downloadButtonVisibility);
        }
        if ((dirtyFlags & 0x40012L) != 0) {
            // api target 1
            ImageViewBindingAdapter.setImageDrawable(this.vehicleBrand, brandDrawable);
        }
        if ((dirtyFlags & 0x40082L) != 0) {
            // api target 1
            CompoundButtonBindingAdapter.setChecked(this.vehicleCheckbox, selectable);
        }
        if ((dirtyFlags & 0x40102L) != 0) {
            // api target 1
            this.vehicleCheckbox.setVisibility(checkBoxVisibility);
        }
        if ((dirtyFlags & 0x40006L) != 0) {
            // api target 1
            this.vehicleImage.setScaleType(vehicleImageScaleType);
        }
        if ((dirtyFlags & 0x4000aL) != 0) {
            // api target 1
            PicassoBindingAdapters.setPicassoSource(this.vehicleImage, vehicleImageSource);
        }
        if ((dirtyFlags & 0x40022L) != 0) {
            // api target 1
            TextViewBindingAdapter.setText(this.vehicleModel, modelNameText);
        }
        if ((dirtyFlags & 0x40042L) != 0) {
            // api target 1
            TextViewBindingAdapter.setText(this.vehicleSubtitle, subtitleText);
        }
        // Runs the nested binding last, after it has received any new GarageStatus in this pass.
        executeBindingsOn(manualUpdateStatusBinding);
    }

    @Override
    public final void onViewClicked(int sourceId, android.view.View callbackView) {
        // sourceId is the index each click listener was created with
        VehicleViewModel viewModel = this.viewModel;
        // With no view model bound, every click is ignored.
        boolean viewModelChecked = (viewModel != null ? true : false);
        switch (sourceId) {
            // Case 1 is the whole card. Cases 2 and 5 (the update text and the status icon) both
            // start a download, and cases 3 and 4 (the copy icon and the copy text) both copy the
            // VIN.
            case 1:
                if (viewModelChecked) {
                    viewModel.onClick();
                }
                break;
            case 2:
                if (viewModelChecked) {
                    viewModel.onDownloadClick();
                }
                break;
            case 3:
                if (viewModelChecked) {
                    viewModel.copyVin();
                }
                break;
            case 4:
                if (viewModelChecked) {
                    viewModel.copyVin();
                }
                break;
            case 5:
                if (viewModelChecked) {
                    viewModel.onDownloadClick();
                }
                break;
        }
    }
}
