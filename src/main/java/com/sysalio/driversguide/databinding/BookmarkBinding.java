/*
 * Abstract data-binding base that holds a bookmark item's view model in a bindable field; the
 * concrete subclass implements setViewModel to store the model and refresh the bound views.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.bookmark.BookmarkItemViewModel;

public abstract class BookmarkBinding extends ViewDataBinding {
    @Bindable
    protected BookmarkItemViewModel viewModel;

    protected BookmarkBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable BookmarkItemViewModel viewModel);
}
