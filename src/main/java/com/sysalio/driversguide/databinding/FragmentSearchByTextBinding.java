/*
 * Binds a search results screen in which a RecyclerView takes its layout manager, adapter and item
 * decoration from a SearchResultsViewModel. A SearchViewModel is passed to the view_fab_scrim and
 * view_search_fab includes. Both models are observed, in slots 0 and 1. Setters and property
 * callbacks set bits in mDirtyFlags and request a rebind, and executeBindings takes those bits,
 * reads only the values they select and hands them to the RecyclerView binding adapters before it
 * flushes the includes. Invalidation, pending-binding checks and the lifecycle owner are forwarded
 * to both includes.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.ui.home.search.SearchResultsViewModel;
import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.sysalio.driversguide.util.RecyclerViewBindingAdapters;

public class FragmentSearchByTextBinding extends SearchBinding {
  private static final ViewDataBinding.IncludedLayouts INCLUDES;

  private static final SparseIntArray VIEWS_WITH_IDS;

  static {
    // Four slots: the root at 0, the RecyclerView at 1, and the two includes at 2 and 3, both
    // placed under the root.
    INCLUDES = new ViewDataBinding.IncludedLayouts(4);
    INCLUDES.setIncludes(0, 
        new String[] {"view_fab_scrim", "view_search_fab"},
        new int[] {2, 3},
        new int[] {com.sysalio.driversguide.china.R.layout.view_fab_scrim,
                com.sysalio.driversguide.china.R.layout.view_search_fab});
    VIEWS_WITH_IDS = null;
  }

  // views
  @NonNull
  private final FrameLayout rootLayout;
    @NonNull
    private final AbstractSettingsItemBinding fabScrimBinding;
    @NonNull
    private final SearchFabBinding searchFabBinding;
    @NonNull
    private final RecyclerView searchResults;

  private long mDirtyFlags = -1;

  public FragmentSearchByTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
  }
  private FragmentSearchByTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two observable slots: 0 for the results model and 1 for the base model.
    super(bindingComponent, root, 2
        );
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.fabScrimBinding = (AbstractSettingsItemBinding) bindings[2];
    // Links the include to this binding as its containing binding.
    setContainedBinding(this.fabScrimBinding);
    this.searchFabBinding = (SearchFabBinding) bindings[3];
    setContainedBinding(this.searchFabBinding);
    this.searchResults = (RecyclerView) bindings[1];
    this.searchResults.setTag(null);
    setRootTag(root);
    // Invalidates only after every field is assigned, because invalidateAll touches both includes.
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x20 is part of every mask in executeBindings, so the first pass applies all values.
      mDirtyFlags = 0x20L;
    }
    fabScrimBinding.invalidateAll();
    // Invalidates the includes as well, so a full refresh reaches their views too.
    searchFabBinding.invalidateAll();
    requestRebind();
  }

  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in either include also counts as pending here.
    if (fabScrimBinding.hasPendingBindings()) {
      return true;
    }
    if (searchFabBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 153 goes to the results model and id 49 to the base model; any other id returns false.
    if (153 == variableId) {
      setSearchViewModel((SearchResultsViewModel) variable);
    }
    else if (49 == variableId) {
      setBaseViewModel((SearchViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSearchViewModel(@Nullable SearchResultsViewModel SearchViewModel) {
    // Points slot 0 at the new model, so its property changes arrive in onChangeSearchViewModel.
    updateRegistration(0, SearchViewModel);
    this.mSearchViewModel = SearchViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(153);
    super.requestRebind();
  }
  @Override
  public void setBaseViewModel(@Nullable SearchViewModel BaseViewModel) {
    updateRegistration(1, BaseViewModel);
    this.mBaseViewModel = BaseViewModel;
    synchronized(this) {
      // Bit 0x2 is matched only by mask 0x22, so a new base model reaches the includes without
      // touching the RecyclerView.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(49);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 holds the results model and slot 1 holds the base model, matching the
    // updateRegistration calls in the setters.
    switch (localFieldId) {
      case 0 :
        return onChangeSearchViewModel((SearchResultsViewModel) object, fieldId);
      case 1 :
        return onChangeFabViewModel((SearchViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeSearchViewModel(SearchResultsViewModel SearchViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 83) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 74) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 78) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeFabViewModel(SearchViewModel BaseViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
      // Both includes get the same owner as this binding.
      fabScrimBinding.setLifecycleOwner(lifecycleOwner);
      searchFabBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the flags under the lock keeps changes that arrive during the pass for
    // the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final com.sysalio.driversguide.ui.home.search.SearchResultsViewModel searchViewModel = this.mSearchViewModel;
    final com.sysalio.driversguide.ui.loading.SearchViewModel baseViewModel = this.mBaseViewModel;

    RecyclerView.LayoutManager searchViewModelLayoutManager = null;
    RecyclerView.Adapter searchViewModelAdapter = null;
    androidx.recyclerview.widget.DividerItemDecoration searchViewModelDecoration = null;
    // 0x3d is every bit except 0x2; with a null results model all three values stay null, and null
    // is passed to each adapter call.
    if ((dirtyFlags & 0x3dL) != 0) {
      if ((dirtyFlags & 0x25L) != 0 && searchViewModel != null) {
          searchViewModelLayoutManager = searchViewModel.getLayoutManager();
      }
      if ((dirtyFlags & 0x29L) != 0 && searchViewModel != null) {
          searchViewModelAdapter = searchViewModel.getAdapter();
      }
      if ((dirtyFlags & 0x31L) != 0 && searchViewModel != null) {
          searchViewModelDecoration = searchViewModel.getItemDecoration();
      }
    }

    if ((dirtyFlags & 0x22L) != 0) {
        // Both includes receive the same base model.
        fabScrimBinding.setViewModel(baseViewModel);
        searchFabBinding.setViewModel(baseViewModel);
    }
    if ((dirtyFlags & 0x25L) != 0) {
        RecyclerViewBindingAdapters.setLayoutManager(this.searchResults, searchViewModelLayoutManager);
    }
    if ((dirtyFlags & 0x29L) != 0) {
        RecyclerViewBindingAdapters.setAdapter(this.searchResults, searchViewModelAdapter);
    }
    if ((dirtyFlags & 0x31L) != 0) {
        RecyclerViewBindingAdapters.addItemDecoration(this.searchResults, searchViewModelDecoration);
    }
      // These run on every pass, so the includes apply a model they may just have been given.
      ViewDataBinding.executeBindingsOn(fabScrimBinding);
      ViewDataBinding.executeBindingsOn(searchFabBinding);
  }
  /* flag mapping
      flag 0 (0x1L): searchViewModel
      flag 1 (0x2L): baseViewModel
      flag 2 (0x4L): searchViewModel.layoutManager
      flag 3 (0x8L): searchViewModel.adapter
      flag 4 (0x10L): searchViewModel.decoration
      flag 5 (0x20L): null
    flag mapping end*/
}
