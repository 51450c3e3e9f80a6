/*
 * Binds an illustration screen to a SmartViewModel and a SearchViewModel. From the illustration
 * model, logoView and scrimView take an image resource, an alpha and clickability; a LinearLayout
 * and rootLayout take visibility values; and the RecyclerView takes an adapter and a layout
 * manager. The two included layouts take the SearchViewModel. Setters and property notices mark
 * bits in dirtyFlags, and executeBindings takes and clears those bits under a lock, reads only the
 * getters whose bits are set, and applies the results. Clicks on logoView and scrimView reach
 * onViewClicked through two IndexedClickListener instances, which call the model's onTap or
 * toggleInteriorMode.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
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

public class IllustrationBinding3 extends ContentBindingBase implements IndexedClickListener.ClickCallback {

    /**
     * Two layouts are included inside the root (slot 0) and land in slots 6 and 7 of a ten-slot
     * bindings array.
     */
    @Nullable
    private static final IncludedLayouts includedLayouts;

    /**
     * These views are found by id rather than by binding tag: container_view goes to slot 8 and
     * on_board_animation_view to slot 9.
     */
    @Nullable
    private static final SparseIntArray sparseIndices;


    @NonNull
    private final FrameLayout mboundView1;

    @NonNull
    private final AbstractSettingsItemBinding fabScrimBinding;

    @NonNull
    private final SearchFabBinding mboundView7;

    @NonNull
    private final LinearLayout mboundView2;

    /**
     * mCallback2 carries source id 1 and mCallback3 source id 2. Both call back into onViewClicked
     * on this binding.
     */
    private final View.OnClickListener mCallback2;

    private final View.OnClickListener mCallback3;

    /**
     * Bits: 0x1 is the SearchViewModel, 0x2 the illustration model, 0x4 to 0x800 one illustration
     * property each, and 0x1000 a full refresh.
     */
    private long dirtyFlags = -1L;

    static {
        includedLayouts = new IncludedLayouts(10);
        includedLayouts.setIncludes(0, new String[] { "view_fab_scrim", "view_search_fab" }, new int[] { 6, 7 }, new int[] { R.layout.view_fab_scrim, R.layout.view_search_fab });


        sparseIndices = new SparseIntArray();
        sparseIndices.put(R.id.container_view, 8);
        sparseIndices.put(R.id.on_board_animation_view, 9);
    }

    public IllustrationBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, sparseIndices));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits together under the lock, so changes made during this pass are
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SearchViewModel viewModel = mFabViewModel;
        SmartViewModel illustrationModel = mIllustrationViewModel;

        // These are the values used when the illustration model is null: alpha 0, not clickable,
        // visibility 0 (View.VISIBLE), resource id 0, and a null adapter and layout manager.
        float illustrationModelImageAlpha = 0.0f;
        boolean illustrationModelBtnFabImageVisible = false;
        int illustrationModelShowModeVisibility = 0;
        int illustrationModelIsHotSpot = 0;
        float illustrationModelSmallModelHeight = 0.0f;
        int illustrationModelSmallModelBitmapImage = 0;
        boolean illustrationModelIsShowScrap = false;
        int illustrationModelContentVisibility = 0;
        IllustrationAdapter illustrationModelHotspotAdapter = null;
        RecyclerView.LayoutManager illustrationModelLayoutManager = null;

        // 0x1ffe covers every bit except 0x1, so only illustration-related changes enter this
        // block. Each inner mask is one property bit plus 0x2 and 0x1000. For example, property 85
        // sets 0x20, which matches only 0x1022. So canShowHotspots is re-read and only the click
        // setting of logoView is reapplied.
        if ((dirtyFlags & 0x1ffeL) != 0) {



                if (((dirtyFlags & 0x1402L) != 0)) {

                        if (illustrationModel != null) {
                            // read illustrationModel.getHotspotAdapter()
                            illustrationModelHotspotAdapter = illustrationModel.getHotspotViewModel();
                        }
                }
                if (((dirtyFlags & 0x1102L) != 0)) {

                        if (illustrationModel != null) {
                            // read illustrationModel.getBtnFabImageVisible()
                            illustrationModelBtnFabImageVisible = illustrationModel.isInteractive();
                        }
                }
                if (((dirtyFlags & 0x100aL) != 0)) {

                        if (illustrationModel != null) {
                            // read illustrationModel.getShowModeVisibility()
                            illustrationModelShowModeVisibility = illustrationModel.getRootVisibility();
                        }
                }
                if (((dirtyFlags & 0x1202L) != 0)) {

                        if (illustrationModel != null) {
                            // read illustrationModel.getIsHotSpot()
                            illustrationModelIsHotSpot = illustrationModel.getIconResource();
                        }
                }
                if (((dirtyFlags & 0x1082L) != 0)) {

                        if (illustrationModel != null) {
                            // read illustrationModel.getSmallModelHeight()
                            illustrationModelSmallModelHeight = illustrationModel.getImageAlpha();
                        }
                }
                if (((dirtyFlags & 0x1042L) != 0)) {

                        if (illustrationModel != null) {
                            // read illustrationModel.getSmallModelBitmapImage()
                            illustrationModelSmallModelBitmapImage = illustrationModel.getModeIcon();
                        }
                }
                if (((dirtyFlags & 0x1022L) != 0)) {

                        if (illustrationModel != null) {
                            // read illustrationModel.isShowScrap()
                            illustrationModelIsShowScrap = illustrationModel.canShowHotspots();
                        }
                }
                if (((dirtyFlags & 0x1802L) != 0)) {

                        if (illustrationModel != null) {
                            // read illustrationModel.getLayoutManager()
                            illustrationModelLayoutManager = illustrationModel.getLayoutManager();
                        }
                }
                if (((dirtyFlags & 0x1006L) != 0)) {

                        if (illustrationModel != null) {
                            // read illustrationModel.getContentVisibility()
                            illustrationModelContentVisibility = illustrationModel.getImageVisibility();
                        }
                }
                if (((dirtyFlags & 0x1012L) != 0)) {

                        if (illustrationModel != null) {
                            // read illustrationModel.getImageAlpha()
                            illustrationModelImageAlpha = illustrationModel.getAlpha();
                        }
                }
        }
        // View.setAlpha exists from API 11 onward, so on older builds the alpha of logoView is
        // left unchanged.
        if ((dirtyFlags & 0x1012L) != 0) {
            // api target 11

            if (getBuildSdkInt() >= 11) {

                this.logoView.setAlpha(illustrationModelImageAlpha);
            }
        }
        // The resource id comes from getModeIcon; with a null model that id is 0.
        if ((dirtyFlags & 0x1042L) != 0) {

            ImageViewBindingAdapter2.setSrcResource(this.logoView, illustrationModelSmallModelBitmapImage);
        }
        if ((dirtyFlags & 0x1022L) != 0) {

            // ViewBindingAdapter.setOnClick sets the listener and then the clickable flag. When
            // canShowHotspots is false, mCallback2 stays attached but logoView is made
            // non-clickable.
            ViewBindingAdapter.setOnClick(this.logoView, mCallback2, illustrationModelIsShowScrap);
        }
        // Only 0x1 or a full refresh passes the SearchViewModel to both included layouts.
        if ((dirtyFlags & 0x1001L) != 0) {

            this.fabScrimBinding.setViewModel(viewModel);
            this.mboundView7.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x1006L) != 0) {

            // The LinearLayout at slot 1 takes its visibility from getImageVisibility.
            this.mboundView2.setVisibility(illustrationModelContentVisibility);
        }
        if ((dirtyFlags & 0x1402L) != 0) {

            // The adapter and layout-manager masks both include 0x2, so replacing the model resets
            // both on the RecyclerView.
            RecyclerViewBindingAdapters.setAdapter(this.recyclerView, illustrationModelHotspotAdapter);
        }
        if ((dirtyFlags & 0x1802L) != 0) {

            RecyclerViewBindingAdapters.setLayoutManager(this.recyclerView, illustrationModelLayoutManager);
        }
        if ((dirtyFlags & 0x100aL) != 0) {

            this.rootLayout.setVisibility(illustrationModelShowModeVisibility);
        }
        if ((dirtyFlags & 0x1082L) != 0) {
            // api target 11

            if (getBuildSdkInt() >= 11) {

                // scrimView's alpha comes from getImageAlpha under the same API 11 guard.
                this.scrimView.setAlpha(illustrationModelSmallModelHeight);
            }
        }
        if ((dirtyFlags & 0x1202L) != 0) {

            ImageViewBindingAdapter2.setSrcResource(this.scrimView, illustrationModelIsHotSpot);
        }
        if ((dirtyFlags & 0x1102L) != 0) {

            // scrimView's clickability follows isInteractive, with mCallback3 as the listener.
            ViewBindingAdapter.setOnClick(this.scrimView, mCallback3, illustrationModelBtnFabImageVisible);
        }
        // The included layouts execute after they have received the view model, so they bind it in
        // this pass.
        executeBindingsOn(fabScrimBinding);
        executeBindingsOn(mboundView7);
    }

    @Override
    public void setFabViewModel(@Nullable SearchViewModel ViewModel) {
        // Slot 0 holds the SearchViewModel and slot 1 the SmartViewModel; onFieldChange and bits
        // 0x1 and 0x2 follow that numbering.
        updateRegistration(0, ViewModel);
        this.mFabViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies under id 49, the id setVariable maps to this setter, then schedules a rebind.
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public void setIllustrationViewModel(@Nullable SmartViewModel IllustrationModel) {
        updateRegistration(1, IllustrationModel);
        this.mIllustrationViewModel = IllustrationModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Notifies under id 153, the id setVariable maps to this setter, then schedules a rebind.
        notifyPropertyChanged(153);
        super.requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Bindings are pending if this binding or either included binding still has work.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (fabScrimBinding.hasPendingBindings()) {
            return true;
        }
        if (mboundView7.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1000 alone is in every mask of executeBindings, so it stands in for all other
                // bits.
                dirtyFlags = 0x1000L;
        }
        fabScrimBinding.invalidateAll();
        mboundView7.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps the registration slot to its handler. A true result makes the base class request a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((SearchViewModel) object, fieldId);
            case 1 :
                return onChangeIllustrationModel((SmartViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(SearchViewModel ViewModel, int fieldId) {
        // Only fieldId 0 on the SearchViewModel counts; it sets 0x1 so that the object is passed
        // on again.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIllustrationModel(SmartViewModel IllustrationModel, int fieldId) {
        // fieldId 0 sets 0x2, which re-reads all ten illustration values. Each other listed id
        // sets a single bit tied to one getter. For example, 26 sets 0x4, which matches 0x1006 and
        // updates only the LinearLayout's visibility. Unlisted ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 84) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 85) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 86) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 110) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 111) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 76) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 120) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The included layouts share this binding's lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        fabScrimBinding.setLifecycleOwner(lifecycleOwner);
        mboundView7.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 49 routes to setFabViewModel and id 153 to setIllustrationViewModel; any other id
        // returns false. A value of the wrong type fails with ClassCastException.
        if (49 == variableId) {
            setFabViewModel((SearchViewModel) variable);
        }
        else if (153 == variableId) {
            setIllustrationViewModel((SmartViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void onViewClicked(int sourceView, View callbackArg_0) {
        // sourceView is the id given to each IndexedClickListener: 1 for mCallback2 on logoView
        // and 2 for mCallback3 on scrimView. Each case copies the model into a local and
        // null-checks it, so a click before a model is set does nothing.
        switch(sourceView) {
            case 1: {
                // localize variables for thread safety
                SmartViewModel illustrationModel = mIllustrationViewModel;
                boolean illustrationModelJavaLangObjectNull = (illustrationModel) != (null);
                if (illustrationModelJavaLangObjectNull) {
                    illustrationModel.onTap();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                SmartViewModel illustrationModel = mIllustrationViewModel;
                boolean illustrationModelJavaLangObjectNull = (illustrationModel) != (null);
                if (illustrationModelJavaLangObjectNull) {
                    illustrationModel.toggleInteriorMode();
                }
                break;
            }
        }
    }
    private IllustrationBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slots: 0 is the root FrameLayout, 1 the LinearLayout, 2 the RelativeLayout, 3 and 4
        // ImageViews, 5 the RecyclerView, 6 and 7 the included bindings, and 8 and 9 the views
        // found by id. Two observable slots are declared.
        super(bindingComponent, root, 2
            , (ImageView) bindings[3]
            , (FrameLayout) bindings[8]
            , (OnBoardAnimationView) bindings[9]
            , (RecyclerView) bindings[5]
            , (RelativeLayout) bindings[2]
            , (ImageView) bindings[4]
            );
        // Only views located by binding tag have their tags cleared here. The id-mapped views at
        // slots 8 and 9 keep theirs.
        this.logoView.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[0];
        this.mboundView1.setTag(null);
        this.fabScrimBinding = (AbstractSettingsItemBinding) bindings[6];
        // Links the included binding so that a rebind it requests is forwarded to this binding.
        setContainedBinding(this.fabScrimBinding);
        this.mboundView7 = (SearchFabBinding) bindings[7];
        setContainedBinding(this.mboundView7);
        this.mboundView2 = (LinearLayout) bindings[1];
        this.mboundView2.setTag(null);
        this.recyclerView.setTag(null);
        this.rootLayout.setTag(null);
        this.scrimView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new IndexedClickListener(this, 1);
        mCallback3 = new IndexedClickListener(this, 2);
        invalidateAll();
    }
}
