/*
 * Concrete binding for a required-update screen with a title, two body texts and an update button,
 * and no bound variables or observed fields. Its views are found by id through a fixed slot map
 * and handed to the base class. A binding pass has nothing to compute and only clears its dirty
 * flag.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.china.R;

public class FragmentVideoMigrationBinding extends FragmentVideoMigrationBinding2 {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // View ids map to binding slots 1 to 4; slot 0 is the root scroll view.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.required_update_title, 1);
    sViewsWithIds.put(R.id.required_update_body_1, 2);
    sViewsWithIds.put(R.id.required_update_body_2, 3);
    sViewsWithIds.put(R.id.update_now_button, 4);
  }
  @NonNull
  private final android.widget.ScrollView mboundView0;
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentVideoMigrationBinding(@NonNull DataBindingComponent bindingComponent,
                                       @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentVideoMigrationBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The slots are passed in the base constructor's parameter order (body 1, body 2, title,
    // button), which is why they are not in index order. Zero local fields are observed.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.Button) bindings[4]
        );
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);

    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }


  @Override
  protected void executeBindings() {
    // With no expressions, a binding pass only resets the flag that invalidateAll set, after which
    // hasPendingBindings returns false.
    synchronized (this) {
      mDirtyFlags = 0;
    }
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
  public void invalidateAll() {
    synchronized (this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;

    return variableSet;
  }

}
