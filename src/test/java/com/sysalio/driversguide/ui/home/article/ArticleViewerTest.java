/*
 * Robolectric tests for the article viewer, each with its own TestManuals whose manual is
 * installed before the article opens. The page is never rendered, so the tests drive the
 * ObservableWebView's WebViewClient by hand through its shadow: they call onPageFinished and
 * shouldOverrideUrlLoading with the app's custom schemes (addbookmark, deletebookmark, video) and
 * with ordinary links. Results are read from the shadow (loaded URL, evaluated script, goBack
 * count), from started intents and from the bookmark store through the bookmarks helper.
 */
package com.sysalio.driversguide.ui.home.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.sysalio.driversguide.databinding.ArticleBinding;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.service.TestManuals;
import com.sysalio.driversguide.ui.Screens;
import com.sysalio.driversguide.ui.VideoPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job: read an article (page, font size, history, scroll to top, bookmark, video, external link). */
@RunWith(RobolectricTestRunner.class)
public class ArticleViewerTest {

    private TestManuals manuals;

    @Before
    public void setUp() throws Exception {
        // A fresh set of manuals and its server for every test, stopped in tearDown.
        manuals = new TestManuals();
    }

    @After
    public void tearDown() {
        manuals.stop();
    }

    @Test
    public void readsBookmarksPlaysAndFollowsLinks() throws Exception {
        // The returned Manual is the key for reading its bookmarks later.
        Manual manual = manuals.install(TestManuals.VIN);
        Activity activity = Screens.start(ArticleViewerActivity.createIntent(manuals.app, "Owner's Manual", "Refuelling", "xml/art_fuel.xml#fuel"));
        ObservableWebView web = Screens.find(activity.getWindow().getDecorView(), ObservableWebView.class);
        ShadowWebView page = shadowOf(web);
        String url = page.getLastLoadedUrl();
        // The article is requested as xml/art_fuel.xml#fuel but loaded as a local
        // art_fuel.html#fuel file that must exist on disk.
        assertTrue(url, url.endsWith("art_fuel.html#fuel") && new File(Uri.parse(url).getPath()).exists());
        assertTrue(Screens.texts(activity).contains("REFUELLING"));

        WebViewClient client = page.getWebViewClient();
        // The shadow never finishes loading a page, so the callback is called directly; JavaScript
        // is on once it has run.
        client.onPageFinished(web, url);
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // bookmark the section, then remove it
        assertTrue(client.shouldOverrideUrlLoading(web, "addbookmark://quality%7CFuel%20quality"));
        // The addbookmark URL carries the section id and the title, separated by %7C (an encoded
        // '|'); it is stored as title "Fuel quality" with target art_fuel.html#quality.
        Screens.idle();
        assertEquals("[Fuel quality art_fuel.html#quality]", bookmarks(manual));
        client.onPageFinished(web, url);
        // Finishing the page again after a bookmark makes the client evaluate a script that
        // scrolls to a section.
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains("scrollIntoView"));
        assertTrue(client.shouldOverrideUrlLoading(web, "deletebookmark://quality%7CFuel%20quality"));
        Screens.idle();
        // Deleting by the same id and title leaves the bookmark list empty.
        assertEquals("[]", bookmarks(manual));

        // scroll down, then back to the top with the button
        ArticleBinding binding = DataBindingUtil.getBinding((View) web.getParent().getParent());
        // The binding is taken from the view two levels above the web view; scrolling down 400
        // pixels makes its scroll-to-top image visible.
        web.scrollTo(0, 400);
        Screens.idle();
        assertEquals(View.VISIBLE, binding.imageView.getVisibility());
        binding.imageView.performClick();
        Screens.idle();
        // Pressing that image scrolls the page back to 0.
        assertEquals(0, web.getScrollY());

