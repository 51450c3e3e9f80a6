/*
 * Binds a rating form from a RatingViewModel: a DiscreteSeekBar for the rating, a question built
 * from brand and app names, texts for the minimum, maximum and current rating, and two clickable
 * views. Seek bar moves are written back to the view model through an inverse binding listener,
 * while view model changes set bits in mDirtyFlags that executeBindings uses to refresh only the
 * affected views. Clicks reach onViewClicked, which calls remindLater or submit on the view model.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.listeners.IndexedClickListener;
import com.sysalio.driversguide.ui.feedback.DiscreteSeekBar;
import com.sysalio.driversguide.ui.feedback.RatingViewModel;
import com.sysalio.driversguide.util.BrandStrings;
import com.sysalio.driversguide.util.ViewBindingAdapters;

public class RatingFeedbackBinding extends FeedbackBaseBinding implements IndexedClickListener.ClickCallback {

   private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

   private static final SparseIntArray viewsWithIds = null;

   /**
    * 0x1 means the view model was replaced; 0x2, 0x4 and 0x8 are its fields 109, 117 and 108; 0x10
    * is a full rebind.
    */
   private long mDirtyFlags = -1L;
   @NonNull
   private final LinearLayout mboundView0;
   @NonNull
   private final TextView mboundView2;
   private final View.OnClickListener mCallback57;
   private final View.OnClickListener mCallback56;

   public RatingFeedbackBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
      // Eight view slots are mapped from root; six go to the base class, and slots 0 and 2 are
      // kept here.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
   }
   /**
    * Write-back path from the seek bar: on each progress change it copies the bar's progress into
    * setRating, or does nothing if no view model is set.
    */
   private final InverseBindingListener ratingSeekBarProgressAttrChanged = new InverseBindingListener() {
      @Override
      public void onChange() {
            // localize variables for thread safety
            int getProgress = ratingSeekBar.getProgress();
            // feedbackViewModel
            RatingViewModel feedbackViewModel = RatingFeedbackBinding.this.feedbackViewModel;
            // feedbackViewModel != null
            boolean feedbackViewModelJavaLangObjectNull = false;



            feedbackViewModelJavaLangObjectNull = (feedbackViewModel) != (null);
            if (feedbackViewModelJavaLangObjectNull) {
               feedbackViewModel.setRating(getProgress);
            }
      }
   };
   private RatingFeedbackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The base class gets one observed field, slot 0, used by setFeedbackViewModel.
      super(bindingComponent
         , root
         , 1
         , (TextView) bindings[5]
         , (TextView) bindings[7]
         , (Button) bindings[6]
         , (TextView) bindings[4]
         , (TextView) bindings[1]
         , (DiscreteSeekBar) bindings[3]);
      this.valueText.setTag(null);
      this.unitText.setTag(null);
      this.submitButton.setTag(null);
      this.labelText.setTag(null);
      LinearLayout _old_mboundView0 = (LinearLayout) bindings[0];
      this.mboundView0 = _old_mboundView0;
      this.mboundView0.setTag(null);
      TextView _old_mboundView2 = (TextView) bindings[2];
      this.mboundView2 = _old_mboundView2;
      this.mboundView2.setTag(null);
      this.descriptionText.setTag(null);
      this.ratingSeekBar.setTag(null);
      setRootTag(root);
      // listeners
      mCallback57 = new IndexedClickListener(this, 2);
      mCallback56 = new IndexedClickListener(this, 1);
      invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         // Replaces pending bits with 0x10; every mask below includes it, so the first pass sets
         // all texts, listeners, the max and the progress.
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
         setFeedbackViewModel((RatingViewModel) variable);
      } else {
         variableSet = false;
      }
      return variableSet;
   }

   @Override
   public void setFeedbackViewModel(@Nullable RatingViewModel RatingViewModel) {
      // Observing slot 0 routes the model's property changes through onFieldChange to
      // onFeedbackChanged.
      updateRegistration(0, RatingViewModel);
      this.feedbackViewModel = RatingViewModel;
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
            return onFeedbackChanged((RatingViewModel) object, fieldId);
      }
      return false;
   }

   // field ids are the generated binding resource ids of the view model's properties
   private boolean onFeedbackChanged(RatingViewModel feedbackViewModel, int fieldId) {
      // Worked case: fieldId 108 sets 0x8, and of the per-view masks only 0x19 holds it, so only
      // the seek bar progress is reread and set.
      if (fieldId == 0) {
         synchronized (this) {
            mDirtyFlags |= 0x1L;
         }
         return true;
      } else if (fieldId == 109) {
         synchronized (this) {
            mDirtyFlags |= 0x2L;
         }
         return true;
      } else if (fieldId == 117) {
         synchronized (this) {
            mDirtyFlags |= 0x4L;
         }
         return true;
      } else if (fieldId == 108) {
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
         // Snapshotting and clearing under the lock lets changes made during this pass set bits
         // for the next pass.
         dirtyFlags = mDirtyFlags;
         mDirtyFlags = 0;
      }
      // These defaults stand when the view model is null: rating 0, ratio 0, max 0, texts null.
      int feedbackViewModelRated = 0;
      float feedbackViewModelRatingRatio = 0.0F;
      String feedbackViewModelRatingText = null;
      int feedbackViewModelMaxRating = 0;

      RatingViewModel feedbackViewModel = this.feedbackViewModel;
      String feedbackViewModelMinRatingText = null;

      String feedbackViewModelMaxRatingText = null;


      if ((dirtyFlags & 0x1fL) != 0) {

         // The max rating and both end texts are read together, only when the whole model changes
         // or on a full rebind.
         if (((dirtyFlags & 0x11L) != 0) && (feedbackViewModel != null)) {
            // read feedbackViewModel.getMaxRating()
            feedbackViewModelMaxRating = feedbackViewModel.getMaxRating();
            // read feedbackViewModel.getMaxRatingText()
            feedbackViewModelMaxRatingText = feedbackViewModel.getMaxRatingText();
            // read feedbackViewModel.getMinRatingText()
            feedbackViewModelMinRatingText = feedbackViewModel.getMinRatingText();
         }

         if (((dirtyFlags & 0x15L) != 0) && (feedbackViewModel != null)) {
            // read feedbackViewModel.getRatingRatio()
            feedbackViewModelRatingRatio = feedbackViewModel.getRatingRatio();
         }

         if (((dirtyFlags & 0x13L) != 0) && (feedbackViewModel != null)) {
            // read feedbackViewModel.getRatingText()
            feedbackViewModelRatingText = feedbackViewModel.getRatingText();
         }
         if ((dirtyFlags & 0x19L) != 0) {

            if (feedbackViewModel != null) {
               // read feedbackViewModel.getRating()
               feedbackViewModelRated = feedbackViewModel.getRating();
            }
         }
      }
      if ((dirtyFlags & 0x10L) != 0) {
         // Formats the rating_question string with the brand and app names from the root context,
         // once per full rebind.
         TextViewBindingAdapter.setText(this.valueText, this.valueText.getResources().getString(R.string.rating_question, BrandStrings.brandName(this.getRoot().getContext()), BrandStrings.appName(this.getRoot().getContext())));
         this.unitText.setOnClickListener(mCallback57);
         this.submitButton.setOnClickListener(mCallback56);
         // Only the attribute-changed listener is set; the start, stop and progress-changed slots
         // stay null.
         SeekBarBindingAdapter.setOnSeekBarChangeListener(this.ratingSeekBar, null, null, null, ratingSeekBarProgressAttrChanged);
      }
      if ((dirtyFlags & 0x11L) != 0) {

         TextViewBindingAdapter.setText(this.labelText, feedbackViewModelMaxRatingText);
         TextViewBindingAdapter.setText(this.descriptionText, feedbackViewModelMinRatingText);
         // Runs before setProgress in the same pass, so a new progress is not clamped by an older,
         // smaller max.
         this.ratingSeekBar.setMax(feedbackViewModelMaxRating);
      }
      if ((dirtyFlags & 0x13L) != 0) {
         TextViewBindingAdapter.setText(this.mboundView2, feedbackViewModelRatingText);
      }
      if ((dirtyFlags & 0x15L) != 0) {
         // Passes the rating ratio to setLeftMarginPercent for the current-rating text.
         ViewBindingAdapters.setLeftMarginPercent(this.mboundView2, feedbackViewModelRatingRatio);
      }
      if ((dirtyFlags & 0x19L) != 0) {
         // If setRating reports a change, this pass writes back the value the bar already shows;
         // SeekBarBindingAdapter.setProgress only updates the bar when the value differs, which
         // ends the round trip.
         SeekBarBindingAdapter.setProgress(this.ratingSeekBar, feedbackViewModelRated);
      }
   }

   // callback impls
   @Override
   public final void onViewClicked(int pos, android.view.View callbackArg_0) {
      switch(pos) {
         case 2: {
            // localize variables for thread safety
            // feedbackViewModel != null
            boolean feedbackViewModelJavaLangObjectNull = false;
            // feedbackViewModel
            RatingViewModel feedbackViewModel = this.feedbackViewModel;



            feedbackViewModelJavaLangObjectNull = (feedbackViewModel) != (null);
            if (feedbackViewModelJavaLangObjectNull) {

               // pos 2 comes from the listener set on unitText.
               feedbackViewModel.remindLater();
            }
            break;
         }
         case 1: {
            // localize variables for thread safety
            // feedbackViewModel != null
            boolean feedbackViewModelJavaLangObjectNull = false;
            // feedbackViewModel
            RatingViewModel feedbackViewModel = this.feedbackViewModel;



            feedbackViewModelJavaLangObjectNull = (feedbackViewModel) != (null);
            if (feedbackViewModelJavaLangObjectNull) {

               // pos 1 comes from the submit button's listener; with no view model set, the click
               // does nothing.
               feedbackViewModel.submit();
            }
            break;
         }
      }
   }
}
