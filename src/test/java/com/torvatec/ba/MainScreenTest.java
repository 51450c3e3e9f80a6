/*
 * Robolectric tests of the manual's main screen and the detail screens it leads to, run against a
 * sample manual installed through the shared base class. Most tests click list rows by their
 * visible text with the click helper and then check the next intent each screen started, mainly
 * its marker or target extra. The marker extra selects which list a detail screen shows: table of
 * contents, quick links, quick guide, animations, bookmarks or search. A final test parses a small
 * XML string to check how paragraph text around link elements is joined.
 */
package com.torvatec.ba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.torvatec.ba.activities.BmwArticleActivity;
import com.torvatec.ba.activities.BmwDetailedItemsActivity;
import com.torvatec.ba.activities.BmwMainActivity;
import com.torvatec.ba.activities.BmwPictureSearchActivity;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.activities.FullScreenVideoActivity;
import com.torvatec.ba.common.models.BAObjectParagraph;
import com.torvatec.ba.common.parsers.BAOHandler;

import java.util.List;

import org.junit.Test;

/** The main screen's home menu and the detailed lists: TOC, quick links, quick guide, animations, search. */
public class MainScreenTest extends BATestBase {

    /**
     * Idles the main looper before the click so that the adapter's rows exist, and again after it
     * so that work posted by the click, such as starting an activity, has happened before the
     * caller checks.
     */
    private static void click(Activity a, int listId, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((AbsListView) a.findViewById(listId)).clickFirstItemContainingText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The same string goes into both the title and the marker extra, so the marker decides which
     * list the detail screen loads.
     */
    private Activity items(String marker) {
        return start(BmwDetailedItemsActivity.class, new Intent(ctx, BmwDetailedItemsActivity.class)
                .putExtra("title", marker).putExtra("marker", marker));
    }

    @Test
    public void homeMenuLeadsToEachList() {
        BmwMainActivity main = installSampleManual();
        ListView home = main.findViewById(R.id.fragHomeMenuList);
        // The sample manual gives the home menu exactly one row, which the next click opens.
        assertEquals(1, home.getAdapter().getCount());
        click(main, R.id.fragHomeMenuList, "OWNER'S MANUAL");
        // Each pair holds a row label and the marker that tapping that row must pass on, for
        // example "Quick links" to "ql".
        String[][] entries = {{"Contents", "tocmain"}, {"Quick links", "ql"}, {"Quick guide", "aog"},
                {"Animations", "anim"}, {"Bookmarks", "bmk"}};
        for (String[] entry : entries) {
            click(main, R.id.fragDetailList, entry[0]);
            assertEquals(entry[1], nextStarted(main, BmwDetailedItemsActivity.class).getStringExtra("marker"));
        }
        // Picture search opens its own activity; its search button then starts a detail screen
        // with the "search" marker.
        click(main, R.id.fragDetailList, "Picture search");
        nextStarted(main, BmwPictureSearchActivity.class);
        main.findViewById(R.id.btnSearch).performClick();
        assertEquals("search", nextStarted(main, BmwDetailedItemsActivity.class).getStringExtra("marker"));
    }

    @Test
    public void tapOnTheMenuHeaderOpensNothing() {
        BmwMainActivity main = installSampleManual();
        click(main, R.id.fragHomeMenuList, "OWNER'S MANUAL");
        ListView menu = main.findViewById(R.id.fragDetailList);
        // Drains every intent recorded so far, so the assertNull below only sees what the header
        // tap would start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what was started before the tap
        }
        menu.performItemClick(menu.getChildAt(0), 0, menu.getItemIdAtPosition(0)); // the padding header
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void detailedListsOpenArticlesAndVideos() {
        installSampleManual();
        Activity toc = items("tocmain");
        // The table of contents has two levels: a tap in the item list fills the sub-item list,
        // whose row opens the article.
        click(toc, R.id.fragDetailItemList, "Operation");
        click(toc, R.id.fragDetailSubItemList, "Opening and closing");
        assertEquals("art_doors.html", nextStarted(toc, BmwArticleActivity.class).getStringExtra("target"));

        Activity ql = items("ql");
        click(ql, R.id.fragDetailItemList, "Doors");
        assertEquals("art_doors.html", nextStarted(ql, BmwArticleActivity.class).getStringExtra("target"));

        Activity aog = items("aog");
        // The quick guide shows its entries in a grid rather than a list.
        click(aog, R.id.fragQGridView, "Cockpit");
        assertEquals("art_driving.html", nextStarted(aog, BmwArticleActivity.class).getStringExtra("target"));

        Activity anim = items("anim");
        click(anim, R.id.fragDetailItemList, "Opening the bonnet");
        Intent video = nextStarted(anim, FullScreenVideoActivity.class);
        // The animation row opens the video player with its id and space id passed as string
        // extras.
        assertEquals("101", video.getStringExtra("id"));
        assertEquals("7", video.getStringExtra("spaceID"));

        Activity search = items("search");
        ListView results = search.findViewById(R.id.fragSearchList);
        // Before any text is entered, the search list shows both of the sample manual's search
        // items.
        assertEquals(2, results.getAdapter().getCount());
        ((EditText) search.findViewById(R.id.searchEditText)).setText("engine");
        // Filtering does not update the adapter synchronously, so the test polls until one match
        // remains.
        waitFor(() -> results.getAdapter().getCount() == 1);
        click(search, R.id.fragSearchList, "Engine");
        // The search result points at an anchor inside the article, not just the page.
        assertEquals("art_driving.html#engine", nextStarted(search, BmwArticleActivity.class).getStringExtra("target"));
        // Opening the result leaves the filtered list as it was.
        assertTrue(results.getAdapter().getCount() == 1);
    }

    @Test
    public void paragraphKeepsItsTextBeforeALink() {
        BAOHandler h = new BAOHandler();
        // The second paragraph uses link-extern, so both internal and external link elements are
        // covered.
        assertTrue(helper.parseXmlFromString(h, "<section>"
                + "<paragraph>See <link target=\"xml/x.xml#a\">Doors</link> for more.</paragraph>"
                + "<paragraph>Read <link-extern target=\"guide.pdf\">the guide</link-extern> first.</paragraph></section>"));
        List<BAObjectParagraph> p = h.sections.get(0).paragraphs;
        // The link's text is kept in place between the text before and after it, with the markup
        // removed.
        assertEquals("See Doors for more.", p.get(0).text);
        assertEquals("Read the guide first.", p.get(1).text);
    }
}
