/*
 * Binds one hotspot list row: the row layout's background, title and position label come from a
 * HotspotViewModel, and its click and press events go back to that model. Property changes set
 * bits in mDirtyFlags, and executeBindings reapplies only the views whose bits are set. Clicks go
 * through an IndexedClickListener to onViewClicked, and press changes through a reused
 * PressedListener.
 */
package com.sysalio.driversguide.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.sysalio.driversguide.listeners.IndexedClickListener;
import com.sysalio.driversguide.ui.home.illustration.HotspotViewModel;
import com.sysalio.driversguide.ui.home.illustration.IllustrationItemLinearLayout;

public class IllustrationItemBinding extends IllustrationBaseBinding implements IndexedClickListener.ClickCallback {

   private static final IncludedLayouts includedLayouts = null;

   private static final SparseIntArray viewsWithIds = null;

   /**
    * 0x1 means the view model was replaced, 0x2 background, 0x4 title, 0x8 label, 0x10 full
    * rebind; -1 keeps the binding pending until invalidateAll sets 0x10.
    */
   private long mDirtyFlags = -1L;
   @NonNull
   private final IllustrationItemLinearLayout mboundView0;
   @NonNull
   private final TextView mboundView1;
   @NonNull
   private final TextView mboundView2;

   @Nullable
   private PressedListener mPressedListener;

   private final View.OnClickListener mCallback26;

