/*
 * Binds an illustration screen's views to two observable models: a search model that only feeds
 * two included layouts, and a SmartViewModel that drives the logo image, overlay image,
 * background, visibilities, animation view and hotspot list. Setters and property callbacks only
 * set bits in a shared dirtyFlags mask under the object lock and request a rebind. executeBindings
 * later snapshots and clears that mask, reads just the model values whose bits are set, then
 * writes only the matching views. Two click listeners route back through _internalCallbackOnClick
 * to the current SmartViewModel, and the included child bindings are invalidated and executed
 * along with this one.
 */
package com.sysalio.driversguide.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.generated.callback.OnClickListener;
import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.sysalio.driversguide.ui.home.illustration.IllustrationAdapter;
import com.sysalio.driversguide.ui.home.illustration.OnBoardAnimationView;
import com.sysalio.driversguide.ui.home.illustration.smartview.SmartViewModel;
import com.sysalio.driversguide.util.ImageViewBindingAdapter2;
import com.sysalio.driversguide.util.RecyclerViewBindingAdapters;
import com.sysalio.driversguide.util.ViewBindingAdapters;

@SuppressWarnings("CanBeFinal")
public class IllustrationFragmentBinding extends ContentBindingBase implements OnClickListener.Listener {

    /**
     * Eleven view slots; slot 0, the root, carries two included layouts whose bindings are stored
     * in slots 8 and 9.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(11);
    /**
     * Views found by resource id rather than by binding tag; the container view is placed in slot
     * 10.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Binding of the included fab scrim layout from slot 8; it receives the same search model as
     * searchFabBinding.
     */
    private final AbstractSettingsItemBinding scrimBinding;
    private final SearchFabBinding searchFabBinding;
    /**
     * Created once and reused on every pass; its id 1 makes logo clicks call onTap.
     */
    private final View.OnClickListener imageClickListener;
    /**
     * Its id 2 makes overlay clicks call toggleInteriorMode.
     */
    private final View.OnClickListener overlayClickListener;
    /**
     * Bit layout: 0x01 search model, 0x02 SmartViewModel replaced, 0x04 to 0x2000 one bit per
     * observed SmartViewModel property, 0x4000 full rebind. It starts with all bits set until the
     * constructor's invalidateAll replaces it with 0x4000.
     */
    private long dirtyFlags = -1;

    private final FrameLayout scrimContainer;

    /**
     * Separate from the parent's rootLayout field of the same name; this one is slot 1 and
     * receives rootVisibility, while super.rootLayout receives contentVisibility.
     */
    private final LinearLayout rootLayout;
    private final RelativeLayout backgroundLayout;

