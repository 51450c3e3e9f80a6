/*
 * Holds one inflated bookmark row together with a single item view model that is created once and
 * reused each time the row is bound.
 */
package com.sysalio.driversguide.ui.home.bookmark;

import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.databinding.BookmarkBinding;
import com.sysalio.driversguide.model.data.Bookmark;

import java.util.Set;

class BookmarkViewHolder extends RecyclerView.ViewHolder {
    private BookmarkBinding binding;
    private BookmarkItemViewModel itemViewModel;

    BookmarkViewHolder(BookmarkBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        itemViewModel = new BookmarkItemViewModel(itemView.getContext());
        this.binding.setViewModel(itemViewModel);
    }

    /**
     * All three values are replaced on each bind because the item view model outlives any single
     * bookmark. executePendingBindings applies them at once, so a recycled row does not briefly
     * show the previous bookmark.
     */
    void bind(Bookmark bookmark, Set<Bookmark> selectedBookmarks, boolean editMode) {
        itemViewModel.setBookmark(bookmark);
        itemViewModel.setEditMode(editMode);
        itemViewModel.setSelectedBookmarks(selectedBookmarks);
        binding.executePendingBindings();
    }
}
