/*
 * Holds the state of the bookmark page: the loaded list, an edit-mode BehaviorSubject and the
 * selection set, which the adapter and every row share. The fragment pushes lists in through
 * setBookmarks, and the resulting property notifications make data binding re-read the adapter and
 * the visibility getters. Leaving edit mode, whether by cancelling or after confirmDelete, clears
 * the selection so that it never carries over into the next edit session.
 */
package com.sysalio.driversguide.ui.home.bookmark;

import android.content.Context;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.manual.BookmarkStore;
import com.sysalio.driversguide.model.data.Bookmark;

import androidx.collection.ArraySet;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class BookmarkViewModel extends BaseObservable {
    private List<Bookmark> bookmarks;

    /**
     * Starts as false, so any subscriber, such as handleHomePressed's first(false), always gets a
     * current mode at once.
     */
    private final BehaviorSubject<Boolean> editModeSubject;
    /**
     * Created once and passed by reference to the adapter and the rows, so it must be cleared in
     * place rather than replaced.
     */
    private final Set<Bookmark> selectedBookmarks;

    private Context context;
    private BookmarkStore bookmarkRepository;
    private BookmarkAdapter adapter;
    private AnalyticsTracker2 tracker;

    BookmarkViewModel(Context context, BookmarkStore bookmarkRepository, AnalyticsTracker2 tracker) {
        this.context = context;
        this.bookmarkRepository = bookmarkRepository;
        this.tracker = tracker;
        this.editModeSubject = BehaviorSubject.createDefault(false);
        this.selectedBookmarks = new ArraySet<>();
    }

    private void removeSelectedBookmarks() {
        for (Bookmark bookmark : selectedBookmarks) {
            bookmarkRepository.removeBookmarkEntry(bookmark);
            tracker.trackSearch(bookmark.getTitle());
        }
    }

    void setBookmarks(List<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
        // Generated data binding property ids
        notifyPropertyChanged(2);
        notifyPropertyChanged(90);
        notifyPropertyChanged(42);
    }

    /**
     * Created on the first call with an empty list and the shared selection. Each later call
     * pushes the latest bookmarks into it, which is how setBookmarks refreshes the list through
     * data binding.
     */
    @Bindable public BookmarkAdapter getAdapter() {
        if (adapter == null) {
            adapter = new BookmarkAdapter(Collections.emptyList(), selectedBookmarks);
        }
        adapter.setBookmarks(bookmarks);
        return adapter;
    }

    Subject<Boolean> getEditModeSubject() {
        return editModeSubject;
    }

    @Bindable public int getEmptyVisibility() {
        return bookmarks.isEmpty() ? View.VISIBLE : View.GONE;
    }

    @Bindable public DividerItemDecoration getDividerDecoration() {
        return new DividerItemDecoration(context, 1);
    }

    @Bindable public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(context);
    }

    @Bindable public int getListVisibility() {
        return bookmarks.isEmpty() ? View.GONE : View.VISIBLE;
    }

    void startEditMode() {
        setEditMode(true);
    }

    /**
     * Removal happens before setEditMode(false), because leaving edit mode clears the selection
     * the removal loop iterates.
     */
    void confirmDelete() {
        removeSelectedBookmarks();
        setEditMode(false);
    }

    /**
     * The subject emits first, so the fragment's toolbar updates. The adapter is updated only if
     * data binding has already created it, and the selection is cleared only when leaving edit
     * mode.
     */
    void setEditMode(boolean editMode) {
        editModeSubject.onNext(editMode);
        if (adapter != null) {
            adapter.setEditMode(editMode);
            adapter.notifyDataSetChanged();
        }
        if (!editMode) {
            selectedBookmarks.clear();
        }
    }
}
