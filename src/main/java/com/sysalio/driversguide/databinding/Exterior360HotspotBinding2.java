/*
 * Binds a SmartViewModel to a single Exterior360HotspotImageView and sends three kinds of hotspot
 * events from the view back to the model. Setting the model registers it for property changes.
 * Each changed property id then sets one bit in mDirtyFlags, and executeBindings reads only the
 * getters whose bits are set and pushes those values into the view. Bit 0x1 (model replaced or all
 * properties changed) and bit 0x1000 (full rebind) refresh every value, and only a full rebind
 * installs the listeners. The listener callbacks act on whichever model is current when they fire
 * and do nothing while none is set.
 */
package com.sysalio.driversguide.databinding;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.listeners.IndexedHotspotListener;
import com.sysalio.driversguide.listeners.IndexedSelectListener;
import com.sysalio.driversguide.listeners.IndexedToggleListener;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.PictureSearchHotspot;
import com.sysalio.driversguide.ui.home.illustration.HotspotBaseImageView;
import com.sysalio.driversguide.ui.home.illustration.smartview.Exterior360HotspotImageView;
import com.sysalio.driversguide.ui.home.illustration.smartview.SmartViewModel;

import java.util.List;

public class Exterior360HotspotBinding2 extends Exterior360HotspotBinding implements IndexedToggleListener.HotspotToggleCallback, IndexedHotspotListener.HotspotIndexCallback, IndexedSelectListener.HotspotSelectCallback {

    /**
     * With no included layouts and no id-only views, mapBindings finds just the one bound view.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final HotspotBaseImageView.OnImageHotspotPressedListener mHotspotPressedListener;
    private final Exterior360HotspotImageView.ExteriorViewChangeListener mExteriorViewChangeListener;
    private final HotspotBaseImageView.OnHotspotClickListener mHotspotClickListener;

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x1000, and
     * any nonzero value means a rebind is pending. Bits 0x1 to 0x800 track the model and its
     * properties, and 0x1000 marks a full rebind. It is read and written only while holding the
     * lock on this binding.
     */
    private long mDirtyFlags = -1L;

