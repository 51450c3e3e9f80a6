/*
 * Abstract binding base holding two bindable values, a SubentryListViewModel and a
 * SearchViewModel, each set through an abstract setter that a subclass implements.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.common.subentry.SubentryListViewModel;
import com.sysalio.driversguide.ui.loading.SearchViewModel;

public abstract class SubentryBinding2 extends ViewDataBinding {
  @Bindable
  protected SubentryListViewModel mSubentry;
  @Bindable
  protected SearchViewModel mItem;

  protected SubentryBinding2(Object _bindingComponent, View _root, int _localFieldCount
    ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  public abstract void setSubentry(SubentryListViewModel subentry);
  public abstract void setItem(SearchViewModel item);
  /**
   * Only the search item has a getter, so mSubentry can be set but not read back through this
   * class.
   */
  public SearchViewModel getItem() {
    return mItem;
  }
}
