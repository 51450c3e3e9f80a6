/*
 * Exercises the bookmark screen end to end against a TestManuals fixture. Two bookmarks are stored
 * for an installed manual and the screen is started. A tap on one row must start the article
 * viewer with that bookmark's target. Edit mode then selects the other row and deletes it. The
 * store is read back after the deletion, so the check covers what was kept as well as what the
 * screen shows.
 */
package com.sysalio.driversguide.ui.home.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.model.data.Bookmark;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.service.TestManuals;
import com.sysalio.driversguide.ui.Screens;
import com.sysalio.driversguide.ui.home.article.ArticleViewerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job: the manual's bookmarks: list, open one, edit mode select and delete. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    /**
     * Fixture built fresh in setUp and stopped in tearDown; the test uses its app and its bookmark
     * store.
     */
    private TestManuals manuals;

    @Before
    public void setUp() throws Exception {
        manuals = new TestManuals();
    }

    @After
    public void tearDown() {
        // As an @After method this runs even when an assertion in the test fails, so each fixture
        // is stopped.
        manuals.stop();
    }

    @Test
    public void listsOpensAndDeletesBookmarks() throws Exception {
        Manual manual = manuals.install(TestManuals.VIN);
        // Two bookmarks with distinct titles and targets; the second target is the one the tap
        // below must carry.
        manuals.bookmarkStore.addBookmark(manual, "Fuel quality", "art_fuel.html#quality");
        manuals.bookmarkStore.addBookmark(manual, "Tyre pressure", "art_tyres.html#tyres");
        Activity activity = Screens.start(BookmarkActivity.createIntent(manuals.app));
        String texts = Screens.texts(activity);
        assertTrue(texts, texts.contains("Fuel quality") && texts.contains("Tyre pressure"));

        ((android.view.View) Screens.withText(activity.getWindow().getDecorView(), "Tyre pressure").getParent()).performClick();
        // The click is performed on the title's parent, the row, and the next started intent must
        // name the article viewer.
        Intent article = Screens.nextStarted();
        assertEquals(ArticleViewerActivity.class.getName(), article.getComponent().getClassName());
        // The target extra must carry the bookmark's stored target unchanged, anchor included.
        assertEquals("art_tyres.html#tyres", article.getStringExtra("target"));

        // After edit mode is on, the same kind of row click selects the row for the delete action
        // instead of opening it.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_item_edit));
        Screens.idle();
        ((android.view.View) Screens.withText(activity.getWindow().getDecorView(), "Fuel quality").getParent()).performClick();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_item_delete));
        Screens.idle();

        // blockingGet waits for the store's result, so the count reflects what the deletion left
        // stored, not only what the screen shows.
        List<Bookmark> left = manuals.bookmarkStore.sortedBookmarks(manual).blockingGet();
        assertEquals(1, left.size());
        assertEquals("Tyre pressure", left.get(0).getTitle());
        // The screen's texts are read again after the deletion: the removed title must be gone and
        // the kept one still shown.
        texts = Screens.texts(activity);
        assertFalse(texts, texts.contains("Fuel quality"));
        assertTrue(texts, texts.contains("Tyre pressure"));
    }
}
