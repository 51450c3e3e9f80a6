/*
 * Builds the search activity over an installed and selected manual and checks that the result list
 * follows the query. A matching word shows one article and hides another, and an unmatched phrase
 * leaves the list empty. Tapping the first hit starts the article viewer. After each query, settle
 * runs the posted work and lays the list out by hand, because a RecyclerView creates its child
 * views only during layout.
 */
package com.sysalio.driversguide.ui.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.StartApp;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.service.TestManuals;
import com.sysalio.driversguide.ui.home.article.ArticleViewerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: search the installed manual by text; results follow the typed query, a hit opens its article. */
@RunWith(RobolectricTestRunner.class)
public class SearchByTextTest {

    /**
     * Assigned inside the test itself, not in a setup method; tearDown stops it.
     */
    private TestManuals manuals;

    @After
    public void tearDown() {
        manuals.stop();
    }

    @Test
    public void resultsFollowTheQueryAndAHitOpensItsArticle() throws Exception {
        manuals = new TestManuals();
        manuals.install(TestManuals.VIN);
        manuals.manualStore.selectManual(TestManuals.VIN);

        Activity activity = Robolectric.buildActivity(SearchByTextActivity.class,
                SearchByTextActivity.newIntent(manuals.app)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SearchView searchView = activity.findViewById(R.id.menu_item_search);
        RecyclerView results = findRecycler(activity.getWindow().getDecorView());

        // With false as the second argument the text is only set, not submitted, so the results
        // come from the query change itself.
        searchView.setQuery("fuel", false);
        settle(results);
        String texts = StartApp.visibleTexts(results);
        assertTrue(texts, texts.contains("Fuel quality"));
        assertTrue(texts, !texts.contains("Tyre pressure"));

        searchView.setQuery("nothing like this", false);
        settle(results);
        // An unmatched phrase must leave no rows after layout, not just stale ones hidden.
        assertEquals(0, results.getChildCount());

        searchView.setQuery("tyre", false);
        settle(results);
        // The first laid-out child is the hit for this query, and a click on it should start the
        // article screen.
        results.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleViewerActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Runs queued main-looper work, then measures with zero (unspecified) specs and lays the list
     * out in a 1000 by 2000 box so it creates child views for the new results.
     */
    private static void settle(RecyclerView results) {
        shadowOf(Looper.getMainLooper()).idle();
        results.measure(0, 0);
        results.layout(0, 0, 1000, 2000);
    }

    /**
     * Depth-first search in child order, returning the first RecyclerView met, or null when there
     * is none under the view.
     */
    private static RecyclerView findRecycler(android.view.View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