    public Exterior360HotspotBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the layout under root and returns one slot per bound view. There is a
        // single slot here, so bindings[0] is the hotspot image view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private Exterior360HotspotBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (Exterior360HotspotImageView) bindings[0]
        );
        // Clears the layout tag that marked the view for mapBindings.
        this.hotspotImage.setTag(null);
        setRootTag(root);
        // Each listener holds this binding as its callback. The integer passed in is the source id
        // handed back to the callback, and the callbacks here ignore it.
        mHotspotPressedListener = new IndexedToggleListener(this, 3);
        mExteriorViewChangeListener = new IndexedHotspotListener(this, 1);
        mHotspotClickListener = new IndexedSelectListener(this, 2);
        // Schedules the first bind, and hasPendingBindings reports true until that bind runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR. 0x1000 alone makes every mask in executeBindings
            // match, so any finer bits already set would add nothing.
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 153 is the id of the viewModel variable. Any other id returns false, which tells the
        // caller the layout has no such variable.
        if (153 == variableId) {
            setViewModel((SmartViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(SmartViewModel viewModel) {
        // Registers the model as local field 0, so its property changes arrive in onFieldChange
        // with localFieldId 0.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 is part of every property mask, so a new model makes the next pass reread
            // all twelve getters.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the model, is observed, and changes from any other slot are ignored.
        switch (localFieldId) {
            case 0 :
                return setFieldDirty((SmartViewModel) object, fieldId);
        }
        return false;
    }

    // Maps a changed property id of the view model to its dirty bit
    private boolean setFieldDirty(SmartViewModel ViewModel, int fieldId) {
        // Field id 0 means every property changed, so it sets the same bit as a new model. Each
        // other branch sets one bit: for example, id 32 sets 0x2, which only the angle mask 0x1003
        // tests. Unknown ids return false and leave the flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 60) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 68) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 81) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 99) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 103) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 112) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 145) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A property change during this pass
        // therefore sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the view receives when no model is set: false, 0 or null.
        boolean viewModelIsExpanded = false;
        int viewModelAngle = 0;
        boolean viewModelHasGyroscope = false;
        PictureSearchHotspot viewModelSelectedHotspot = null;
        Exterior360HotspotImageView.OnBoardingListener viewModelGestureListener = null;
        Manual viewModelManual = null;
        Bitmap viewModelBitmap = null;
        List<PictureSearchHotspot> viewModelHotspots = null;
        Exterior360HotspotImageView.RotationListener viewModelTouchListener = null;
        boolean viewModelInteriorMode = false;
        boolean viewModelHidden = false;
        SparseArray viewModelImageMap = null;
        // The model is read into a local once, so every getter in this pass is called on the same
        // instance.
        SmartViewModel viewModel = mViewModel;

        // 0x1fff is the union of all thirteen bits, and each inner mask is one property bit plus
        // 0x1 and 0x1000. For example, with only 0x200 set (selected hotspot), only the 0x1201
        // test passes, so getSelectedHotspot is the single getter called.
        if ((dirtyFlags & 0x1fffL) != 0) {
            if ((dirtyFlags & 0x1201L) != 0) {
                if (viewModel != null) {
                    viewModelSelectedHotspot = viewModel.getSelectedHotspot();
                }
            }
            if ((dirtyFlags & 0x1003L) != 0) {
                if (viewModel != null) {
                    viewModelAngle = viewModel.getAngle();
                }
            }
            if ((dirtyFlags & 0x1001L) != 0) {
                if (viewModel != null) {
                    viewModelManual = viewModel.getManual();
                }
            }
            if ((dirtyFlags & 0x1009L) != 0) {
                if (viewModel != null) {
                    viewModelHotspots = viewModel.getHotspots();
                }
            }
            if ((dirtyFlags & 0x1101L) != 0) {
                if (viewModel != null) {
                    viewModelIsExpanded = viewModel.isExpanded();
                }
            }
            if ((dirtyFlags & 0x1021L) != 0) {
                if (viewModel != null) {
                    viewModelInteriorMode = viewModel.isInteriorMode();
                }
            }
            if ((dirtyFlags & 0x1801L) != 0) {
                if (viewModel != null) {
                    viewModelImageMap = viewModel.getImageMap();
                }
            }
            if ((dirtyFlags & 0x1041L) != 0) {
                if (viewModel != null) {
                    viewModelHidden = viewModel.isHidden();
                }
            }
            if ((dirtyFlags & 0x1005L) != 0) {
                if (viewModel != null) {
                    viewModelHasGyroscope = viewModel.hasGyroscope();
                }
            }
            if ((dirtyFlags & 0x1011L) != 0) {
                if (viewModel != null) {
                    viewModelBitmap = viewModel.getBitmap();
                }
            }
            if ((dirtyFlags & 0x1401L) != 0) {
                if (viewModel != null) {
                    viewModelTouchListener = viewModel.getTouchListener();
                }
            }
            if ((dirtyFlags & 0x1081L) != 0) {
                if (viewModel != null) {
                    viewModelGestureListener = viewModel.getGestureListener();
                }
            }
        }
        // Each setter below tests the same mask as its getter above, so a view setter runs only
        // when its value was just reread.
        if ((dirtyFlags & 0x1001L) != 0) {
                this.hotspotImage.setManual(viewModelManual);
        }
        if ((dirtyFlags & 0x1003L) != 0) {
                this.hotspotImage.setCurrentPosition(viewModelAngle);
        }
        // The three listeners are final fields, so they are attached only on a full rebind, and
        // model changes leave them in place.
        if ((dirtyFlags & 0x1000L) != 0) {
                this.hotspotImage.setExteriorViewChangeListener(mExteriorViewChangeListener);
                this.hotspotImage.setOnHotspotClickListener(mHotspotClickListener);
                this.hotspotImage.setOnImageHotspotPressedListener(mHotspotPressedListener);
        }
        if ((dirtyFlags & 0x1005L) != 0) {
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
                this.hotspotImage.setIsLandscape(viewModelHidden);
        }
        if ((dirtyFlags & 0x1081L) != 0) {
                this.hotspotImage.setOnBoardingListener(viewModelGestureListener);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
                this.hotspotImage.resumeRotation(viewModelIsExpanded);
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
     * Called through mHotspotPressedListener. It hands the press state and hotspot to the current
     * model and drops the event while no model is set.
     */
    @Override
    public final void onHotspotToggled(int sourceId, boolean pressed, PictureSearchHotspot hotspot) {
        SmartViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.updateHotspot(pressed, hotspot);
        }
    }

    /**
     * Called through mExteriorViewChangeListener. It passes the new index to the current model and
     * does nothing without one.
     */
    @Override
    public final void onHotspotChanged(int sourceId, int index) {
        SmartViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.setSelectedIndex(index);
        }
    }

    /**
     * Called through mHotspotClickListener. It asks the current model to open the hotspot and does
     * nothing without one.
     */
    @Override
    public final void onHotspotSelected(int sourceId, PictureSearchHotspot hotspot) {
        SmartViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.openHotspot(hotspot);
        }
    }
}
