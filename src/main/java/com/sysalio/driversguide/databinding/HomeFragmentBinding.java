/*
 * Binds the home screen to three view models: a SearchViewModel for the search controls, a
 * TocListViewModel for the table of contents, and a HomeViewModel for the header, hero image and
 * quick links. Each setter registers its model in a local field slot, so later property changes
 * come back through onFieldChange, which only ORs a bit into mDirtyFlags. executeBindings takes
 * those bits, reads the matching getters and writes the views. It then hands the search model to
 * the two included layouts and runs their pending bindings. Clicks on the three quick links arrive
 * in onViewClicked and are forwarded to the HomeViewModel.
 */
package com.sysalio.driversguide.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.listeners.IndexedClickListener;
import com.sysalio.driversguide.ui.home.HomeViewModel;
import com.sysalio.driversguide.ui.home.toc.TocListViewModel;
import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.sysalio.driversguide.util.PicassoBindingAdapters;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

public class HomeFragmentBinding extends AbstractHomeBinding implements
        IndexedClickListener.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eighteen binding slots in all. The two layouts included in the frame at slot 4 get slots
        // 10 and 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(4, new String[] {
                "view_fab_scrim", "view_search_fab"},
            new int[] {10, 11},
            new int[] {R.layout.view_fab_scrim, R.layout.view_search_fab});
        // These views have ids but no expressions. mapBindings still places them in slots 12 to 17
        // so the base class can expose them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 12);
        sViewsWithIds.put(R.id.home_toolbar_root_view, 13);
        sViewsWithIds.put(R.id.home_fragment_nested_scrollview, 14);
        sViewsWithIds.put(R.id.fragment_home_content_constraint_layout, 15);
        sViewsWithIds.put(R.id.home_header_line, 16);
        sViewsWithIds.put(R.id.home_divider, 17);
    }

    /**
     * The three click listeners are created once in the constructor and reused on every rebind.
     * The int each one is built with is the id that onViewClicked switches on.
     */
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback4;
    // one bit per property whose bindings still have to run
    private long mDirtyFlags = -1L;

    public HomeFragmentBinding(DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private HomeFragmentBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // There are six observable slots: 0 is the search model, 1 and 5 are settings-item
        // bindings, 2 is the table of contents model, 3 is the home model and 4 is the search fab
        // binding. Null arguments leave those base-class view fields unset.
        super(bindingComponent, root, 6
                , null, (LinearLayout) bindings[8], null, (AbstractSettingsItemBinding) bindings[10], (ConstraintLayout) bindings[15], null, (SearchFabBinding) bindings[11], null, (ConstraintLayout) bindings[0], (FrameLayout) bindings[4], null, null, (ImageView) bindings[6], null, (ImageView) bindings[5], (TextView) bindings[7], (View) bindings[17], (NestedScrollView) bindings[14], (ConstraintLayout) bindings[16], (ImageView) bindings[2], (ImageView) bindings[1], (ImageView) bindings[3], (ConstraintLayout) bindings[13], null, null, null, (TextView) bindings[9], null, null, null, (AppBarLayout) bindings[12], null);
        this.tocContainer.setTag(null);
        this.homeRoot.setTag(null);
        this.frameLayout.setTag(null);
        this.brandLogo.setTag(null);
        this.heroImage.setTag(null);
        this.titleText.setTag(null);
        this.headerQuickLinkAnimation.setTag(null);
        this.headerQuickLinkServiceEvent.setTag(null);
        this.headerQuickLinkImprint.setTag(null);
        this.toolbarRootView.setTag(null);
        setRootTag(root);
        // The ids map to links as wired in executeBindings: 2 is the animation link, 1 the
        // service-event link and 3 the imprint link.
        mCallback3 = new IndexedClickListener(this, 2);
        mCallback5 = new IndexedClickListener(this, 3);
        mCallback4 = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4000 is the full-rebind bit, present in every mask in executeBindings. The
            // included bindings are invalidated as well, so everything redraws together.
            mDirtyFlags = 0x4000L;
        }
        fabScrimBinding.invalidateAll();
        searchFabBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included layout counts as pending here, because this binding runs
        // their bindings from its own executeBindings.
        if (fabScrimBinding.hasPendingBindings()) {
            return true;
        }
        if (searchFabBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 49, 125 and 62 map to the search, table of contents and home models; any other id
        // returns false.
        if (49 == variableId) {
            setItemViewModel((SearchViewModel) variable);
        } else if (125 == variableId) {
            setHomeViewModel((TocListViewModel) variable);
        } else if (62 == variableId) {
            setHomeState((HomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItemViewModel(SearchViewModel itemViewModel) {
        updateRegistration(0, itemViewModel);
        this.itemViewModel = itemViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layouts share this binding's lifecycle owner.
        fabScrimBinding.setLifecycleOwner(lifecycleOwner);
        searchFabBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onSettingsFieldChange((SearchViewModel) object, fieldId);
            case 1:
                return onHeaderStateChange((AbstractSettingsItemBinding) object, fieldId);
            case 2:
                return onItemsFieldChange((TocListViewModel) object, fieldId);
            case 3:
                return onHandlerFieldChange((HomeViewModel) object, fieldId);
            case 4:
                // The casts choose between the two onStatusFieldChange overloads, so slot 4 sets
                // 0x10 and slot 5 sets 0x20.
                return onStatusFieldChange((SearchFabBinding) object, fieldId);
            case 5:
                return onStatusFieldChange((AbstractSettingsItemBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setHomeViewModel(TocListViewModel homeViewModel) {
        updateRegistration(2, homeViewModel);
        this.homeViewModel = homeViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(125);
        super.requestRebind();
    }

    @Override
    public void setHomeState(HomeViewModel homeState) {
        updateRegistration(3, homeState);
        this.homeState = homeState;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    /**
     * Search model bits: id 0 means the model was replaced (0x1), 48 marks container visibility
     * (0x40) and 98 marks enabled visibility (0x80). The masks 0x4041 and 0x4081 are where those
     * bits are read.
     */
    private boolean onSettingsFieldChange(SearchViewModel itemViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 48) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 98) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 95 marks the item list (0x100), which is read only under mask 0x4104.
     */
    private boolean onItemsFieldChange(TocListViewModel homeViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 95) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Home model bits: 1 is visibility (0x200), 31 scale type (0x400), 144 image (0x800), 140
     * brand logo (0x1000) and 35 title (0x2000). For example, id 144 sets 0x800, which only the
     * 0x4808 mask matches, so only the Picasso source is reloaded.
     */
    private boolean onHandlerFieldChange(HomeViewModel homeState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 31) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 144) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 140) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 35) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits 0x2, 0x10 and 0x20, set here and in the next two handlers, appear in no mask in
     * executeBindings. They only keep hasPendingBindings true until a pass runs, and that pass
     * still calls executeBindingsOn for both included layouts.
     */
    private boolean onStatusFieldChange(SearchFabBinding searchFabBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onStatusFieldChange(AbstractSettingsItemBinding fabScrimBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onHeaderStateChange(AbstractSettingsItemBinding fabScrimBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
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
        SearchViewModel itemViewModel = this.itemViewModel;
        List homeViewModelSections = null;
        String homeStateHeaderData = null;
        ImageView.ScaleType homeStateHeroImageScaleType = null;
        TocListViewModel homeViewModel = this.homeViewModel;
        int itemViewModelVisibility = 0;
        HomeViewModel homeState = this.homeState;
        int itemViewModelSearchViewState = 0;
        int homeStateHeaderVisibility = 0;
        com.squareup.picasso.RequestCreator homeStateHeroImagePicassoSource = null;
        Drawable homeStateHeroImageBg = null;

        // Outer masks skip whole groups of getters: 0x40c1 covers both search-property bits and
        // 0x7e08 covers all home bits.
        if ((dirtyFlags & 0x40c1L) != 0) {
            if ((dirtyFlags & 0x4081L) != 0) {

                // A null model leaves the defaults in place: visibility 0 (View.VISIBLE), and null
                // text, drawable, scale type and image source.
                if (itemViewModel != null) {
                    itemViewModelVisibility = itemViewModel.getEnabledVisibility();
                }
            }
            if ((dirtyFlags & 0x4041L) != 0) {

                if (itemViewModel != null) {
                    itemViewModelSearchViewState = itemViewModel.getContainerVisibility();
                }
            }
        }
        if ((dirtyFlags & 0x4104L) != 0) {

                if (homeViewModel != null) {
                    homeViewModelSections = homeViewModel.getItems();
                }
        }
        if ((dirtyFlags & 0x7e08L) != 0) {


            if ((dirtyFlags & 0x6008L) != 0) {

                if (homeState != null) {
                    homeStateHeaderData = homeState.getTitle();
                }
            }
            if ((dirtyFlags & 0x5008L) != 0) {

                if (homeState != null) {
                    homeStateHeroImageBg = homeState.getBrandLogo();
                }
            }
            if ((dirtyFlags & 0x4408L) != 0) {

                if (homeState != null) {
                    homeStateHeroImageScaleType = homeState.getScaleType();
                }
            }
            if ((dirtyFlags & 0x4808L) != 0) {

                if (homeState != null) {
                    homeStateHeroImagePicassoSource = homeState.getImage();
                }
            }
            if ((dirtyFlags & 0x4208L) != 0) {

                if (homeState != null) {
                    homeStateHeaderVisibility = homeState.getVisibility();
                }
            }
        }
        if ((dirtyFlags & 0x4104L) != 0) {

            // Called with null when no table of contents model is set; how a null list is drawn is
            // up to bindTableOfContents.
            TocListViewModel.bindTableOfContents(this.tocContainer, homeViewModelSections);
        }
        if ((dirtyFlags & 0x4041L) != 0) {

            // Both included roots take the same container visibility, so the scrim and the search
            // button show and hide together.
            this.fabScrimBinding.getRoot().setVisibility(itemViewModelSearchViewState);
            this.searchFabBinding.getRoot().setVisibility(itemViewModelSearchViewState);
        }
        if ((dirtyFlags & 0x4001L) != 0) {

            // The model is handed down only when the object itself is swapped (0x1) or on a full
            // rebind. Property changes inside it do not pass through here.
            this.fabScrimBinding.setViewModel(itemViewModel);
            this.searchFabBinding.setViewModel(itemViewModel);
        }
        if ((dirtyFlags & 0x5008L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.brandLogo, homeStateHeroImageBg);
        }
        if ((dirtyFlags & 0x4408L) != 0) {

            this.heroImage.setScaleType(homeStateHeroImageScaleType);
        }
        if ((dirtyFlags & 0x4808L) != 0) {

            PicassoBindingAdapters.setPicassoSource(this.heroImage, homeStateHeroImagePicassoSource);
        }
        if ((dirtyFlags & 0x6008L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, homeStateHeaderData);
        }
        if ((dirtyFlags & 0x4000L) != 0) {

            // The listeners are fixed objects, so they are attached only on a full rebind. Traced
            // through onViewClicked, the animation link opens account management, the
            // service-event link opens the garage, and the imprint link opens the imprint.
            this.headerQuickLinkAnimation.setOnClickListener(mCallback3);
            this.headerQuickLinkServiceEvent.setOnClickListener(mCallback4);
            this.headerQuickLinkImprint.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x4208L) != 0) {

            // The home model's visibility drives only the animation link; the other two links keep
            // their layout visibility.
            this.headerQuickLinkAnimation.setVisibility(homeStateHeaderVisibility);
        }
        if ((dirtyFlags & 0x4081L) != 0) {

            // The toolbar root follows the search model's enabled visibility, not the home model.
            this.toolbarRootView.setVisibility(itemViewModelVisibility);
        }
        // Runs after setViewModel above, so the included layouts bind the new search model in this
        // same pass.
        executeBindingsOn(fabScrimBinding);
        executeBindingsOn(searchFabBinding);
    }

    @Override
    public final void onViewClicked(int sourceId , View callbackArg_0) {
        boolean homeStateJavaLangObjectNull = false;
        HomeViewModel homeState = this.homeState;
        homeStateJavaLangObjectNull = (homeState) != (null);



        // With no home model a click does nothing; ids outside 1 to 3 are ignored as well.
        if (homeStateJavaLangObjectNull) {




            switch(sourceId) {
                case 1: {
                    homeState.openGarage();
                    break;
                }
                case 2: {
                    homeState.openAccountManagement();
                    break;
                }
                case 3: {
                    homeState.openImprint();
                    break;
                }
            }
        }
    }
}
