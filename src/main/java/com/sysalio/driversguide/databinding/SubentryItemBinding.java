/*
 * Declares the abstract binding for a layout with two bindable variables, a SubentryListViewModel
 * and a SearchViewModel, kept in protected fields. Only the item has a getter here, and both
 * setters are left to the concrete binding.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.common.subentry.SubentryListViewModel;
import com.sysalio.driversguide.ui.loading.SearchViewModel;

public abstract class SubentryItemBinding extends ViewDataBinding {

    @Bindable
    protected SubentryListViewModel mSubentry;
    @Bindable
    protected SearchViewModel mItem;

    protected SubentryItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setItem(SearchViewModel item);

    public SearchViewModel getItem() {
        return mItem;
    }

    public abstract void setSubentry(SubentryListViewModel subentry);
}
