/*
 * Exercises BookmarkStore against a ManualsDatabaseHelper on the Robolectric application: it adds
 * bookmarks for two manuals, lists them, checks one, removes one and then removes all bookmarks of
 * one VIN. Stores built on new helpers read the same database back, so the assertions cover what
 * was written to the database and not only what one instance holds in memory.
 */
package com.sysalio.driversguide.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper;
import com.sysalio.driversguide.model.data.Bookmark;
import com.sysalio.driversguide.model.data.Manual;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: bookmarks (add, list sorted, remove, remove all of a manual). */
@RunWith(RobolectricTestRunner.class)
public class BookmarkStoreTest {

    private static final String VIN = "WBA00000000000001";
    private static final String OTHER_VIN = "WBA00000000000002";

    @Test
    public void addsListsSortedAndRemovesBookmarks() {
        // built as the app's component builds it
        BookmarkStore store = new BookmarkStore(new ManualsDatabaseHelper(RuntimeEnvironment.getApplication()));
        Manual manual = new Manual.ManualBuilder().withVin(VIN).withPdfLinks(new ArrayList<>()).build();
        Manual other = new Manual.ManualBuilder().withVin(OTHER_VIN).withPdfLinks(new ArrayList<>()).build();

        // The fourth add repeats the second one exactly, and the expected list holds Lights only
        // once, so the same title and target on the same manual ends up as one bookmark. The same
        // bookmark under the other manual is kept apart from it.
        store.addBookmark(manual, "Tyre pressure", "art_tyres.html#tyres");
        store.addBookmark(manual, "Lights", "art_lights.html#lights");
        store.addBookmark(manual, "Refuelling", "art_fuel.html#fuel");
        store.addBookmark(manual, "Lights", "art_lights.html#lights");
        store.addBookmark(other, "Lights", "art_lights.html#lights");

        // Added as Tyre pressure, Lights, Refuelling, they come back ordered by title: Lights,
        // Refuelling, Tyre pressure.
        assertEquals("[Lights, Refuelling, Tyre pressure]", titles(store.sortedBookmarks(manual).blockingGet()));
        assertTrue(store.hasBookmark(manual, "Refuelling", "art_fuel.html#fuel").blockingGet());

        store.removeBookmark(manual, "Refuelling", "art_fuel.html#fuel");

        assertFalse(store.hasBookmark(manual, "Refuelling", "art_fuel.html#fuel").blockingGet());
        // A second store on a new helper shows that the removal reached the database and not just
        // this instance.
        BookmarkStore reloaded = new BookmarkStore(new ManualsDatabaseHelper(RuntimeEnvironment.getApplication()));
        assertEquals("[Lights, Tyre pressure]", titles(reloaded.sortedBookmarks(manual).blockingGet()));

        // This removes by the VIN string rather than the Manual, and it must leave the other
        // manual's Lights bookmark in place.
        store.removeBookmarksForManual(VIN);

        assertTrue(store.bookmarksOf(manual).blockingGet().isEmpty());
        reloaded = new BookmarkStore(new ManualsDatabaseHelper(RuntimeEnvironment.getApplication()));
        assertTrue(reloaded.bookmarksOf(manual).blockingGet().isEmpty());
        assertEquals("[Lights]", titles(reloaded.sortedBookmarks(other).blockingGet()));
    }

    /**
     * Joins the titles in list order with List.toString, as in "[Lights, Tyre pressure]", so one
     * string comparison checks both the contents and the order.
     */
    private static String titles(List<Bookmark> bookmarks) {
        List<String> titles = new ArrayList<>();
        for (Bookmark bookmark : bookmarks) {
            titles.add(bookmark.getTitle());
        }
        return titles.toString();
    }
}
