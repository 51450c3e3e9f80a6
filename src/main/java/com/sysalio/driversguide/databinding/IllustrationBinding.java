/*
 * Binds a picture-search screen made of a hotspot image, a hotspot RecyclerView and two included
 * layouts that share one SearchViewModel. Changes from either observed view model set bits in
 * mDirtyFlags, and executeBindings later reads those bits to push only the affected values into
 * the views. Taps and presses on image hotspots come back through onHotspotSelected and
 * onHotspotToggled, which forward them to the PictureSearchViewModel. Invalidation, pending
 * checks, rebinds and the lifecycle owner are all passed on to the included bindings, so they stay
 * in step with this one.
 */
package com.sysalio.driversguide.databinding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.listeners.IndexedSelectListener;
import com.sysalio.driversguide.listeners.IndexedToggleListener;
import com.sysalio.driversguide.model.data.PictureSearchHotspot;
import com.sysalio.driversguide.ui.home.illustration.HotspotBaseImageView;
import com.sysalio.driversguide.ui.home.illustration.HotspotStaticImageView;
import com.sysalio.driversguide.ui.home.illustration.IllustrationAdapter;
import com.sysalio.driversguide.ui.home.illustration.PictureSearchViewModel;
import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.sysalio.driversguide.util.RecyclerViewBindingAdapters;

import java.util.List;

public class IllustrationBinding extends HotspotBaseBinding implements IndexedSelectListener.HotspotSelectCallback, IndexedToggleListener.HotspotToggleCallback {

   private static final ViewDataBinding.IncludedLayouts includedLayouts;
   private static final SparseIntArray viewsWithIds;
   static {
      // The two included layouts sit under slot 0 and land in binding slots 4 and 5, which the
      // private constructor then casts and registers.
      includedLayouts = new ViewDataBinding.IncludedLayouts(6);
      includedLayouts.setIncludes(0, new String[]{"view_fab_scrim", "view_search_fab"},
              new int[]{4, 5},
              new int[]{R.layout.view_fab_scrim, R.layout.view_search_fab});
      viewsWithIds = null;
   }

   /**
    * Starts with every bit set so hasPendingBindings is true until invalidateAll narrows it to
    * 0x100; 0x1 is the list view model, 0x2 the picture view model itself, 0x4 to 0x80 its fields,
    * 0x100 a full rebind.
    */
   private long mDirtyFlags = -1L;
   @NonNull
   private final FrameLayout mboundView0;
   @NonNull
   private final AbstractSettingsItemBinding mboundView4;
   @NonNull
   private final SearchFabBinding mboundView5;
   private final LinearLayout mboundView1;

