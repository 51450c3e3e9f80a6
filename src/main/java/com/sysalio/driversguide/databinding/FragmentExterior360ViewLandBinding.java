/*
 * Binds a SmartViewModel to a single Exterior360HotspotImageView: setViewModel or a property
 * change on the model sets bits in mDirtyFlags, and the next executeBindings reads only the model
 * properties whose bit is set and pushes them into the image view. Each bit is listed in the flag
 * mapping at the end; bit 12 is the full-refresh bit that invalidateAll sets. Three listener
 * objects made in the constructor route the image view's hotspot select, toggle and change events
 * back to the current model. Writes and reads of mDirtyFlags are synchronized on this, so a change
 * that arrives during a bind is kept for the next pass.
 */
package com.sysalio.driversguide.databinding;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sysalio.driversguide.listeners.IndexedHotspotListener;
import com.sysalio.driversguide.listeners.IndexedSelectListener;
import com.sysalio.driversguide.listeners.IndexedToggleListener;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.PictureSearchHotspot;
import com.sysalio.driversguide.ui.home.illustration.HotspotBaseImageView;
import com.sysalio.driversguide.ui.home.illustration.smartview.Exterior360HotspotImageView;
import com.sysalio.driversguide.ui.home.illustration.smartview.SmartViewModel;

import java.util.List;

public class FragmentExterior360ViewLandBinding extends Exterior360HotspotBinding implements IndexedSelectListener.HotspotSelectCallback, IndexedToggleListener.HotspotToggleCallback, IndexedHotspotListener.HotspotIndexCallback {

    // Included layouts
    @Nullable
    private static final IncludedLayouts INCLUDES = null;
    // Fields with IDs
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Created once in the constructor and attached to the image view only on a full refresh; each
     * forwards to one of the callback methods below, which look up mViewModel at event time.
     */
    final private HotspotBaseImageView.OnHotspotClickListener mHotspotClickListener;
    final private HotspotBaseImageView.OnImageHotspotPressedListener mImagePressedListener;
    final private Exterior360HotspotImageView.ExteriorViewChangeListener mExteriorChangeListener;
    private final RelativeLayout mRootLayout;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with only bit 12
     * (0x1000).
     */
    private long mDirtyFlags = -1;

