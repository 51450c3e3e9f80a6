/*
 * Binds a layout whose only mapped view is the root RelativeLayout, kept as container.
 * invalidateAll sets bit 0x2 and requests a rebind, and a whole-object change of the presenter
 * observed in slot 0 sets 0x1. executeBindings clears the flags without writing any value to the
 * view.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.illustration.smartview.InteriorPanoramaPresenter;

public class FragmentInteriorPanoramicViewBinding extends IllustrationBinding2 {
  private static final ViewDataBinding.IncludedLayouts INCLUDES;

  private static final SparseIntArray VIEWS_WITH_IDS;

  static {
    // With no includes and no id-only views, mapBindings fills a single slot, the root.
    INCLUDES = null;
    VIEWS_WITH_IDS = null;
  }

  private long mDirtyFlags = -1;

  public FragmentInteriorPanoramicViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, INCLUDES, VIEWS_WITH_IDS));
  }
  private FragmentInteriorPanoramicViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (RelativeLayout) bindings[0]
        );
    // Clears the tag that mapBindings used to find the root view.
    this.container.setTag(null);
    setRootTag(root);
    // Leaves bit 0x2 set, so hasPendingBindings returns true until the first executeBindings.
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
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
      setSmartViewModel((InteriorPanoramaPresenter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSmartViewModel(@Nullable InteriorPanoramaPresenter SmartViewModel) {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((InteriorPanoramaPresenter) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(InteriorPanoramaPresenter SmartViewModel, int fieldId) {
    // A whole-object change marks 0x1; any other property id returns false and schedules no
    // rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags is what makes hasPendingBindings return false after a pass.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