   public IllustrationItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
   }

   private IllustrationItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // One observed field, slot 0, registered by setIllustrationViewModel.
      super(bindingComponent, root, 1
      );
      IllustrationItemLinearLayout _old_mboundView0 = (IllustrationItemLinearLayout) bindings[0];
      this.mboundView0 = _old_mboundView0;
      this.mboundView0.setTag(null);
      TextView _old_mboundView1 = (TextView) bindings[1];
      this.mboundView1 = _old_mboundView1;
      this.mboundView1.setTag(null);
      TextView _old_mboundView2 = (TextView) bindings[2];
      this.mboundView2 = _old_mboundView2;
      this.mboundView2.setTag(null);
      setRootTag(root);
      // listeners
      mCallback26 = new IndexedClickListener(this, 1);
      invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         // Replaces any pending bits with 0x10, which every mask in executeBindings includes, so
         // the next pass sets everything.
         mDirtyFlags = 0x10L;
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
   public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean variableSet = true;
      // Only variable id 153 is accepted; any other id returns false.
      if (153 == variableId) {
         setIllustrationViewModel((HotspotViewModel) variable);
      } else {
         variableSet = false;
      }
      return variableSet;
   }

   @Override
   public void setIllustrationViewModel(@Nullable HotspotViewModel ImageHotspotViewModel) {
      // Re-registering slot 0 stops observing the previous model and observes this one, so only
      // the current row model can mark the binding dirty.
      updateRegistration(0, ImageHotspotViewModel);
      this.illustrationViewModel = ImageHotspotViewModel;
      synchronized (this) {
         mDirtyFlags |= 1L;
      }
      notifyPropertyChanged(153);
      super.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch (localFieldId) {
         case 0:
            return onItemChanged((HotspotViewModel) object, fieldId);
      }
      return false;
   }

   // field ids are the generated binding resource ids of the view model's properties
   private boolean onItemChanged(HotspotViewModel illustrationViewModel, int fieldId) {
      // Worked case: fieldId 73 sets 0x4; only masks 0x1f and 0x15 contain it, so only the title
      // text is reread and set.
      if (fieldId == 0) {
         synchronized (this) {
            mDirtyFlags |= 0x1L;
         }
         return true;
      } else if (fieldId == 9) {
         synchronized (this) {
            mDirtyFlags |= 0x2L;
         }
         return true;
      } else if (fieldId == 73) {
         synchronized (this) {
            mDirtyFlags |= 0x4L;
         }
         return true;
      } else if (fieldId == 97) {
         synchronized (this) {
            mDirtyFlags |= 0x8L;
         }
         return true;
      }
      return false;
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags = 0;
      synchronized (this) {
         // Snapshotting and zeroing under the lock keeps changes that arrive mid-pass for the
         // following pass.
         dirtyFlags = mDirtyFlags;
         mDirtyFlags = 0;
      }
      HotspotViewModel illustrationViewModel = this.illustrationViewModel;
      PressedListener illustrationViewModelPressedListener = null;
      Drawable illustrationViewModelBackground = null;
      String illustrationViewModelTitle = null;
      String illustrationViewModelLabel = null;

      if ((dirtyFlags & 0x1fL) != 0) {

         if (((dirtyFlags & 0x11L) != 0) && (illustrationViewModel != null)) {
            // setItem is only reached here with a non-null model, so the press listener exists
            // whenever the view model does.
            illustrationViewModelPressedListener = ((mPressedListener == null) ? (mPressedListener = new PressedListener()) : mPressedListener).setItem((illustrationViewModel));
         }

         if (((dirtyFlags & 0x13L) != 0) && (illustrationViewModel != null)) {
            // read illustrationViewModel.getBackground()
            illustrationViewModelBackground = illustrationViewModel.getBackgroundDrawable();
         }

         if (((dirtyFlags & 0x19L) != 0) && (illustrationViewModel != null)) {
            // read illustrationViewModel.getLabel()
            illustrationViewModelLabel = illustrationViewModel.getPositionLabel();
         }

         if (((dirtyFlags & 0x15L) != 0) && (illustrationViewModel != null)) {
            // read illustrationViewModel.getTitle()
            illustrationViewModelTitle = illustrationViewModel.getTitle();
         }
      }
      // A null view model leaves these locals null, clearing the background and both texts and
      // removing the press listener.
      if ((dirtyFlags & 0x13L) != 0) {
         ViewBindingAdapter.setBackground(this.mboundView0, illustrationViewModelBackground);
      }
      // The click listener never changes, so it is attached only on a full rebind.
      if ((dirtyFlags & 0x10L) != 0) {
         this.mboundView0.setOnClickListener(mCallback26);
      }
      if ((dirtyFlags & 0x11L) != 0) {
         this.mboundView0.setOnPressedListener(illustrationViewModelPressedListener);
      }
      if ((dirtyFlags & 0x15L) != 0) {
         TextViewBindingAdapter.setText(this.mboundView1, illustrationViewModelTitle);
      }
      if ((dirtyFlags & 0x19L) != 0) {
         TextViewBindingAdapter.setText(this.mboundView2, illustrationViewModelLabel);
      }
   }

   // callback impls
   @Override
   public final void onViewClicked(int pos, android.view.View callbackArg_0) {
      // localize variables for thread safety
      // illustrationViewModel != null
      boolean illustrationViewModelJavaLangObjectNull = false;
      // illustrationViewModel
      HotspotViewModel illustrationViewModel = this.illustrationViewModel;



      illustrationViewModelJavaLangObjectNull = (illustrationViewModel) != (null);
      if (illustrationViewModelJavaLangObjectNull) {

         // Reads the view model at click time, so a row rebound to another model opens the new
         // one; with no model set, the click is ignored.
         illustrationViewModel.open();
      }
   }

   /**
    * Adapts the layout's pressed callback to HotspotViewModel.onPressedChanged, holding one model
    * at a time.
    */
   public static class PressedListener implements IllustrationItemLinearLayout.OnPressedListener {
      private HotspotViewModel value;

      public PressedListener setItem(HotspotViewModel value) {
         this.value = value;
         // Returning null for a null model lets the caller pass the result straight to
         // setOnPressedListener to clear it.
         return (value == null) ? null : this;
      }

      @Override
      public void onPressed(boolean arg) {
         value.onPressedChanged(arg);
      }
   }
}