        // an external link leaves the app
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.com/"));
        // An external https link is consumed and handed out as an ACTION_VIEW intent.
        Intent external = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, external.getAction());

        // back goes through the page's history
        page.pushEntryToHistory(url);
        // With two history entries the page can go back, so back pressed calls goBack once instead
        // of closing the article.
        page.pushEntryToHistory(url.replace("art_fuel.html#fuel", "art_tyres.html#tyres"));
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());

        // an article's own video link plays the stand-in's clip in the player, which reports position and length
        Activity videoArticle = Screens.start(ArticleViewerActivity.createIntent(manuals.app, "Videos", "Wipers", "xml/anim_wipers.xml#wipers"));
        web = Screens.find(videoArticle.getWindow().getDecorView(), ObservableWebView.class);
        String html = new String(Files.readAllBytes(new File(Uri.parse(shadowOf(web).getLastLoadedUrl()).getPath()).toPath()), StandardCharsets.UTF_8);
        Matcher link = Pattern.compile("href=\"(video://[^\"]*)\"").matcher(html);
        assertTrue(html, link.find());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        Screens.idle();
        // The player is started for a result, so the position and length come back in its result
        // intent.
        Intent play = shadowOf(videoArticle).getNextStartedActivityForResult().intent;
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player's path is the test server's video URL followed by wipers.mp4.
        assertEquals(manuals.server.videoUrl() + "wipers.mp4", play.getStringExtra(VideoPlayerActivity.STRING_PATH_KEY));
        // Registers a 5000 ms duration for that exact data source, which the player reads as the
        // video length.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(play.getStringExtra(VideoPlayerActivity.STRING_PATH_KEY), new HashMap<>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        // Two seconds of looper time, so the reported position is about 2000 ms, within 200.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        player.finish();
        Intent result = shadowOf(player).getResultIntent();
        assertEquals(2000, result.getLongExtra("playerPositionMs", 0), 200);
        assertEquals(5000, result.getLongExtra("videoLengthMs", 0));
    }

    @Test
    public void aLinkNoAppOpensLeavesTheArticleOpen() throws Exception {
        manuals.install(TestManuals.VIN);
        Activity activity = Screens.start(ArticleViewerActivity.createIntent(manuals.app, "Owner's Manual", "Refuelling", "xml/art_fuel.xml#fuel"));
        ObservableWebView web = Screens.find(activity.getWindow().getDecorView(), ObservableWebView.class);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // a phone link on a device with no app for it
        shadowOf(manuals.app).checkActivities(true);
        // With activity checking on, starting an activity that nothing resolves fails; the tel:
        // link must still be consumed and leave the article open.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:+498912345678"));
        Screens.idle();
        // The article is neither closed nor emptied by the failed launch.
        assertFalse(activity.isFinishing());
        assertTrue(Screens.texts(activity).contains("REFUELLING"));
    }

    @Test
    public void aLinkedArticleShowsItsOwnBookmarksAsSet() throws Exception {
        manuals.install(TestManuals.VIN);
        Activity activity = Screens.start(ArticleViewerActivity.createIntent(manuals.app, "Owner's Manual", "Refuelling", "xml/art_fuel.xml#fuel"));
        ObservableWebView web = Screens.find(activity.getWindow().getDecorView(), ObservableWebView.class);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // the link leads to the tyres article, whose section is bookmarked there
        String tyres = shadowOf(web).getLastLoadedUrl().replace("art_fuel.html#fuel", "art_tyres.html#tyres");
        // Finishing a tyres page makes the client treat tyres as the current article, so the
        // bookmark below is stored for it.
        client.onPageFinished(web, tyres);
        assertTrue(client.shouldOverrideUrlLoading(web, "addbookmark://tyres%7CTyre%20pressure"));
        Screens.idle();
        java.util.List<String> scripts = new java.util.ArrayList<>();
        // This web view records every script instead of running it, so the scripts for the tyres
        // page can be inspected.
        client.onPageFinished(new WebView(activity) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                scripts.add(script);
            }
        }, tyres);
        Screens.idle();
        // The tyres section is passed to disableBookmarks, the script for a section already
        // bookmarked.
        assertTrue(scripts.toString(), scripts.toString().contains("disableBookmarks(\"tyres\""));
    }

    /**
     * Lists each bookmark as "title target" in the store's sorted order, using an empty list as
     * the fallback when nothing is emitted, and returns the list's string for direct comparison.
     */
    private String bookmarks(Manual manual) {
        java.util.List<String> list = new java.util.ArrayList<>();
        for (com.sysalio.driversguide.model.data.Bookmark bookmark : manuals.bookmarkStore.sortedBookmarks(manual).blockingGet(new java.util.ArrayList<>())) {
            list.add(bookmark.getTitle() + " " + bookmark.getTarget());
        }
        return list.toString();
    }
}
