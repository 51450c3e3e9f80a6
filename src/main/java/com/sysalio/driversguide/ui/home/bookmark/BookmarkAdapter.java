/*
 * Feeds bookmark rows to a RecyclerView through data-bound list items. The adapter holds the
 * current list, an edit-mode flag and a selection set that it receives and never copies, so every
 * row shares the selection owned by BookmarkViewModel. Each change to the list or the mode rebinds
 * every row with notifyDataSetChanged instead of computing item-level diffs.
 */
package com.sysalio.driversguide.ui.home.bookmark;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.BookmarkBinding;
import com.sysalio.driversguide.model.data.Bookmark;

import java.util.List;
import java.util.Set;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkViewHolder> {
    private List<Bookmark> bookmarks;
    private boolean editMode;
    private Set<Bookmark> selectedBookmarks;

    public BookmarkAdapter(List<Bookmark> bookmarks, Set<Bookmark> selectedBookmarks) {
        this.bookmarks = bookmarks;
        this.selectedBookmarks = selectedBookmarks;
    }

    /**
     * Each bind passes the shared set and the current mode, so a recycled holder always reflects
     * the latest selection and edit state.
     */
    @Override public void onBindViewHolder(BookmarkViewHolder holder, int position) {
        holder.bind(bookmarks.get(position), selectedBookmarks, editMode);
    }

    @Override public int getItemCount() {
        return bookmarks.size();
    }

    void setBookmarks(List<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
        notifyDataSetChanged();
    }

    @Override public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BookmarkBinding binding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.list_item_bookmark, parent,
                false);
        return new BookmarkViewHolder(binding);
    }

    /**
     * Rows read editMode only when they are bound, so the full refresh is what makes checkboxes
     * appear or disappear on rows already on screen.
     */
    void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
