/*
 * Abstract data-binding base that holds two bindable view-model references, a search detail model
 * and a bookmark model, for generated subclasses to fill through their abstract setters. getDetail
 * exposes the detail field, while the bookmark field is reachable only from subclasses.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.sysalio.driversguide.ui.home.bookmark.BookmarkViewModel;

public abstract class BaseBookmarkBinding extends ViewDataBinding {

    @Nullable
    public SearchViewModel getDetail() {
        return this.mDetail;
    }

    public abstract void setDetail(@Nullable SearchViewModel detailState);

    @Nullable
    @Bindable
    protected SearchViewModel mDetail;

    public abstract void setBookmark(@Nullable BookmarkViewModel vm);

    @Nullable
    @Bindable
    protected BookmarkViewModel mBookmarkModel;

    protected BaseBookmarkBinding(final Object bindingComponent, final View root, final int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
