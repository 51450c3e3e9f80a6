package com.sysalio.driversguide.manual;

import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper;
import com.sysalio.driversguide.model.data.Bookmark;
import com.sysalio.driversguide.model.data.Manual;

import e.e.a;

import h.b.d_2;
import h.b.g_2;
import h.b.k_2;
import h.b.p.h_2;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Bookmarks cached per manual VIN, with each change applied to the database as well.
 */
public class BookmarkStore
{
    private ManualsDatabaseHelper database;
    private Map<String, Set<Bookmark>> bookmarksByManual;

    public BookmarkStore(ManualsDatabaseHelper database)
    {
        this.database = database;
        this.bookmarksByManual = new a<>();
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

    private void ensureBookmarkSet(String vin)
    {
        if (!bookmarksByManual.containsKey(vin))
        {
            bookmarksByManual.put(vin, new e.e.b<>());
        }
    }

    /**
     * Creates an empty set for an unknown VIN, so the result is never empty.
     */
    public d_2<Set<Bookmark>> bookmarksFor(String vin)
    {
        ensureBookmarkSet(vin);
        return d_2.b(this.bookmarksByManual.get(vin));
    }

    /**
     * Writes to the database only when the set did not already hold an equal bookmark, which
     * prevents duplicate rows.
     */
    public void addBookmark(Manual manual, String title, String bookmarkTarget)
    {
        ensureBookmarkSet(manual.getVin());
        Bookmark bookmark = new Bookmark(manual.getVin(), title, bookmarkTarget);
        if (bookmarksByManual.get(manual.getVin()).add(bookmark))
        {
            database.getBookmarkDao().create(bookmark);
        }
    }

    public k_2<Boolean> hasBookmark(Manual manual, String title, String bookmarkTarget)
    {
        return findBookmarks(manual, title, bookmarkTarget).b((h_2<Bookmark>) bm -> true);
    }

    public void removeBookmark(Manual manual, String title, String bookmarkTarget)
    {
        findBookmarks(manual, title, bookmarkTarget).e()
                .a(this::removeBookmarkEntry,
                        e -> n.a.a.b(e, "Failed to remove bookmark for article %s", bookmarkTarget));
    }

    public d_2<List<Bookmark>> sortedBookmarks(Manual manual)
    {
        return bookmarksOf(manual)
                .c()
                .c((h.b.p.g_2<Set<Bookmark>, g_2<Bookmark>>) g_2::a)
                .a((Comparator<Bookmark>) (b1, b2) -> b1.getTitle().compareTo(b2.getTitle()))
                .c();
    }

    public d_2<Set<Bookmark>> bookmarksOf(Manual manual)
    {
        ensureBookmarkSet(manual.getVin());
        return d_2.b(bookmarksByManual.get(manual.getVin()));
    }

    /**
     * Drops "xml/" and everything from the first dot onward. Example: "xml/abc.html" gives the
     * prefix "abc".
     */
    public k_2<Set<Bookmark>> bookmarksForArticle(Manual manual, String target)
    {
        final String fileName = target.replace("xml/", "");
        final String barePrefix = fileName.split("\\.")[0];
        return bookmarksOf(manual).b(g_2::a)
                .c((h_2<Bookmark>) bm -> bm.getTarget().startsWith(barePrefix))
                .a((Callable<Set<Bookmark>>) e.e.b::new, (h.b.p.b<Set<Bookmark>, Bookmark>) Set::add);
    }

    /**
     * Deletes from the database only when the bookmark was present in the cached set.
     */
    public void removeBookmarkEntry(Bookmark bookmark)
    {
        String vin = bookmark.getManualVin();
        ensureBookmarkSet(vin);
        if (bookmarksByManual.get(vin).remove(bookmark))
        {
            database.getBookmarkDao().delete(bookmark);
        }
    }

    /**
     * Drops the cached set as well, so a later lookup starts from a fresh empty set.
     */
    public void removeBookmarksForManual(String vin)
    {
        bookmarksFor(vin).a(bookmarks -> deleteBookmarks(bookmarks, vin),
                e -> n.a.a.b(e, "Failed to remove related bookmarks for manual"));
    }

    private void deleteBookmarks(Set<Bookmark> bookmarks, String vin)
    {
        database.getBookmarkDao().delete(bookmarks);
        bookmarksByManual.remove(vin);
    }

    private g_2<Bookmark> findBookmarks(Manual manual, String title, String bookmarkTarget)
    {
        return bookmarksOf(manual).b(g_2::a)
                .c((h_2<Bookmark>) bm -> bm.getTarget().equals(bookmarkTarget))
                .c((h_2<Bookmark>) bm -> bm.getTitle().equals(title));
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
