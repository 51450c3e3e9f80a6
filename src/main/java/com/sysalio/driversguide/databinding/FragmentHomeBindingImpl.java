/*
 * Connects the home screen layout to three observable models: a search model, a table-of-contents
 * model and a home-state model. Each setter and each property-change callback only sets bits in
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits, reads just
 * the model values whose bits are set, and pushes them into the views and the two included
 * layouts. Three click listeners report back to onViewClicked by index, and it calls the current
 * home-state model at click time.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysalio.driversguide.china.R;

// CHECKSTYLE:OFF Generated code
public class FragmentHomeBindingImpl extends AbstractHomeBinding implements com.sysalio.driversguide.listeners.IndexedClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.view.View.OnClickListener mCallback3;
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    @NonNull
    private final android.view.View.OnClickListener mCallback2;

    static {
        // The layout has 19 binding slots. The root, slot 0, includes two sub-layouts, which are
        // bound into slots 9 and 10.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(/* index */ 0,
            /* layouts */ new String[]{"view_fab_scrim", "view_search_fab"},
            /* indexes */ new int[]{9, 10},
            /* res ids */ new int[]{R.layout.view_fab_scrim,
                R.layout.view_search_fab});

        // Views that carry an id but no binding expression are mapped to slots 11 to 18, so
        // mapBindings can still place them in the array.
        sViewsWithIds = new android.util.SparseIntArray();
        {
            sViewsWithIds.put(R.id.fragment_home_nested_scrollview, 11);
        }
        {
            sViewsWithIds.put(R.id.fragment_home_content_constraint_layout, 12);
        }
        {
            sViewsWithIds.put(R.id.left_content_guideline, 13);
        }
        {
            sViewsWithIds.put(R.id.right_content_guideline, 14);
        }
        {
            sViewsWithIds.put(R.id.header_image_height_guide, 15);
        }
        {
            sViewsWithIds.put(R.id.header_barrier_bottom, 16);
        }
        {
            sViewsWithIds.put(R.id.left_outer_guideline, 17);
        }
        {
            sViewsWithIds.put(R.id.right_outer_guideline, 18);
        }
    }

    @SuppressWarnings("deprecation")
    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings walks the view tree once and fills a 19-element array that the private
        // constructor reads by index.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 19, sIncludes, sViewsWithIds));
    }

    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observable slots, 0 to 5, that onFieldChange switches on. Fields
        // passed null stay null in this binding.
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[5]
            , null
            , (android.widget.LinearLayout) bindings[3]
            , (com.sysalio.driversguide.databinding.AbstractSettingsItemBinding) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.sysalio.driversguide.databinding.SearchFabBinding) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[11]
            , null
            , null
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.Barrier) bindings[16]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , null
            , null
            , null
            , null
            , null
            , null
            , null
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , null
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[18]
            , (android.widget.LinearLayout) bindings[2]
            , null
            , null
            );
        // Clears the tags that mapBindings used to locate these views, so the views no longer
        // carry them.
        this.accountView.setTag(null);
        this.rightColumn.setTag(null);
        this.contentLayout.setTag(null);
        this.garageButton.setTag(null);
        this.brandLogo.setTag(null);
        this.heroImage.setTag(null);
        this.titleText.setTag(null);
        this.imprintButton.setTag(null);
        this.leftColumn.setTag(null);
        // Links the root view back to this binding.
        setRootTag(root);
        // Each listener carries an index that matches a case in onViewClicked: 1 for garage, 2 for
        // account, 3 for imprint.
        mCallback3 = new com.sysalio.driversguide.listeners.IndexedClickListener(this, 3);
        mCallback1 = new com.sysalio.driversguide.listeners.IndexedClickListener(this, 1);
        mCallback2 = new com.sysalio.driversguide.listeners.IndexedClickListener(this, 2);
        // Sets the full-refresh bit so the first executeBindings pass binds every view and
        // attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x2000 appears in every mask that executeBindings
            // tests, so it already forces every update.
            mDirtyFlags = 0x2000L;
        }
        // The included bindings keep their own dirty state, so they must be invalidated
        // separately.
        fabScrimBinding.invalidateAll();
        searchFabBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding or either included binding has unapplied changes.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (fabScrimBinding.hasPendingBindings()) {
            return true;
        }
        if (searchFabBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The ids 49, 125 and 62 are the same ids the setters pass to notifyPropertyChanged.
        // Unknown ids return false and change nothing.
        if (49 == variableId) {
            setItemViewModel((com.sysalio.driversguide.ui.loading.SearchViewModel) variable);
        } else if (125 == variableId) {
            setHomeViewModel((com.sysalio.driversguide.ui.home.toc.TocListViewModel) variable);
        } else if (62 == variableId) {
            setHomeState((com.sysalio.driversguide.ui.home.HomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItemViewModel(@Nullable com.sysalio.driversguide.ui.loading.SearchViewModel ItemViewModel) {
        // Slot 0 moves observation to the new model, so its later changes arrive in onFieldChange
        // with localFieldId 0.
        updateRegistration(0, ItemViewModel);
        this.itemViewModel = ItemViewModel;
        synchronized (this) {
            // Bit 0x1 makes executeBindings hand the model to both included bindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void setHomeViewModel(@Nullable com.sysalio.driversguide.ui.home.toc.TocListViewModel HomeViewModel) {
        // Slot 2. Bit 0x4 is in the masks for both columns, so both are re-read.
        updateRegistration(2, HomeViewModel);
        this.homeViewModel = HomeViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(125);
        super.requestRebind();
    }

    @Override
    public void setHomeState(@Nullable com.sysalio.driversguide.ui.home.HomeViewModel HomeState) {
        // Slot 3. Bit 0x8 is in all five home-state masks, so the title, image, logo, visibility
        // and scale type are all re-read.
        updateRegistration(3, HomeState);
        this.homeState = HomeState;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is forwarded so the included bindings observe under the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        fabScrimBinding.setLifecycleOwner(lifecycleOwner);
        searchFabBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and fieldId is the property that
        // changed, where 0 means the whole object. Any unhandled slot or property returns false,
        // which requests no rebind.
        switch (localFieldId) {
            case 0:
                return onMainViewModelChanged((com.sysalio.driversguide.ui.loading.SearchViewModel) object, fieldId);
            case 1:
                return onFabScrimFlagChanged((com.sysalio.driversguide.databinding.AbstractSettingsItemBinding) object, fieldId);
            case 2:
                return onListViewModelChanged((com.sysalio.driversguide.ui.home.toc.TocListViewModel) object, fieldId);
            case 3:
                return onHomeViewModelChanged((com.sysalio.driversguide.ui.home.HomeViewModel) object, fieldId);
            case 4:
                return onSearchFabChanged((com.sysalio.driversguide.databinding.SearchFabBinding) object, fieldId);
            case 5:
                return onFabScrimChanged((com.sysalio.driversguide.databinding.AbstractSettingsItemBinding) object, fieldId);
        }
        return false;
    }

    private boolean onMainViewModelChanged(com.sysalio.driversguide.ui.loading.SearchViewModel MainViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onFabScrimFlagChanged(com.sysalio.driversguide.databinding.AbstractSettingsItemBinding FabScrimFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onListViewModelChanged(com.sysalio.driversguide.ui.home.toc.TocListViewModel ListViewModel, int fieldId) {
        // For example, a leftColumn change (96) sets only 0x40. executeBindings then matches only
        // mask 0x2044, calls only getLeftColumn, and rebinds only leftColumn.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 96) {
            // left column
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 94) {
            // right column
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onHomeViewModelChanged(com.sysalio.driversguide.ui.home.HomeViewModel HomeViewModel, int fieldId) {
        // Each property gets its own bit, so one change refreshes one view. For example, title
        // (35) sets 0x1000, which only the 0x3008 mask tests.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 31) {
            // scale type
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 144) {
            // image
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 1) {
            // visibility
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 140) {
            // brand logo
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 35) {
            // title
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onSearchFabChanged(com.sysalio.driversguide.databinding.SearchFabBinding SearchFab, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onFabScrimChanged(com.sysalio.driversguide.databinding.AbstractSettingsItemBinding FabScrim, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock, so a change made during this pass sets fresh
        // bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The models are copied to locals once, so the whole pass uses the same objects even if a
        // setter runs meanwhile.
        com.sysalio.driversguide.ui.loading.SearchViewModel mainViewModel = itemViewModel;
        com.sysalio.driversguide.ui.home.toc.TocListViewModel itemViewModelHomeViewModel = this.homeViewModel;
        java.util.List homeViewModelLeftColumn = null;
        com.sysalio.driversguide.ui.home.HomeViewModel homeState = this.homeState;
        java.util.List homeViewModelRightColumn = null;
        // These defaults apply when homeState is null. Visibility 0 is View.VISIBLE, and the
        // title, image, logo and scale type stay null.
        int accountItemVisibility = 0;
        java.lang.String homeStateTitle = null;
        android.widget.ImageView.ScaleType homeStateScaleType = null;
        com.squareup.picasso.RequestCreator homeStateImage = null;
        android.graphics.drawable.Drawable homeStateBrandLogo = null;

        // 0x3f08 is the union of the five home-state masks below, so the block is skipped when
        // none of them is set.
        if ((dirtyFlags & 0x3f08L) != 0) {


            // The title is read for its own bit 0x1000, for a new homeState object 0x8, or for a
            // full refresh 0x2000.
            if ((dirtyFlags & 0x3008L) != 0) {

                    // read homeState.title
                    if (homeState != null) {
                        homeStateTitle = homeState.getTitle();
                    }
            }
            if ((dirtyFlags & 0x2208L) != 0) {

                    // read homeState.image
                    if (homeState != null) {
                        homeStateImage = homeState.getImage();
                    }
            }
            if ((dirtyFlags & 0x2808L) != 0) {


                    // read homeState.brandLogo
                    if (homeState != null) {
                        homeStateBrandLogo = homeState.getBrandLogo();
                    }
            }
            if ((dirtyFlags & 0x2408L) != 0) {


                    // read homeState.visibility
                    if (homeState != null) {
                        accountItemVisibility = homeState.getVisibility();
                    }
            }
            if ((dirtyFlags & 0x2108L) != 0) {


                    if (homeState != null) {
                        // read homeState.getScaleType()
                        homeStateScaleType = homeState.getScaleType();
                    }
            }
        }
        // 0x20c4 is the union of the two column masks: the left column 0x40, the right column
        // 0x80, a new model 0x4 and a full refresh.
        if ((dirtyFlags & 0x20c4L) != 0) {


            if ((dirtyFlags & 0x2044L) != 0) {

                    if (itemViewModelHomeViewModel != null) {
                        // read homeViewModel.leftColumn
                        homeViewModelLeftColumn = itemViewModelHomeViewModel.getLeftColumn();
                    }
            }
            if ((dirtyFlags & 0x2084L) != 0) {

                    if (itemViewModelHomeViewModel != null) {
                        // read homeViewModel.rightColumn
                        homeViewModelRightColumn = itemViewModelHomeViewModel.getRightColumn();
                    }
            }
        }
        // Listeners are attached only on a full refresh. They look up homeState at click time, so
        // they never need rebinding.
        if ((dirtyFlags & 0x2000L) != 0) {

            this.accountView.setOnClickListener(mCallback2);
            this.garageButton.setOnClickListener(mCallback1);
            this.imprintButton.setOnClickListener(mCallback3);
        }
        // With no homeState, accountVisibility keeps its default 0, so accountView is shown.
        if ((dirtyFlags & 0x2408L) != 0) {

            this.accountView.setVisibility(accountItemVisibility);
        }
        if ((dirtyFlags & 0x2084L) != 0) {

            com.sysalio.driversguide.ui.home.toc.TocListViewModel.bindTableOfContents(this.rightColumn, homeViewModelRightColumn);
        }
        // Both included bindings receive the same search model, including null.
        if ((dirtyFlags & 0x2001L) != 0) {

            this.searchFabBinding.setViewModel(mainViewModel);
            this.fabScrimBinding.setViewModel(mainViewModel);
        }
        if ((dirtyFlags & 0x2808L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.brandLogo, homeStateBrandLogo);
        }
        if ((dirtyFlags & 0x2108L) != 0) {

            this.heroImage.setScaleType(homeStateScaleType);
        }
        if ((dirtyFlags & 0x2208L) != 0) {

            // The Picasso request from homeState is handed to the adapter for heroImage. It is
            // null when homeState is null.
            com.sysalio.driversguide.util.PicassoBindingAdapters.setPicassoSource(this.heroImage, homeStateImage);
        }
        if ((dirtyFlags & 0x3008L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, homeStateTitle);
        }
        if ((dirtyFlags & 0x2044L) != 0) {

            com.sysalio.driversguide.ui.home.toc.TocListViewModel.bindTableOfContents(this.leftColumn, homeViewModelLeftColumn);
        }
        // The included layouts apply their own pending changes after this binding has updated
        // their models.
        executeBindingsOn(fabScrimBinding);
        executeBindingsOn(searchFabBinding);
    }

    /**
     * sourceId is the index given to the listener at construction. If homeState is null when the
     * click happens, the click does nothing, and an unknown index also does nothing.
     */
    @Override
    public final void onViewClicked(int sourceId, android.view.View view) {
        // homeViewModel != null
        boolean homeViewModelJavaLangObjectNull = false;
        com.sysalio.driversguide.ui.home.HomeViewModel homeViewModel = null;



        switch(sourceId) {
            case 3: {
                // homeState is read at click time, so a model set after binding is still the one
                // that gets called.
                homeViewModel = this.homeState;
                // homeViewModel != null
                homeViewModelJavaLangObjectNull = (homeViewModel) != (null);

                if (homeViewModelJavaLangObjectNull) {



                    homeViewModel.openImprint();
                }
                break;
            }
            case 1: {
                homeViewModel = this.homeState;
                // homeViewModel != null
                homeViewModelJavaLangObjectNull = (homeViewModel) != (null);

                if (homeViewModelJavaLangObjectNull) {



                    homeViewModel.openGarage();
                }
                break;
            }
            case 2: {
                homeViewModel = this.homeState;
                // homeViewModel != null
                homeViewModelJavaLangObjectNull = (homeViewModel) != (null);

                if (homeViewModelJavaLangObjectNull) {



                    homeViewModel.openAccountManagement();
                }
                break;
            }
        }
    }
}
// CHECKSTYLE:ON
