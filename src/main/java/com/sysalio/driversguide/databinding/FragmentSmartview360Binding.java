/*
 * Binds a screen with a logo, a scrim image, an inner LinearLayout, a RecyclerView and two
 * included layouts to two view models. The SearchViewModel is passed down to both included
 * bindings, and the SmartViewModel drives everything else. Each observed property change maps to
 * its own bit in mDirtyFlags. executeBindings takes those flags, calls only the SmartViewModel
 * getters whose bits are set, and applies each value to its view. Bit 0x1000 from invalidateAll
 * forces every branch. Clicks on the logo and the scrim go through IndexedClickListener into
 * onViewClicked, which routes them by source id to the current SmartViewModel.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.listeners.IndexedClickListener;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.home.illustration.IllustrationAdapter;
import com.sysalio.driversguide.ui.home.illustration.OnBoardAnimationView;
import com.sysalio.driversguide.ui.home.illustration.smartview.SmartViewModel;
import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.sysalio.driversguide.util.ImageViewBindingAdapter2;
import com.sysalio.driversguide.util.RecyclerViewBindingAdapters;

public class FragmentSmartview360Binding extends ContentBindingBase
        implements IndexedClickListener.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final android.view.View.OnClickListener mCallback80;
    private final android.view.View.OnClickListener mCallback81;
    private final FrameLayout mboundView0;
    private final LinearLayout mboundView1;
    @Nullable
    private final AbstractSettingsItemBinding mboundView6;
    @Nullable
    private final SearchFabBinding mboundView7;
    // dirty flag
    private long mDirtyFlags = -1L;

    static {
        // There are ten binding slots: 0 is the root FrameLayout, 1 the inner LinearLayout, 6 and
        // 7 the two included layouts, and 8 and 9 the views found by id. The remaining slots go to
        // the superclass constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(
                0,
                new String[] {"view_fab_scrim", "view_search_fab"},
                new int[] {6, 7},
                new int[] {R.layout.view_fab_scrim, R.layout.view_search_fab});
        sViewsWithIds = new SparseIntArray();
        // These two views are matched by id rather than by binding tag, which is why the
        // constructor does not clear their tags.
        sViewsWithIds.put(R.id.container_view, 8);
        sViewsWithIds.put(R.id.on_board_animation_view, 9);
    }

    public FragmentSmartview360Binding(
            DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(
                        bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentSmartview360Binding(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (ImageView) bindings[3],
                (FrameLayout) bindings[8], (OnBoardAnimationView) bindings[9],
                (RecyclerView) bindings[5], (RelativeLayout) bindings[2], (ImageView) bindings[4]);
        this.logoView.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (AbstractSettingsItemBinding) bindings[6];
        // Registering each included binding as contained lets this binding drive its rebinds from
        // executeBindings.
        setContainedBinding(this.mboundView6);
        this.mboundView7 = (SearchFabBinding) bindings[7];
        setContainedBinding(this.mboundView7);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.recyclerView.setTag(null);
        this.rootLayout.setTag(null);
        this.scrimView.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback81 = new IndexedClickListener(this, 2);
        // Each listener reports its fixed index to onViewClicked. Neither listener is attached to
        // a view until executeBindings calls setOnClick.
        this.mCallback80 = new IndexedClickListener(this, 1);
        // This also invalidates both included bindings, so the first pass covers them as well.
        invalidateAll();
    }

    /**
     * Only field id 0 of the SearchViewModel counts. It sets bit 0x1, which is the only
     * SearchViewModel bit executeBindings tests before re-pushing the model into both included
     * bindings.
     */
    private boolean onFabScrimViewModelChanged(SearchViewModel ViewModel, int BR_id) {
        if (BR_id == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each recognised field id gets its own bit, from 0x2 up to 0x800. Bit 0x2 (field 0) is part
     * of every SmartViewModel mask in executeBindings, so a whole-object change refreshes every
     * view. Example: field id 84 sets 0x10, and only the logo alpha mask 0x1012 contains it.
     * Unrecognised ids return false and set no bit.
     */
    private boolean onIllustrationViewModelChanged(SmartViewModel ViewModel, int BR_id) {
        if (BR_id == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (BR_id == 26) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (BR_id == 20) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (BR_id == 84) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (BR_id == 85) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (BR_id == 86) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (BR_id == 110) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (BR_id == 111) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (BR_id == 76) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (BR_id == 2) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (BR_id == 120) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1000 is included in every mask in executeBindings, so after invalidateAll each
            // value is read again and reapplied.
            mDirtyFlags = 0x1000L;
        }
        mboundView6.invalidateAll();
        mboundView7.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work in this binding or in either included binding counts as pending.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView6.hasPendingBindings()) {
            return true;
        }
        if (mboundView7.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView6.setLifecycleOwner(lifecycleOwner);
        mboundView7.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Accepts only variable ids 49 and 153. Any other id returns false.
        if (49 == variableId) {
            setFabViewModel((SearchViewModel) variable);
        } else if (153 == variableId) {
            setIllustrationViewModel((SmartViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFabViewModel(SearchViewModel FabViewModel) {
        // Uses slot 0, so its change callbacks route to onFabScrimViewModelChanged.
        updateRegistration(0, FabViewModel);
        this.mFabViewModel = FabViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void setIllustrationViewModel(@Nullable SmartViewModel IllustrationViewModel) {
        // Uses slot 1, so its change callbacks route to onIllustrationViewModelChanged. It may be
        // null, in which case executeBindings skips every getter and applies the defaults.
        updateRegistration(1, IllustrationViewModel);
        this.mIllustrationViewModel = IllustrationViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFabScrimViewModelChanged((SearchViewModel) object, fieldId);
            case 1:
                return onIllustrationViewModelChanged((SmartViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are taken and cleared under the lock, so a change that arrives during the
            // pass sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchViewModel fabViewModel = mFabViewModel;
        SmartViewModel illustrationViewModel = mIllustrationViewModel;
        // The locals start at defaults: null, false, 0 and 0.0f. When no SmartViewModel is set,
        // these defaults are what get applied, for example alpha 0 and visibility 0, which is
        // View.VISIBLE.
        IllustrationAdapter illustrationViewModelAdapter = null;
        boolean illustrationViewModelScrimClickable = false;
        int illustrationViewModelRootVisibility = 0;
        int illustrationViewModelScrimIcon = 0;
        float illustrationViewModelScrimAlpha = 0.0f;
        int illustrationViewModelLogoResource = 0;
        boolean illustrationViewModelLogoClickable = false;
        RecyclerView.LayoutManager layoutManager = null;
        int illustrationViewModelOverlayVisibility = 0;
        float illustrationViewModelLogoAlpha = 0.0f;

        // 0x1ffe is every SmartViewModel bit plus 0x1000. When only the SearchViewModel changed
        // (flags 0x1), the whole read phase is skipped.
        if ((dirtyFlags & 0x1ffeL) != 0) {

            // Each mask is the property's own bit plus 0x2 and 0x1000. Here 0x400 comes from field
            // id 2, so 0x1402 re-reads the adapter.
            if ((dirtyFlags & 0x1402L) != 0) {

                if (illustrationViewModel != null) {
                    // read illustrationViewModel.adapter
                    illustrationViewModelAdapter = illustrationViewModel.getHotspotViewModel();
                }
            }
            if ((dirtyFlags & 0x1102L) != 0) {

                if (illustrationViewModel != null) {
                    // read illustrationViewModel.scrimClickable
                    illustrationViewModelScrimClickable = illustrationViewModel.isInteractive();
                }
            }
            // 0x100a is 0x1000, 0x8 and 0x2, so field id 20 (0x8) re-reads only the root
            // visibility.
            if ((dirtyFlags & 0x100aL) != 0) {

                if (illustrationViewModel != null) {
                    // read illustrationViewModel.rootVisibility
                    illustrationViewModelRootVisibility = illustrationViewModel.getRootVisibility();
                }
            }
            if ((dirtyFlags & 0x1202L) != 0) {

                if (illustrationViewModel != null) {
                    // read illustrationViewModel.scrimIcon
                    illustrationViewModelScrimIcon = illustrationViewModel.getIconResource();
                }
            }
            if ((dirtyFlags & 0x1082L) != 0) {

                if (illustrationViewModel != null) {
                    // read illustrationViewModel.scrimAlpha
                    illustrationViewModelScrimAlpha = illustrationViewModel.getImageAlpha();
                }
            }
            if ((dirtyFlags & 0x1042L) != 0) {

                if (illustrationViewModel != null) {
                    // read illustrationViewModel.logoResource
                    illustrationViewModelLogoResource = illustrationViewModel.getModeIcon();
                }
            }
            if ((dirtyFlags & 0x1022L) != 0) {

                if (illustrationViewModel != null) {
                    // read illustrationViewModel.logoClickable
                    illustrationViewModelLogoClickable = illustrationViewModel.canShowHotspots();
                }
            }
            if ((dirtyFlags & 0x1802L) != 0) {

                if (illustrationViewModel != null) {
                    // read illustrationViewModel.layoutManager
                    layoutManager = illustrationViewModel.getLayoutManager();
                }
            }
            // 0x1006 picks up field id 26 (0x4) for the inner layout's visibility.
            if ((dirtyFlags & 0x1006L) != 0) {

                if (illustrationViewModel != null) {
                    // read illustrationViewModel.overlayVisibility
                    illustrationViewModelOverlayVisibility = illustrationViewModel.getImageVisibility();
                }
            }
            if ((dirtyFlags & 0x1012L) != 0) {

                if (illustrationViewModel != null) {
                    // read illustrationViewModel.logoAlpha
                    illustrationViewModelLogoAlpha = illustrationViewModel.getAlpha();
                }
            }
        }
        // The apply phase repeats the read masks, so a view is only touched when its value was
        // read in this pass. The SDK check keeps setAlpha off API levels below 11.
        if ((dirtyFlags & 0x1012L) != 0) {

            if (getBuildSdkInt() >= 11) {
                this.logoView.setAlpha(illustrationViewModelLogoAlpha);
            }
        }
        if ((dirtyFlags & 0x1042L) != 0) {

            ImageViewBindingAdapter2.setSrcResource(this.logoView, illustrationViewModelLogoResource);
        }
        if ((dirtyFlags & 0x1022L) != 0) {

            // Attaches the logo listener, and its clickable state follows canShowHotspots.
            ViewBindingAdapter.setOnClick(this.logoView, mCallback80, illustrationViewModelLogoClickable);
        }
        // Only the SearchViewModel bit or a full invalidate re-pushes that model into both
        // included bindings.
        if ((dirtyFlags & 0x1001L) != 0) {

            this.mboundView6.setViewModel(fabViewModel);
            this.mboundView7.setViewModel(fabViewModel);
        }
        if ((dirtyFlags & 0x1006L) != 0) {

            this.mboundView1.setVisibility(illustrationViewModelOverlayVisibility);
        }
        // The adapter and the layout manager have separate bits, so replacing one does not reset
        // the other.
        if ((dirtyFlags & 0x1402L) != 0) {

            RecyclerViewBindingAdapters.setAdapter(this.recyclerView, illustrationViewModelAdapter);
        }
        if ((dirtyFlags & 0x1802L) != 0) {

            RecyclerViewBindingAdapters.setLayoutManager(this.recyclerView, layoutManager);
        }
        if ((dirtyFlags & 0x100aL) != 0) {

            this.rootLayout.setVisibility(illustrationViewModelRootVisibility);
        }
        if ((dirtyFlags & 0x1082L) != 0) {

            if (getBuildSdkInt() >= 11) {
                this.scrimView.setAlpha(illustrationViewModelScrimAlpha);
            }
        }
        if ((dirtyFlags & 0x1202L) != 0) {

            ImageViewBindingAdapter2.setSrcResource(this.scrimView, illustrationViewModelScrimIcon);
        }
        if ((dirtyFlags & 0x1102L) != 0) {

            // Attaches the scrim listener, and its clickable state follows isInteractive.
            ViewBindingAdapter.setOnClick(this.scrimView, mCallback81, illustrationViewModelScrimClickable);
        }
        // The included bindings run their pending work at the end of every pass, even when neither
        // mask above matched.
        executeBindingsOn(mboundView6);
        executeBindingsOn(mboundView7);
    }

    // source 1 is the logo view, source 2 the scrim view
    @Override
    public final void onViewClicked(int sourceId, View view) {
        // The view model is read at click time rather than captured when the listener was made, so
        // a click reaches whichever SmartViewModel is set now. With none set, the click is
        // ignored.
        switch (sourceId) {
            case 1: {
                SmartViewModel illustrationViewModel = mIllustrationViewModel;
                if (illustrationViewModel != null) {
                    illustrationViewModel.onTap();
                }
                break;
            }
            case 2: {
                SmartViewModel illustrationViewModel = mIllustrationViewModel;
                if (illustrationViewModel != null) {
                    illustrationViewModel.toggleInteriorMode();
                }
                break;
            }
        }
    }
}
