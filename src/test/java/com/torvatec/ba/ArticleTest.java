/*
 * Tests article pages and bookmarks on the manual that installSampleManual from BATestBase sets
 * up. The WebView is not rendered, so the tests call the article's WebViewClient directly with the
 * URLs the page or its script would produce. They then read the shadow's last loaded URL, which
 * also captures the disableBookmarks call the client loads after a page finishes. Bookmarks are
 * checked in helper.manuals, in what getManualsObject(ctx) returns, and on the list screen opened
 * with marker "bmk".
 */
package com.torvatec.ba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torvatec.ba.activities.BmwArticleActivity;
import com.torvatec.ba.activities.BmwDetailedItemsActivity;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.activities.FullScreenVideoActivity;
import com.torvatec.ba.common.models.BABookmark;
import com.torvatec.ba.common.models.BAManual;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** An article: its page, bookmarking a heading (listed), its links; then the bookmark list (open, delete). */
public class ArticleTest extends BATestBase {

    @Test
    public void articleAddsBookmarkAndFollowsLinks() throws Exception {
        installSampleManual();
        String html = BAMobile.getApplicationVinHtmlFolder(ctx);
        // Reads the unpacked page from the VIN's HTML folder to confirm the sample holds the link,
        // animation link and heading markup that the later steps depend on.
        String page = new String(Files.readAllBytes(Paths.get(html, "art_doors.html")), "UTF-8");
        assertTrue(page.contains("href=\"art_driving.html#engine\""));
        assertTrue(page.contains("animation://101|7"));
        // a second-level heading with its bookmark popup, which the page script (html.zip's bam.js) shows and sends on a tap
        assertTrue(page, page.contains("<h2 id=\"doors_inside\">Locking from inside</h2><div class=\"bookmarkHidden"));

        BmwArticleActivity article = start(BmwArticleActivity.class, new Intent(ctx, BmwArticleActivity.class)
                .putExtra("title", "Doors").putExtra("target", "art_doors.html#doors"));
        WebView web = article.findViewById(R.id.webviewArticle);
        // The page loads from the VIN's HTML folder with the target's fragment kept.
        assertEquals("file://" + html + "art_doors.html#doors", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Id and title arrive joined by a URL-encoded pipe, with %20 for spaces; the client
        // decodes and splits them, and takes the file from the page being shown.
        client.shouldOverrideUrlLoading(web, "addbookmark://doors_inside%7CLocking%20from%20inside"); // what the script sends
        BABookmark bookmark = helper.getManualFromVin(VIN, helper.manuals).bookmarks.get(0);
        assertEquals("doors_inside", bookmark.id);
        assertEquals("Locking from inside", bookmark.title);
        assertEquals("art_doors.html", bookmark.file);
        // Besides the in-memory helper.manuals, the bookmark must also appear in the list
        // getManualsObject(ctx) returns.
        BAManual saved = helper.getManualFromVin(VIN, helper.getManualsObject(ctx));
        assertEquals(1, saved.bookmarks.size());
        client.onPageFinished(web, "file://" + html + "art_doors.html");
        // Once the page finishes, the client passes the file's bookmarked ids to disableBookmarks,
        // so a heading that is already bookmarked shows as set.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("disableBookmarks(\"doors_inside\""));
        Activity list = start(BmwDetailedItemsActivity.class, new Intent(ctx, BmwDetailedItemsActivity.class)
                .putExtra("title", "Bookmarks").putExtra("marker", "bmk"));
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView elv = list.findViewById(R.id.bmwBookmarkList);
        TextView row = elv.getExpandableListAdapter().getGroupView(0, false, null, elv).findViewById(R.id.bmwBookmarkTitle);
        // The row label is the article title from the intent, " - ", and the heading title:
        // "Doors" + " - " + "Locking from inside".
        assertEquals("Doors - Locking from inside", row.getText().toString());

        // A link to another page of the manual loads in the same WebView instead of starting an
        // activity.
        client.shouldOverrideUrlLoading(web, "file://" + html + "art_driving.html#engine");
        assertEquals("file://" + html + "art_driving.html#engine", shadowOf(web).getLastLoadedUrl());
        // The animation link is sent URL-encoded, with %7C for the pipe, and opens the full-screen
        // video with isAdditional set.
        client.shouldOverrideUrlLoading(web, "animation://101%7C7");
        Intent video = nextStarted(article, FullScreenVideoActivity.class);
        assertTrue(video.getBooleanExtra("isAdditional", false));
        // Any other web link is handed out as an ACTION_VIEW intent.
        client.shouldOverrideUrlLoading(web, "http://example.com/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(article).getNextStartedActivity().getAction());
    }

    @Test
    public void bookmarkListOpensAndDeletes() {
        installSampleManualWithEngineBookmark();

        Activity list = start(BmwDetailedItemsActivity.class, new Intent(ctx, BmwDetailedItemsActivity.class)
                .putExtra("title", "Bookmarks").putExtra("marker", "bmk"));
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView elv = list.findViewById(R.id.bmwBookmarkList);
        // The list has a header at position 0, so the group is clicked at position 1; this opens
        // the bookmarked article with the heading id as its fragment.
        elv.performItemClick(elv.getExpandableListAdapter().getGroupView(0, false, null, elv), 1, 0); // 1: after the header
        assertEquals("art_driving.html#engine", nextStarted(list, BmwArticleActivity.class).getStringExtra("target"));

        // The child row's validate button confirms the deletion; the bookmark is then gone from
        // what getManualsObject(ctx) returns.
        elv.getExpandableListAdapter().getChildView(0, 0, true, null, elv).findViewById(R.id.bmwBookmarkValidate).performClick();
        assertTrue(helper.getManualFromVin(VIN, helper.getManualsObject(ctx)).bookmarks.isEmpty());
    }

    @Test
    public void aLinkedPageShowsItsOwnBookmarksAsSet() {
        installSampleManualWithEngineBookmark();
        String html = BAMobile.getApplicationVinHtmlFolder(ctx);
        BmwArticleActivity article = start(BmwArticleActivity.class, new Intent(ctx, BmwArticleActivity.class)
                .putExtra("title", "Doors").putExtra("target", "art_doors.html#doors"));
        WebView web = article.findViewById(R.id.webviewArticle);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The page is reached by a link while the activity was opened on art_doors.html, yet the
        // engine bookmark must still show as set.
        client.shouldOverrideUrlLoading(web, "file://" + html + "art_driving.html#engine");
        client.onPageFinished(web, "file://" + html + "art_driving.html#engine");
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("disableBookmarks(\"engine\""));
        // back on the first page, whose file has no bookmark
        client.onPageFinished(web, "file://" + html + "art_doors.html#doors");
        // A file without bookmarks gets an empty id string, not the ids of the page shown before
        // it.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("disableBookmarks(\"\""));
    }

    /**
     * Adds a bookmark on the engine heading of art_driving.html, in memory only, after the sample
     * is installed.
     */
    private void installSampleManualWithEngineBookmark() {
        installSampleManual();
        BABookmark b = new BABookmark();
        b.id = "engine";
        b.title = "Starting the engine";
        b.file = "art_driving.html";
        helper.getManualFromVin(VIN, helper.manuals).bookmarks.add(b);
    }
}