    /**
     * mapBindings returns an array of 2 views: index 0 is the root RelativeLayout and index 1 the
     * hotspot image view.
     */
    public FragmentExterior360ViewLandBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, sViewsWithIds));
    }

    /**
     * Variable id 153 is the only one accepted; any other id returns false so the caller knows the
     * variable was not set here.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        if (153 == variableId) {
            setViewModel((SmartViewModel) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * updateRegistration watches the new model as local field 0 so its property changes reach
     * onFieldChange; bit 0 forces every property to be reread, because each read mask in
     * executeBindings includes 0x1.
     */
    @Override
    public void setViewModel(@Nullable SmartViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    /**
     * Only local field 0, the registered model, is watched; other ids report no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((SmartViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Maps a changed property id to one dirty bit and returns true so a rebind is scheduled;
     * fieldId 0 means the whole object changed and sets bit 0. For example fieldId 32 sets 0x2,
     * and only the angle read and setCurrentPosition have that bit in their mask. Unknown ids
     * return false and nothing is rebound.
     */
    private boolean onViewModelChanged(SmartViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 32) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 60) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 68) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 77) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 99) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 81) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 103) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 112) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 145) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshots and clears the flags under the lock, then reads and applies only what changed; a
     * change raised while the views are updated sets new bits and leads to another pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsLandscape = false;
        Manual viewModelManual = null;
        SmartViewModel viewModel = mViewModel;
        boolean viewModelHasGyroscope = false;
        List<PictureSearchHotspot> viewModelHotspots = null;
        Bitmap viewModelBitmap = null;
        int viewModelAngle = 0;
        Exterior360HotspotImageView.OnBoardingListener viewModelOnBoardingListener = null;
        PictureSearchHotspot viewModelSelectedHotspot = null;
        boolean viewModelExpanded = false;
        Exterior360HotspotImageView.RotationListener viewModelTouchListener = null;
        boolean viewModelInteriorMode = false;
        SparseArray viewModelImageMap = null;

        // 0x1fff covers bits 0 to 12, so the model is read only if some flag is set. Each read
        // mask is 0x1001 plus one property bit: for angle, 0x1003 matches a new model (0x1), a
        // full refresh (0x1000) or an angle change (0x2).
        if ((dirtyFlags & 0x1fffL) != 0) {
            if ((dirtyFlags & 0x1201L) != 0) {
                // read viewModel.selectedHotspot
                viewModelSelectedHotspot = ((viewModel) != null) ? viewModel.getSelectedHotspot() : null;
            }
            if ((dirtyFlags & 0x1003L) != 0) {
                // read viewModel.angle
                viewModelAngle = ((viewModel) != null) ? viewModel.getAngle() : 0;
            }
            if ((dirtyFlags & 0x1001L) != 0) {
                // read viewModel.manual
                viewModelManual = ((viewModel) != null) ? viewModel.getManual() : null;
            }
            if ((dirtyFlags & 0x1009L) != 0) {
                // read viewModel.hotspots
                viewModelHotspots = ((viewModel) != null) ? viewModel.getHotspots() : null;
            }
            if ((dirtyFlags & 0x1101L) != 0) {
                // read viewModel.expanded
                viewModelExpanded = ((viewModel) != null) ? viewModel.isExpanded() : false;
            }
            if ((dirtyFlags & 0x1021L) != 0) {
                // read viewModel.interiorMode
                viewModelInteriorMode = ((viewModel) != null) ? viewModel.isInteriorMode() : false;
            }
            if ((dirtyFlags & 0x1801L) != 0) {
                // read viewModel.imageMap
                viewModelImageMap = ((viewModel) != null) ? viewModel.getImageMap() : null;
            }
            if ((dirtyFlags & 0x1081L) != 0) {
                // read viewModel.isLandscape
                viewModelIsLandscape = ((viewModel) != null) ? viewModel.isLandscape() : false;
            }
            if ((dirtyFlags & 0x1005L) != 0) {
                // read viewModel.hasGyroscope
                viewModelHasGyroscope = ((viewModel) != null) ? viewModel.hasGyroscope() : false;
            }
            if ((dirtyFlags & 0x1011L) != 0) {
                // read viewModel.bitmap
                viewModelBitmap = ((viewModel) != null) ? viewModel.getBitmap() : null;
            }
            if ((dirtyFlags & 0x1401L) != 0) {
                // read viewModel.touchListener
                viewModelTouchListener = ((viewModel) != null) ? viewModel.getTouchListener() : null;
            }
            if ((dirtyFlags & 0x1041L) != 0) {
                // read viewModel.onBoardingListener
                viewModelOnBoardingListener = ((viewModel) != null) ? viewModel.getGestureListener() : null;
            }
        }
        // The setter masks match the read masks above, so each setter gets the value freshly read
        // in this pass and never a stale default.
        if ((dirtyFlags & 0x1001L) != 0) {
            this.hotspotImage.setManual(viewModelManual);
        }
        if ((dirtyFlags & 0x1003L) != 0) {
            this.hotspotImage.setCurrentPosition(viewModelAngle);
        }
        // 0x1000 alone is set only by invalidateAll, so the three listeners are attached once at
        // construction and on later full refreshes, not on each model change.
        if ((dirtyFlags & 0x1000L) != 0) {
            this.hotspotImage.setExteriorViewChangeListener(mExteriorChangeListener);
            this.hotspotImage.setOnHotspotClickListener(mHotspotClickListener);
            this.hotspotImage.setOnImageHotspotPressedListener(mImagePressedListener);
        }
        if ((dirtyFlags & 0x1005L) != 0) {
            // The hasGyroscope value, bit 2 (fieldId 60), is what reaches
            // setHasShownIntroAnimation.
            this.hotspotImage.setHasShownIntroAnimation(viewModelHasGyroscope);
        }
        if ((dirtyFlags & 0x1009L) != 0) {
            this.hotspotImage.setHotspots(viewModelHotspots);
        }
        if ((dirtyFlags & 0x1011L) != 0) {
            this.hotspotImage.setImageBitmap(viewModelBitmap);
        }
        if ((dirtyFlags & 0x1021L) != 0) {
            this.hotspotImage.setInteriorVisible(viewModelInteriorMode);
        }
        if ((dirtyFlags & 0x1041L) != 0) {
            this.hotspotImage.setOnBoardingListener(viewModelOnBoardingListener);
        }
        if ((dirtyFlags & 0x1081L) != 0) {
            this.hotspotImage.setIsLandscape(viewModelIsLandscape);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            this.hotspotImage.resumeRotation(viewModelExpanded);
        }
        if ((dirtyFlags & 0x1201L) != 0) {
            this.hotspotImage.setPressedRowHotspot(viewModelSelectedHotspot);
        }
        if ((dirtyFlags & 0x1401L) != 0) {
            this.hotspotImage.setRotationListener(viewModelTouchListener);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            this.hotspotImage.setVehicleImages(viewModelImageMap);
        }
    }

    /**
     * Sets only bit 12 and schedules a rebind; since every mask contains 0x1000, the next pass
     * rereads all properties and reattaches the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is still set, that is, between a change and the executeBindings
     * that consumes it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes 1 as the count of watched local fields (the model) and the image view at bindings
     * index 1 to the base class; tags are cleared once the views are located.
     */
    private FragmentExterior360ViewLandBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (Exterior360HotspotImageView) bindings[1]
        );
        this.hotspotImage.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mHotspotClickListener = new IndexedSelectListener(this, 2);
        mImagePressedListener = new IndexedToggleListener(this, 3);
        mExteriorChangeListener = new IndexedHotspotListener(this, 1);
        // Needed so the first executeBindings attaches the listeners and pushes the initial state.
        invalidateAll();
    }

    /**
     * Reads mViewModel when the event fires, so a model set later is used without new listeners;
     * with no model the selection is dropped.
     */
    @Override
    public final void onHotspotSelected(int index, PictureSearchHotspot hotspot) {
        SmartViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.openHotspot(hotspot);
        }
    }

    /**
     * Passes the checked state and hotspot to the current model; nothing happens while the model
     * is null.
     */
    @Override
    public final void onHotspotToggled(int index, boolean isChecked, PictureSearchHotspot hotspot) {
        SmartViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.updateHotspot(isChecked, hotspot);
        }
    }

    /**
     * Forwards the new selected hotspot position as the model's selected index; the index argument
     * is not used.
     */
    @Override
    public final void onHotspotChanged(int index, int selectedHotspot) {
        SmartViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.setSelectedIndex(selectedHotspot);
        }
    }

    // dirty flag
    // flag mapping
    //   flag 0: viewModel
    //   flag 1: viewModel.angle
    //   flag 2: viewModel.hasGyroscope
    //   flag 3: viewModel.hotspots
    //   flag 4: viewModel.bitmap
    //   flag 5: viewModel.interiorMode
    //   flag 6: viewModel.onBoardingListener
    //   flag 7: viewModel.isLandscape
    //   flag 8: viewModel.expanded
    //   flag 9: viewModel.selectedHotspot
    //   flag 10: viewModel.touchListener
    //   flag 11: viewModel.imageMap
    //   flag 12: null
    // end
}
