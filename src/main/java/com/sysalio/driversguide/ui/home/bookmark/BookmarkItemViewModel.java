/*
 * Backs one bookmark row: it supplies the title and the checkbox visibility, and it handles taps.
 * It reads and writes a selection set shared with the adapter and the page view model, so toggling
 * a row updates the set that confirmDelete later walks. A holder reuses one instance, and
 * BookmarkViewHolder.bind resets its bookmark, mode and set on every bind.
 */
package com.sysalio.driversguide.ui.home.bookmark;

import android.content.Context;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.model.data.Bookmark;
import com.sysalio.driversguide.ui.home.article.ArticleViewerActivity;

import java.util.Set;

public class BookmarkItemViewModel extends BaseObservable {
    private Context context;
    private Bookmark bookmark;
    private Set<Bookmark> selectedBookmarks;
    private boolean editMode;

    BookmarkItemViewModel(Context context) {
        this.context = context;
    }

    // Property ids below are the generated data binding ids
    void setBookmark(Bookmark bookmark) {
        this.bookmark = bookmark;
        notifyPropertyChanged(13);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyPropertyChanged(12);
    }

    @Bindable public String getTitle() {
        return bookmark.getTitle();
    }

    /**
     * Membership depends on Bookmark equality, so selection holds only while the same bookmark
     * value is in the shared set.
     */
    @Bindable public boolean isSelected() {
        return selectedBookmarks.contains(bookmark);
    }

    /**
     * In edit mode a tap flips the row's membership in the selection. Otherwise it opens the
     * article viewer with the bookmarks headline as the page title and the bookmark's title and
     * target.
     */
    public void onClick() {
        if (editMode) {
            setSelected(!isSelected());
        } else {
            context.startActivity(ArticleViewerActivity.createIntent(context, context.getString(R.string.bookmark_headline),
                bookmark.getTitle(), bookmark.getTarget()));
        }
    }

    void setSelectedBookmarks(Set<Bookmark> selectedBookmarks) {
        this.selectedBookmarks = selectedBookmarks;
        notifyPropertyChanged(14);
    }

    @Bindable public int getCheckboxVisibility() {
        return editMode ? View.VISIBLE : View.GONE;
    }

    /**
     * Adding an item that is already in the set, or removing one that is absent, leaves the set
     * unchanged, but the selection property is still notified so the checkbox re-reads isSelected.
     */
    public void setSelected(boolean selected) {
        if (selected) {
            selectedBookmarks.add(bookmark);
        } else {
            selectedBookmarks.remove(bookmark);
        }
        notifyPropertyChanged(14);
    }
}
