/*
 * Binds one imprint list row whose root is a single Switch. The Switch's text and checked state
 * come from a SwitchEntryViewModel, and toggling it writes the new state back to the model. The
 * model is observed in slot 0, and whole-object or property changes set bits in mDirtyFlags.
 * executeBindings then applies only the values those bits select. The checked-change listener is
 * attached once, on the full-invalidate pass.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysalio.driversguide.ui.home.imprint.entry.SwitchEntryViewModel;

public class ListItemImprintSwitchBinding extends ImprintEntryBinding2 {
  private static final ViewDataBinding.IncludedLayouts INCLUDES;

  private static final SparseIntArray VIEWS_WITH_IDS;

  static {
    // With no includes or id-only views, the single slot holds the root Switch.
    INCLUDES = null;
    VIEWS_WITH_IDS = null;
  }

  // views
  @NonNull
  private final Switch switchView;
  // inverse binding of the switch state
  @NonNull
  private InverseBindingListener checkedListener = new InverseBindingListener() {
  // Runs when the switch is toggled and copies isChecked into the model. When the model's change
  // comes back, CompoundButtonBindingAdapter.setChecked skips the call because the state already
  // matches, so no loop forms.
  @Override
  public void onChange() {
    // Inverse of entryViewModel.checked
    //         is entryViewModel.setChecked((boolean) callbackArg_0)
    boolean callbackArg_0 = switchView.isChecked();
    // localize variables for thread safety
    com.sysalio.driversguide.ui.home.imprint.entry.SwitchEntryViewModel entryViewModel = ListItemImprintSwitchBinding.this.entryViewModel;
    if (entryViewModel != null) {
      entryViewModel.setChecked(callbackArg_0);
    }
  }
};

  /**
   * Starts with every bit set; invalidateAll in the constructor replaces the value with 0x8.
   */
  private long mDirtyFlags = -1;

  public ListItemImprintSwitchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, INCLUDES, VIEWS_WITH_IDS));
  }
  private ListItemImprintSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        );
    this.switchView = (Switch) bindings[0];
    this.switchView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x8 is in every mask (0xf, 0xd, 0xb, 0x8), so the first pass sets the text, the
      // checked state and the listener.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 153 is accepted; any other id returns false.
    if (153 == variableId) {
      setEntryViewModel((SwitchEntryViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setEntryViewModel(@Nullable SwitchEntryViewModel EntryViewModel) {
    // Points slot 0 at the new model, so its property changes reach onChangeEntryViewModel.
    updateRegistration(0, EntryViewModel);
    this.entryViewModel = EntryViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(153);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeEntryViewModel((SwitchEntryViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeEntryViewModel(SwitchEntryViewModel EntryViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 124) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 123) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the flags under the lock keeps later changes for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final com.sysalio.driversguide.ui.home.imprint.entry.SwitchEntryViewModel entryViewModel = this.entryViewModel;
    // field entryViewModel.checked
    boolean entryViewModelChecked = false;
    // field entryViewModel.title
    java.lang.String entryViewModelTitle = null;

    // With a null model, null text and false are applied to the switch.
    if ((dirtyFlags & 0xfL) != 0) {
        if ((dirtyFlags & 0xdL) != 0 && entryViewModel != null) {
            entryViewModelChecked = entryViewModel.isChecked();
        }
        if ((dirtyFlags & 0xbL) != 0 && entryViewModel != null) {
            entryViewModelTitle = entryViewModel.getText();
        }
    }
    if ((dirtyFlags & 0xbL) != 0) {
        // The text is set on the Switch itself, which serves as the row's label.
        TextViewBindingAdapter.setText(this.switchView, entryViewModelTitle);
    }
    if ((dirtyFlags & 0xdL) != 0) {
        CompoundButtonBindingAdapter.setChecked(this.switchView, entryViewModelChecked);
    }
    if ((dirtyFlags & 0x8L) != 0) {
        // No plain listener is passed, so only the inverse listener runs on toggles; attaching it
        // only on full invalidation avoids resetting it on every pass.
        CompoundButtonBindingAdapter.setListeners(this.switchView, null, checkedListener);
    }
  }
  /* flag mapping
      flag 0 (0x1L): entryViewModel
      flag 1 (0x2L): entryViewModel.title
      flag 2 (0x4L): entryViewModel.checked
      flag 3 (0x8L): null
    flag mapping end*/
}