   private final HotspotBaseImageView.OnImageHotspotPressedListener mCallback27;
   private final HotspotBaseImageView.OnHotspotClickListener mCallback26;
   public IllustrationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
      // mapBindings walks root and returns the bound views and included bindings as an array
      // indexed by slot.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
   }
   private IllustrationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The count 2 matches the two observation slots, 0 and 1, that the setters register.
      super(bindingComponent
         , root
         , 2
         , (HotspotStaticImageView) bindings[2]
         , (RecyclerView) bindings[3]);
      // Clears the tag each bound view carried so mapBindings could find it.
      this.hotspotImage.setTag(null);
      FrameLayout _old_mboundView0 = (FrameLayout) bindings[0];
      this.mboundView0 = _old_mboundView0;
      this.mboundView0.setTag(null);
      AbstractSettingsItemBinding _old_mboundView4 = (AbstractSettingsItemBinding) bindings[4];
      this.mboundView4 = _old_mboundView4;
      // Ties the included binding to this one as its containing binding.
      setContainedBinding(this.mboundView4);
      SearchFabBinding _old_mboundView5 = (SearchFabBinding) bindings[5];
      this.mboundView5 = _old_mboundView5;
      setContainedBinding(this.mboundView5);
      LinearLayout _old_mboundView1 = (LinearLayout) bindings[1];
      this.mboundView1 = _old_mboundView1;
      this.mboundView1.setTag(null);
      this.hotspotList.setTag(null);
      setRootTag(root);
      // listeners
      mCallback27 = new IndexedToggleListener(this, 2);
      mCallback26 = new IndexedSelectListener(this, 1);
      // Sets the full-rebind bit so the first executeBindings pass assigns every view and both
      // hotspot listeners.
      invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         // Assigns rather than ORs, so pending partial bits are replaced by 0x100, which every
         // mask in executeBindings includes.
         mDirtyFlags = 0x100L;
      }
      // The included bindings keep their own flags, so they must be invalidated separately.
      mboundView4.invalidateAll();
      mboundView5.invalidateAll();
      requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      // Pending if this binding or either included binding still has work.
      synchronized (this) {
         if (mDirtyFlags != 0) {
            return true;
         }
      }
      if (mboundView4.hasPendingBindings()) {
         return true;
      }
      if (mboundView5.hasPendingBindings()) {
         return true;
      }
      return false;
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean variableSet = true;
      // Variable id 49 routes to the list view model and 153 to the picture view model; any other
      // id returns false so the caller knows it was not used here.
      if (49 == variableId) {
         setHotspotListViewModel((SearchViewModel) variable);
      } else if (153 == variableId) {
         setHotspotViewModel((PictureSearchViewModel) variable);
      } else {
         variableSet = false;
      }
      return variableSet;
   }

   @Override
   public void setHotspotListViewModel(@Nullable SearchViewModel SearchViewModel) {
      // Slot 0 observes this model, whose changes arrive in onFieldChange with localFieldId 0; bit
      // 0x1 only drives the included layouts' view models.
      updateRegistration(0, SearchViewModel);
      this.hotspotListViewModel = SearchViewModel;
      synchronized (this) {
         mDirtyFlags |= 1L;
      }
      notifyPropertyChanged(49);
      super.requestRebind();
   }
   @Override
   public void setHotspotViewModel(@Nullable PictureSearchViewModel PictureSearchViewModel) {
      // Slot 1 observes the picture view model; 0x2 is in every picture-related mask, so a new
      // model rebinds all of its values.
      updateRegistration(1, PictureSearchViewModel);
      this.hotspotViewModel = PictureSearchViewModel;
      synchronized (this) {
         mDirtyFlags |= 2L;
      }
      notifyPropertyChanged(153);
      super.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Returning true tells the base class to schedule a rebind; false drops the change.
      switch (localFieldId) {
         case 0:
            return onHotspotListViewModelChanged((SearchViewModel) object, fieldId);
         case 1:
            return onIllustrationChanged((PictureSearchViewModel) object, fieldId);
      }
      return false;
   }
   private boolean onHotspotListViewModelChanged(SearchViewModel hotspotListViewModel, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            mDirtyFlags |= 0x1L;
         }
         return true;
      }
      return false;
   }
   // field ids are the generated binding resource ids of the view model's properties
   private boolean onIllustrationChanged(PictureSearchViewModel hotspotViewModel, int fieldId) {
      // Worked case: fieldId 68 sets 0x8, and of the masks in executeBindings only 0x1fe and 0x10a
      // contain it, so only the bitmap is reread and set on hotspotImage.
      if (fieldId == 0) {
         synchronized (this) {
            mDirtyFlags |= 0x2L;
         }
         return true;
      } else if (fieldId == 26) {
         synchronized (this) {
            mDirtyFlags |= 0x4L;
         }
         return true;
      } else if (fieldId == 68) {
         synchronized (this) {
            mDirtyFlags |= 0x8L;
         }
         return true;
      } else if (fieldId == 63) {
         synchronized (this) {
            mDirtyFlags |= 0x10L;
         }
         return true;
      } else if (fieldId == 103) {
         synchronized (this) {
            mDirtyFlags |= 0x20L;
         }
         return true;
      } else if (fieldId == 120) {
         synchronized (this) {
            mDirtyFlags |= 0x40L;
         }
         return true;
      } else if (fieldId == 2) {
         synchronized (this) {
            mDirtyFlags |= 0x80L;
         }
         return true;
      }
      return false;
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags = 0;
      synchronized (this) {
         // Copying and zeroing the flags under the lock means a change landing during this pass
         // sets fresh bits for the next pass instead of being lost.
         dirtyFlags = mDirtyFlags;
         mDirtyFlags = 0;
      }
      SearchViewModel hotspotListViewModel = this.hotspotListViewModel;
      // All locals default to null or 0, so a null picture view model pushes nulls and visibility
      // 0 (View.VISIBLE) into the views.
      int illustrationViewModelHotspotListVisibility = 0;
      PictureSearchViewModel illustrationViewModel = hotspotViewModel;
      IllustrationAdapter illustrationViewModelAdapter = null;
      PictureSearchHotspot illustrationViewModelSelectedHotspot = null;
      List illustrationViewModelHotspots = null;
      Bitmap illustrationViewModelBitmap = null;
      RecyclerView.LayoutManager illustrationViewModelLayoutManager = null;


      // 0x1fe covers every bit except 0x1, so a change to the list view model alone skips all
      // picture view model reads.
      if ((dirtyFlags & 0x1feL) != 0) {

         if (((dirtyFlags & 0x182L) != 0) && (illustrationViewModel != null)) {
            // read illustrationViewModel.getAdapter()
            illustrationViewModelAdapter = illustrationViewModel.getHotspotListViewModel();
         }
         if (((dirtyFlags & 0x122L) != 0) && (illustrationViewModel != null)) {
            // read illustrationViewModel.getSelectedHotspot()
            illustrationViewModelSelectedHotspot = illustrationViewModel.getSelectedHotspot();
         }
         if (((dirtyFlags & 0x112L) != 0) && (illustrationViewModel != null)) {
            // read illustrationViewModel.getHotspots()
            illustrationViewModelHotspots = illustrationViewModel.getHotspots();
         }
         if (((dirtyFlags & 0x142L) != 0) && (illustrationViewModel != null)) {
            // read illustrationViewModel.getLayoutManager()
            illustrationViewModelLayoutManager = illustrationViewModel.getLayoutManager();
         }
         if (((dirtyFlags & 0x106L) != 0) && (illustrationViewModel != null)) {
            // read illustrationViewModel.getHotspotListVisibility()
            illustrationViewModelHotspotListVisibility = illustrationViewModel.getVisibility();
         }
         if (((dirtyFlags & 0x10aL) != 0) && (illustrationViewModel != null)) {
            // read illustrationViewModel.getBitmap()
            illustrationViewModelBitmap = illustrationViewModel.getBitmap();
         }
      }
      if ((dirtyFlags & 0x10aL) != 0) {
         this.hotspotImage.setImageBitmap(illustrationViewModelBitmap);
      }
      if ((dirtyFlags & 0x112L) != 0) {
         this.hotspotImage.setHotspots(illustrationViewModelHotspots);
      }
      // Listeners never change, so they are attached only on a full rebind.
      if ((dirtyFlags & 0x100L) != 0) {
         this.hotspotImage.setOnHotspotClickListener(mCallback26);
         this.hotspotImage.setOnImageHotspotPressedListener(mCallback27);
      }
      if ((dirtyFlags & 0x122L) != 0) {
         this.hotspotImage.setPressedRowHotspot(illustrationViewModelSelectedHotspot);
      }
      // Both included layouts receive the same SearchViewModel.
      if ((dirtyFlags & 0x101L) != 0) {
         this.mboundView4.setViewModel(hotspotListViewModel);
         this.mboundView5.setViewModel(hotspotListViewModel);
      }
      if ((dirtyFlags & 0x106L) != 0) {
         this.mboundView1.setVisibility(illustrationViewModelHotspotListVisibility);
      }
      if ((dirtyFlags & 0x142L) != 0) {
         RecyclerViewBindingAdapters.setLayoutManager(this.hotspotList, illustrationViewModelLayoutManager);
      }
      if ((dirtyFlags & 0x182L) != 0) {
         RecyclerViewBindingAdapters.setAdapter(this.hotspotList, illustrationViewModelAdapter);
      }
      // Runs any pending bindings of the included layouts after this layout's views are updated.
      executeBindingsOn(mboundView4);
      executeBindingsOn(mboundView5);
   }

   // callback impls
   @Override
   public final void onHotspotSelected(int pos, PictureSearchHotspot callbackArg_0) {
      // localize variables for thread safety
      // illustrationViewModel != null
      boolean illustrationViewModelJavaLangObjectNull = false;
      // illustrationViewModel
      PictureSearchViewModel illustrationViewModel = hotspotViewModel;



      illustrationViewModelJavaLangObjectNull = (illustrationViewModel) != (null);
      if (illustrationViewModelJavaLangObjectNull) {

         // Opens the tapped hotspot; with no view model set, the tap does nothing.
         illustrationViewModel.openHotspot(callbackArg_0);
      }
   }
   @Override
   public final void onHotspotToggled(int pos, boolean pressed, PictureSearchHotspot callbackArg_1) {
      // localize variables for thread safety
      // illustrationViewModel != null
      boolean illustrationViewModelJavaLangObjectNull = false;
      // illustrationViewModel
      PictureSearchViewModel illustrationViewModel = hotspotViewModel;



      illustrationViewModelJavaLangObjectNull = (illustrationViewModel) != (null);
      if (illustrationViewModelJavaLangObjectNull) {

         // Forwards the pressed flag and hotspot unchanged; a toggle with no view model set is
         // dropped.
         illustrationViewModel.setHotspotSelected(pressed, callbackArg_1);
      }
   }

   @Override
   public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
      // Forwarding the owner to both included bindings keeps any LiveData they observe tied to the
      // same lifecycle.
      super.setLifecycleOwner(lifecycleOwner);
      mboundView4.setLifecycleOwner(lifecycleOwner);
      mboundView5.setLifecycleOwner(lifecycleOwner);
   }
}
