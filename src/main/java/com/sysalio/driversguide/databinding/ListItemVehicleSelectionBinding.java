/*
 * Binds a vehicle model to a selection list row with an icon, a title, a subtitle and a check box.
 * It observes four local fields: 0 the image field, 1 the vehicle model, 2 the description field
 * and 3 the VIN field. Fields 0, 2 and 3 are re-registered on each binding pass from whatever the
 * model currently returns. Change callbacks and setItem set dirty bits, and executeBindings
 * reloads the icon through Picasso and rewrites the text views only where their bits are set.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.bindings.form.VehicleViewModel;
import com.sysalio.driversguide.util.PicassoBindingAdapters;
import com.squareup.picasso.RequestCreator;

public class ListItemVehicleSelectionBinding extends SelectionItemBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        // Only the check box is found by id, in slot 4; the root, icon, title and subtitle fill
        // slots 0 to 3 through their binding tags.
        viewIds.put(R.id.checkBox, 4);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = 0xffffffffffffffffL;

    public ListItemVehicleSelectionBinding(@NonNull DataBindingComponent bindingComponent,
                                           @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 5,
                        includedLayouts, viewIds));
    }

    private ListItemVehicleSelectionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
                                            Object[] bindings) {
        // The super constructor receives the check box, icon, title and subtitle, and four local
        // fields are observed.
        super(bindingComponent, root, 4,
                (CheckBox) bindings[4],
                (ImageView) bindings[1],
                (TextView) bindings[2],
                (TextView) bindings[3]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The binding tags were needed only for mapBindings to find these views, so they are
        // cleared.
        this.icon.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeImage(@Nullable ObservableField<RequestCreator> imageObservableField, int BR_id) {
        if (BR_id == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Property ids map to bits: 0 sets 0x2 for the whole model, 144 sets 0x1 for the icon, 146
     * sets 0x4 for the title and 150 sets 0x8 for the subtitle. So a model property and its nested
     * observable field share one bit. Other ids return false.
     */
    private boolean onChangeViewModel(@Nullable VehicleViewModel viewModel, int BR_id) {
        if (BR_id == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        } else if (BR_id == 144) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        } else if (BR_id == 146) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        } else if (BR_id == 150) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeImage((ObservableField<RequestCreator>) object, fieldId);
            case 1:
                return onChangeViewModel((VehicleViewModel) object, fieldId);
            case 2:
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeSubtitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * A value change of the observed description field sets the title bit 0x4, the same bit as
     * property 146 on the model.
     */
    private boolean onChangeTitle(ObservableField<String> oTitle, int BR_id) {
        if (BR_id == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * A value change of the observed VIN field sets the subtitle bit 0x8, the same bit as property
     * 150.
     */
    private boolean onChangeSubtitle(ObservableField<String> oSubtitle, int BR_id) {
        if (BR_id == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable VehicleViewModel Item) {
        updateRegistration(1, Item);
        this.mItem = Item;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RequestCreator imageGet = null;
        String titleGet = null;
        String subtitleGet = null;
        VehicleViewModel item = this.mItem;

        // 0x13 (0x1|0x2|0x10) guards the icon, 0x16 (0x2|0x4|0x10) the title and 0x1a
        // (0x2|0x8|0x10) the subtitle; 0x1f is their union. For example, a new VIN value sets only
        // 0x8, so only the subtitle is rewritten and the image request is not repeated.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x13L) != 0) {
                ObservableField<RequestCreator> image = (item != null) ? item.getImage() : null;
                // Re-registering slot 0 on each pass moves the listener to the image field the
                // current model returns, or drops it when the item or field is null.
                updateRegistration(0, image);
                imageGet = (image != null) ? image.get() : null;
            }
            if ((dirtyFlags & 0x16L) != 0) {
                ObservableField<String> description = (item != null) ? item.getDescription() : null;
                updateRegistration(2, description);
                titleGet = (description != null) ? description.get() : null;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableField<String> vin = (item != null) ? item.getVin() : null;
                updateRegistration(3, vin);
                subtitleGet = (vin != null) ? vin.get() : null;
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            PicassoBindingAdapters.setPicassoSource(this.icon, imageGet);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            TextViewBindingAdapter.setText(this.title, titleGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, subtitleGet);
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
            // 0x10 is the full-refresh bit and is part of all three masks.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 79 routes to setItem; any other id returns false.
        if (79 == variableId) {
            setItem((VehicleViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
