/*
 * Abstract binding base with no view fields. It holds a SearchResultsViewModel and a
 * SearchViewModel as bindable variables whose setters subclasses implement, and the base view
 * model can be read back through its getter.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.search.SearchResultsViewModel;
import com.sysalio.driversguide.ui.loading.SearchViewModel;

public abstract class SearchBinding extends ViewDataBinding {
  @Bindable
  protected SearchResultsViewModel mSearchViewModel;

  @Bindable
  protected SearchViewModel mBaseViewModel;

  /**
   * No view references are taken, only the local field count passed on to ViewDataBinding.
   */
  protected SearchBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setSearchViewModel(SearchResultsViewModel searchViewModel);

  public abstract void setBaseViewModel(SearchViewModel baseViewModel);

  public SearchViewModel getBaseViewModel() {
    return mBaseViewModel;
  }
}