    static {

        // Tells mapBindings to find view_fab_scrim and view_search_fab inside slot 0 and store
        // their bindings in slots 8 and 9.
        IllustrationFragmentBinding.sIncludes.setIncludes(0, new String[]{"view_fab_scrim", "view_search_fab"}, new int[]{8, 9}, new int[]{R.layout.view_fab_scrim, R.layout.view_search_fab});

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_view, 10);

    }

    @SuppressLint("RestrictedApi")
    public IllustrationFragmentBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings walks the inflated tree once and returns the 11 slots that the private
        // constructor casts to their view and binding types.
        this(bindingComponent, root, IllustrationFragmentBinding.mapBindings(bindingComponent, root, 11, IllustrationFragmentBinding.sIncludes, IllustrationFragmentBinding.sViewsWithIds));
    }

    private IllustrationFragmentBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {

        // Two observed local fields are reserved: index 0 for the search model and index 1 for the
        // SmartViewModel; slots 2, 4, 5, 6, 7 and 10 become the parent's view fields.
        super(bindingComponent, root, 2, (ImageView) bindings[4], (FrameLayout) bindings[10], (OnBoardAnimationView) bindings[6], (RecyclerView) bindings[7], (RelativeLayout) bindings[2], (ImageView) bindings[5]);

        // Clears the tag that was used to locate this view while mapping.
        this.logoView.setTag(null);
        this.scrimContainer = (FrameLayout) bindings[0];
        this.scrimContainer.setTag(null);

        this.scrimBinding = (AbstractSettingsItemBinding) bindings[8];
        // Makes this binding the container of the included binding.
        this.setContainedBinding(this.scrimBinding);

        this.searchFabBinding = (SearchFabBinding) bindings[9];
        this.setContainedBinding(this.searchFabBinding);

        this.rootLayout = (LinearLayout) bindings[1];
        this.rootLayout.setTag(null);

        this.backgroundLayout = (RelativeLayout) bindings[3];
        this.backgroundLayout.setTag(null);

        this.animationView.setTag(null);
        this.recyclerView.setTag(null);
        // The parent's rootLayout, not the local LinearLayout assigned above.
        super.rootLayout.setTag(null);
        this.scrimView.setTag(null);

        this.setRootTag(root);

        // listeners
        this.overlayClickListener = new OnClickListener(this, 2);
        // The ids 1 and 2 are the viewId values that _internalCallbackOnClick switches on.
        this.imageClickListener = new OnClickListener(this, 1);

        // Marks everything dirty so the first pass sets every view, including those of the child
        // bindings.
        this.invalidateAll();
    }

    @Override
    public void setFabViewModel(@Nullable final SearchViewModel detail) {
        // Observing the model under local field 0 routes its notifications to onDetailChanged; bit
        // 0x01 makes the next pass pass it on to both included bindings.
        this.updateRegistration(0, detail);
        this.mFabViewModel = detail;
        synchronized (this) {
            this.dirtyFlags |= 0x01L;
        }
        // 49 is the same variable id that setVariable maps to this setter.
        this.notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {

        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing in one locked step means a change arriving during the pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final SearchViewModel detail = this.mFabViewModel;
        final SmartViewModel smartViewModel = this.mIllustrationViewModel;

        // Non-zero when the search model changed or a full rebind is pending; flags of 0x0001 give
        // 0x0001 here, so only the children get the model.
        final long scrimBindingChanged = dirtyFlags & 0x4001L;

        // These defaults are what the views receive when the SmartViewModel is null: zero ints,
        // false, alpha 0.0 and a null adapter and layout manager.
        int backgroundColor = 0;
        boolean overlayClickable = false;
        int contentVisibility = 0;
        int imageResource = 0;
        float overlayAlpha = 0.0F;
        int rootVisibility = 0;
        boolean imageClickable = false;
        float imageAlpha = 0.0F;
        int overlayResource = 0;
        int animationVisibility = 0;
        IllustrationAdapter adapter = null;
        RecyclerView.LayoutManager layoutManager = null;

        // 0x7ffe is every bit but the search-model bit, so a pass caused only by the search model
        // (0x0001 & 0x7ffe == 0) skips all SmartViewModel reads.
        if ((dirtyFlags & 0x7ffeL) != 0) {

            // Each mask is the full-rebind bit 0x4000 plus the model-replaced bit 0x02 plus one
            // property bit, here 0x10, set when field id 21 changes.
            if ((dirtyFlags & 0x4012L) != 0) {
                if (smartViewModel != null) {
                    // read smartViewModel.getBackgroundColor()
                    backgroundColor = smartViewModel.getBackgroundColor();
                }
            }
            // Property bit 0x200, set by field id 111; controls whether the overlay click listener
            // is active.
            if ((dirtyFlags & 0x4202L) != 0) {
                if (smartViewModel != null) {
                    // read smartViewModel.isOverlayClickable()
                    overlayClickable = smartViewModel.isInteractive();
                }
            }
            // Property bit 0x08, set by field id 20; the value is applied to super.rootLayout.
            if ((dirtyFlags & 0x400aL) != 0) {
                if (smartViewModel != null) {
                    // read smartViewModel.getContentVisibility()
                    contentVisibility = smartViewModel.getRootVisibility();
                }
            }
            // Property bit 0x100, set by field id 110; applied as the scrimView alpha.
            if ((dirtyFlags & 0x4102L) != 0) {
                if (smartViewModel != null) {
                    // read smartViewModel.getOverlayAlpha()
                    overlayAlpha = smartViewModel.getImageAlpha();
                }
            }
            // Property bit 0x80, set by field id 86; applied as the logo image source.
            if ((dirtyFlags & 0x4082L) != 0) {
                if (smartViewModel != null) {
                    // read smartViewModel.getImageResource()
                    imageResource = smartViewModel.getModeIcon();
                }
            }
            // Property bit 0x40, set by field id 85; controls whether the logo is clickable.
            if ((dirtyFlags & 0x4042L) != 0) {
                if (smartViewModel != null) {
                    // read smartViewModel.isImageClickable()
                    imageClickable = smartViewModel.canShowHotspots();
                }
            }
            // Property bit 0x20, set by field id 84; applied as the logo alpha.
            if ((dirtyFlags & 0x4022L) != 0) {
                if (smartViewModel != null) {
                    // read smartViewModel.getImageAlpha()
                    imageAlpha = smartViewModel.getAlpha();
                }
            }
            // Property bit 0x1000, set by field id 2; installed as the recycler view's adapter.
            if ((dirtyFlags & 0x5002L) != 0) {
                if (smartViewModel != null) {
                    // read smartViewModel.getAdapter()
                    adapter = smartViewModel.getHotspotViewModel();
                }
            }
            // Property bit 0x400, set by field id 76; applied as the scrimView image source.
            if ((dirtyFlags & 0x4402L) != 0) {
                if (smartViewModel != null) {
                    // read smartViewModel.getOverlayImageResource()
                    overlayResource = smartViewModel.getIconResource();
                }
            }
            // Property bit 0x2000, set by field id 120; installed as the recycler view's layout
            // manager.
            if ((dirtyFlags & 0x6002L) != 0) {
                if (smartViewModel != null) {
                    // read smartViewModel.getLayoutManager()
                    layoutManager = smartViewModel.getLayoutManager();
                }
            }
            // Property bit 0x04, set by field id 26; applied to the local rootLayout, not the
            // parent's.
            if ((dirtyFlags & 0x4006L) != 0) {
                if (smartViewModel != null) {
                    // read smartViewModel.getRootVisibility()
                    rootVisibility = smartViewModel.getImageVisibility();
                }
            }
            // Property bit 0x800, set by field id 100; applied to the animation view's visibility.
            if ((dirtyFlags & 0x4802L) != 0) {
                if (smartViewModel != null) {
                    // read smartViewModel.getAnimationVisibility()
                    animationVisibility = smartViewModel.getHintVisibility();
                }
            }
        }
        // batch finished

        if ((dirtyFlags & 0x4022L) != 0) {
            // api target 11
            if (getBuildSdkInt() >= 11) {
                // setAlpha is guarded by API level 11; below that level the logo alpha is left
                // unchanged.
                this.logoView.setAlpha(imageAlpha);
            }
        }
        if ((dirtyFlags & 0x4082L) != 0) {
            // api target 1
            ImageViewBindingAdapter2.setSrcResource(this.logoView, imageResource);
        }
        // ViewBindingAdapter.setOnClick installs the shared listener and sets clickability from
        // imageClickable, so with a null model the logo is not clickable.
        if ((dirtyFlags & 0x4042L) != 0) {
            // api target 1
            ViewBindingAdapter.setOnClick(this.logoView, this.imageClickListener, imageClickable);
        }
        // Both included layouts receive the same search model; their own bindings run at the end
        // through executeBindingsOn.
        if (scrimBindingChanged != 0) {
            // api target 1

            this.scrimBinding.setViewModel(detail);
            this.searchFabBinding.setViewModel(detail);
        }
        // When field id 26 fires, 0x04 & 0x4006 is non-zero while the other masks give 0, so only
        // this visibility is re-read and reset.
        if ((dirtyFlags & 0x4006L) != 0) {
            // api target 1

            this.rootLayout.setVisibility(rootVisibility);
        }
        if ((dirtyFlags & 0x4012L) != 0) {
            // api target 1

            ViewBindingAdapters.setBackgroundColorRes(this.backgroundLayout, backgroundColor);
        }
        if ((dirtyFlags & 0x4802L) != 0) {
            // api target 1

            this.animationView.setVisibility(animationVisibility);
        }
        // Adapter and layout manager have separate bits, so replacing one does not reset the
        // other.
        if ((dirtyFlags & 0x5002L) != 0) {
            // api target 1

            RecyclerViewBindingAdapters.setAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x6002L) != 0) {
            // api target 1

            RecyclerViewBindingAdapters.setLayoutManager(this.recyclerView, layoutManager);
        }
        // Applies contentVisibility to the parent's rootLayout field.
        if ((dirtyFlags & 0x400aL) != 0) {
            // api target 1

            super.rootLayout.setVisibility(contentVisibility);
        }
        if ((dirtyFlags & 0x4102L) != 0) {
            // api target 11
            if (getBuildSdkInt() >= 11) {
                // Same API level 11 guard as for the logo alpha.
                this.scrimView.setAlpha(overlayAlpha);
            }
        }
        if ((dirtyFlags & 0x4402L) != 0) {
            // api target 1
            ImageViewBindingAdapter2.setSrcResource(this.scrimView, overlayResource);
        }
        // When clickable, overlay clicks reach _internalCallbackOnClick with id 2.
        if ((dirtyFlags & 0x4202L) != 0) {
            // api target 1
            ViewBindingAdapter.setOnClick(this.scrimView, this.overlayClickListener, overlayClickable);
        }
        // Child bindings run after this binding's own writes, so their pending changes are applied
        // in the same pass.
        executeBindingsOn(this.scrimBinding);
        executeBindingsOn(this.searchFabBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending if any local bit is set or if either included binding has work of its
        // own.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.scrimBinding.hasPendingBindings()) {
            return true;
        }
        if (this.searchFabBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because the full-rebind bit alone already matches every
            // mask.
            this.dirtyFlags = 0x4000L;
        }
        this.scrimBinding.invalidateAll();
        this.searchFabBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Local field ids match the updateRegistration indices used by the two setters; unknown
        // ids return false.
        switch (localFieldId) {
            case 0:
                return this.onDetailChanged((SearchViewModel) object, fieldId);
            case 1:
                return this.onSmartViewChanged((SmartViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onDetailChanged(final SearchViewModel viewModel, final int fieldId) {
        switch (fieldId) {
            // Only field id 0, the whole-object notification, sets a bit, because this binding
            // passes on only the model object itself and none of its properties.
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x01L;
                }
                return true;
        }
        return false;
    }

    private boolean onSmartViewChanged(final SmartViewModel viewModel, final int fieldId) {

        // Each observed property id sets its own bit; ids not listed return false and leave the
        // views unchanged.
        switch (fieldId) {
            // Field id 0 sets 0x02, which is part of every property mask, so every SmartViewModel
            // value is re-read.
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x02L;
                }
                return true;
            case 26:
                synchronized (this) {
                    this.dirtyFlags |= 0x04L;
                }
                return true;
            case 20:
                synchronized (this) {
                    this.dirtyFlags |= 0x08L;
                }
                return true;
            case 21:
                synchronized (this) {
                    this.dirtyFlags |= 0x010L;
                }
                return true;
            case 84:
                synchronized (this) {
                    this.dirtyFlags |= 0x020L;
                }
                return true;
            case 85:
                synchronized (this) {
                    this.dirtyFlags |= 0x040L;
                }
                return true;
            case 86:
                synchronized (this) {
                    this.dirtyFlags |= 0x080L;
                }
                return true;
            case 110:
                synchronized (this) {
                    this.dirtyFlags |= 0x0100L;
                }
                return true;
            case 111:
                synchronized (this) {
                    this.dirtyFlags |= 0x0200L;
                }
                return true;
            case 76:
                synchronized (this) {
                    this.dirtyFlags |= 0x0400L;
                }
                return true;
            case 100:
                synchronized (this) {
                    this.dirtyFlags |= 0x0800L;
                }
                return true;
            case 2:
                synchronized (this) {
                    this.dirtyFlags |= 0x01000L;
                }
                return true;
            case 120:
                synchronized (this) {
                    this.dirtyFlags |= 0x02000L;
                }
                return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.scrimBinding.setLifecycleOwner(lifecycleOwner);
        this.searchFabBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setIllustrationViewModel(@Nullable final SmartViewModel smartView) {
        // Registered under local field 1; bit 0x02 makes the next pass re-read every
        // SmartViewModel value.
        this.updateRegistration(1, smartView);
        this.mIllustrationViewModel = smartView;
        synchronized (this) {
            this.dirtyFlags |= 0x02L;
        }
        this.notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        switch (variableId) {
            case 49:
                this.setFabViewModel((SearchViewModel) variable);
                return true;
            case 153:
                this.setIllustrationViewModel((SmartViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(final int viewId, final View view) {
        // The model is read at click time, so clicks go to the current model, and without a model
        // a click does nothing.
        switch (viewId) {
            case 1: {
                final SmartViewModel viewModel = this.mIllustrationViewModel;
                if (viewModel != null) {
                    viewModel.onTap();
                }
                break;
            }
            case 2: {
                final SmartViewModel viewModel = this.mIllustrationViewModel;
                if (viewModel != null) {
                    viewModel.toggleInteriorMode();
                }
                break;
            }
        }
    }

}
