/*
 * Keeps every bookmark in memory as a map from manual VIN to a set of bookmarks, and mirrors each
 * change to the database. The map is filled once from the bookmark DAO at construction. Adds and
 * removes change the set first and touch the DAO only when the set actually changed, so a bookmark
 * equal to one already held is not written again. Lookups wrap the cached sets in RxJava types and
 * filter them by target and title. ensureBookmarkSet runs before each map read, so a VIN with no
 * bookmarks gives an empty set instead of a missing entry.
 */
package com.sysalio.driversguide.manual;

import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper;
import com.sysalio.driversguide.model.data.Bookmark;
import com.sysalio.driversguide.model.data.Manual;

import androidx.collection.ArrayMap;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Predicate;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class BookmarkStore
{
    private ManualsDatabaseHelper database;
    /**
     * Keyed by VIN; ensureBookmarkSet adds keys as they are needed, and only deleteBookmarks
     * removes one.
     */
    private Map<String, Set<Bookmark>> bookmarksByManual;

    public BookmarkStore(ManualsDatabaseHelper database)
    {
        this.database = database;
        this.bookmarksByManual = new ArrayMap<>();
        loadBookmarks();
    }

    private void loadBookmarks()
    {
        for (Bookmark bookmark : database.getBookmarkDao().queryForAll())
        {
            ensureBookmarkSet(bookmark.getManualVin());
            bookmarksByManual.get(bookmark.getManualVin()).add(bookmark);
        }
    }

    /**
     * Creates an empty set for an unseen VIN, so the get that follows in each caller never returns
     * null. It also leaves an empty entry behind for a VIN that is only queried.
     */
    private void ensureBookmarkSet(String vin)
    {
        if (!bookmarksByManual.containsKey(vin))
        {
            bookmarksByManual.put(vin, new androidx.collection.ArraySet<>());
        }
    }

    public Maybe<Set<Bookmark>> bookmarksFor(String vin)
    {
        ensureBookmarkSet(vin);
        // Emits the cached set itself, so anyone holding it sees later adds and removes.
        return Maybe.just(this.bookmarksByManual.get(vin));
    }

    public void addBookmark(Manual manual, String title, String bookmarkTarget)
    {
        ensureBookmarkSet(manual.getVin());
        Bookmark bookmark = new Bookmark(manual.getVin(), title, bookmarkTarget);
        if (bookmarksByManual.get(manual.getVin()).add(bookmark))
        {
            database.getBookmarkDao().create(bookmark);
        }
    }

    public Single<Boolean> hasBookmark(Manual manual, String title, String bookmarkTarget)
    {
        // Emits true as soon as a bookmark has both the same target and the same title, and false
        // when none does.
        return findBookmarks(manual, title, bookmarkTarget).any((Predicate<Bookmark>) bm -> true);
    }

    public void removeBookmark(Manual manual, String title, String bookmarkTarget)
    {
        // firstOrError fails when no bookmark matches, and that case is only logged.
        findBookmarks(manual, title, bookmarkTarget).firstOrError()
                .subscribe(this::removeBookmarkEntry,
                        e -> timber.log.Timber.e(e, "Failed to remove bookmark for article %s", bookmarkTarget));
    }

    public Maybe<List<Bookmark>> sortedBookmarks(Manual manual)
    {
        return bookmarksOf(manual)
                .toObservable()
                .flatMap((io.reactivex.functions.Function<Set<Bookmark>, Observable<Bookmark>>) Observable::fromIterable)
                .toSortedList((Comparator<Bookmark>) (b1, b2) -> b1.getTitle().compareTo(b2.getTitle()))
                .toMaybe();
    }

    public Maybe<Set<Bookmark>> bookmarksOf(Manual manual)
    {
        ensureBookmarkSet(manual.getVin());
        return Maybe.just(bookmarksByManual.get(manual.getVin()));
    }

    public Single<Set<Bookmark>> bookmarksForArticle(Manual manual, String target)
    {
        // Both sides drop "xml/" and everything from the first dot. So "xml/ch3.html#top" and
        // "ch3.xml" both reduce to "ch3" and match.
        final String fileName = target.replace("xml/", "");
        final String barePrefix = fileName.split("\\.")[0];
        return bookmarksOf(manual).flatMapObservable(Observable::fromIterable)
                .filter((Predicate<Bookmark>) bm -> bm.getTarget().replace("xml/", "").split("\\.")[0].equals(barePrefix))
                .collect((Callable<Set<Bookmark>>) androidx.collection.ArraySet::new, (io.reactivex.functions.BiConsumer<Set<Bookmark>, Bookmark>) Set::add);
    }

    public void removeBookmarkEntry(Bookmark bookmark)
    {
        String vin = bookmark.getManualVin();
        ensureBookmarkSet(vin);
        if (bookmarksByManual.get(vin).remove(bookmark))
        {
            database.getBookmarkDao().delete(bookmark);
        }
    }

    public void removeBookmarksForManual(String vin)
    {
        bookmarksFor(vin).subscribe(bookmarks -> deleteBookmarks(bookmarks, vin),
                e -> timber.log.Timber.e(e, "Failed to remove related bookmarks for manual"));
    }

    private void deleteBookmarks(Set<Bookmark> bookmarks, String vin)
    {
        // The DAO rows go first, then the whole map entry, so a later lookup for this VIN starts
        // from an empty set.
        database.getBookmarkDao().delete(bookmarks);
        bookmarksByManual.remove(vin);
    }

    private Observable<Bookmark> findBookmarks(Manual manual, String title, String bookmarkTarget)
    {
        return bookmarksOf(manual).flatMapObservable(Observable::fromIterable)
                .filter((Predicate<Bookmark>) bm -> bm.getTarget().equals(bookmarkTarget))
                .filter((Predicate<Bookmark>) bm -> bm.getTitle().equals(title));
    }

    public void addBookmarks(List<Bookmark> bookmarks)
    {
        for (Bookmark bookmark : bookmarks)
        {
            String vin = bookmark.getManualVin();
            ensureBookmarkSet(vin);
            if (bookmarksByManual.get(vin).add(bookmark))
            {
                database.getBookmarkDao().create(bookmark);
            }
        }
    }
}
