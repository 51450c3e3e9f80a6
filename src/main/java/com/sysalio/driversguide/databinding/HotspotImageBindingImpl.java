/*
 * Binds a PictureSearchViewModel to a HotspotStaticImageView, pushing the model's bitmap, hotspot
 * list and selected hotspot into the view and sending the view's press and click events back to
 * the model. Setting the model, or a property notification from it, sets bits in dirtyFlags and
 * requests a rebind. executeBindings then takes those bits and updates only the view properties
 * they cover.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.model.data.PictureSearchHotspot;

/**
 * Acts as both hotspot callbacks, so the two indexed listeners built in the constructor forward
 * their events here to the current model.
 */
public class HotspotImageBindingImpl extends HotspotBindingBase implements com.sysalio.driversguide.listeners.IndexedToggleListener.HotspotToggleCallback, com.sysalio.driversguide.listeners.IndexedSelectListener.HotspotSelectCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final com.sysalio.driversguide.ui.home.illustration.HotspotBaseImageView.OnImageHotspotPressedListener hotspotPressListener;
    @NonNull
    private final com.sysalio.driversguide.ui.home.illustration.HotspotBaseImageView.OnHotspotClickListener hotspotClickListener;
    // holder for stale changes
    private long dirtyFlags = -1L;

    public HotspotImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses one binding slot: with no includes and no id table, slot 0 is the root view, which
        // is cast to the hotspot image view below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private HotspotImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.sysalio.driversguide.ui.home.illustration.HotspotStaticImageView) bindings[0]
            );
        this.hotspotImage.setTag(null);
        setRootTag(root);
        // listeners
        this.hotspotPressListener = new com.sysalio.driversguide.listeners.IndexedToggleListener(this, 2);
        this.hotspotClickListener = new com.sysalio.driversguide.listeners.IndexedSelectListener(this, 1);
        // No model is set yet, so this first pass attaches the listeners and sets null hotspots, a
        // null bitmap and a null selection.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags rather than OR-ing into them, and 0x10 is in every mask of
                // executeBindings, so everything is re-read and the listeners are re-attached. The
                // other bits are 0x1 for a replaced model or all properties changed, 0x2 for
                // hotspots, 0x4 for the bitmap and 0x8 for the selected hotspot.
                dirtyFlags = 0x10L;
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
        if (153 == variableId) {
            setViewModel((com.sysalio.driversguide.ui.home.illustration.PictureSearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.sysalio.driversguide.ui.home.illustration.PictureSearchViewModel ViewModel) {
        // Local field 0 now watches the new model's property notifications instead of the old
        // model's.
        updateRegistration(0, ViewModel);
        this.model = ViewModel;
        synchronized(this) {
            // 0x1 is in every read mask, so a new model refreshes the bitmap, hotspots and
            // selection but does not re-attach the listeners.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((com.sysalio.driversguide.ui.home.illustration.PictureSearchViewModel) object, fieldId);
        }
        return false;
    }
    // field ids are the generated property ids of the view model
    private boolean onViewModelChanged(com.sysalio.driversguide.ui.home.illustration.PictureSearchViewModel ViewModel, int fieldId) {
        // Field id 0 means all properties changed and is handled like a new model with bit 0x1;
        // each other known id marks one property bit, and any other id reports no change.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 68) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 103) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one locked step means a change that arrives during
        // this pass sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The model is read once into a local; if it is null, all three values stay null and are
        // still pushed to whichever view properties the bits select.
        com.sysalio.driversguide.ui.home.illustration.PictureSearchViewModel model = this.model;
        java.util.List<com.sysalio.driversguide.model.data.PictureSearchHotspot> hotspotsValue = null;
        android.graphics.Bitmap bitmapValue = null;
        com.sysalio.driversguide.model.data.PictureSearchHotspot selectedHotspotValue = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: a notification for id 68 sets 0x4. 0x4 & 0x15 is non-zero, so the bitmap is
            // read and set, while 0x4 & 0x13 and 0x4 & 0x19 are zero, so hotspots and selection
            // are left untouched.
            if ((dirtyFlags & 0x15L) != 0) {
                if (model != null) {
                    // read model.bitmap
                    bitmapValue = model.getBitmap();
                }
            }

            if ((dirtyFlags & 0x13L) != 0) {
                if (model != null) {
                    // read model.hotspots
                    hotspotsValue = model.getHotspots();
                }
            }

            if ((dirtyFlags & 0x19L) != 0) {
                if (model != null) {
                    // read model.selectedHotspot
                    selectedHotspotValue = model.getSelectedHotspot();
                }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {

            this.hotspotImage.setHotspots(hotspotsValue);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.hotspotImage.setImageBitmap(bitmapValue);
        }
        // Listeners are attached only on a full refresh; they read this.model when an event fires,
        // so swapping the model needs no re-attach.
        if ((dirtyFlags & 0x10L) != 0) {

            this.hotspotImage.setOnHotspotClickListener(this.hotspotClickListener);
            this.hotspotImage.setOnImageHotspotPressedListener(this.hotspotPressListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.hotspotImage.setPressedRowHotspot(selectedHotspotValue);
        }
    }
    @Override
    public final void onHotspotToggled(int sourceId , boolean pressed, PictureSearchHotspot hotspot) {
        com.sysalio.driversguide.ui.home.illustration.PictureSearchViewModel model = this.model;
        if (model != null) {
            model.setHotspotSelected(pressed, hotspot);
        }
    }
    @Override
    public final void onHotspotSelected(int sourceId , PictureSearchHotspot hotspot) {
        com.sysalio.driversguide.ui.home.illustration.PictureSearchViewModel model = this.model;
        if (model != null) {
            model.openHotspot(hotspot);
        }
    }
}
