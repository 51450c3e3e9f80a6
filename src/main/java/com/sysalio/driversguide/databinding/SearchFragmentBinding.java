/*
 * Abstract base for a binding that holds an IndexEntryViewModel. Subclasses pass their count of
 * observable slots to ViewDataBinding and implement setSearchViewModel.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.search.IndexEntryViewModel;

public abstract class SearchFragmentBinding extends ViewDataBinding {
    @Bindable
    protected IndexEntryViewModel mSearchViewModel;

    protected SearchFragmentBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setSearchViewModel(@Nullable IndexEntryViewModel searchViewModel);
}
