/*
 * Shows one locally stored HTML article in a WebView and links the page and the app in both
 * directions. onCreate reads the target file and optional anchor from the Intent, wires the header
 * bar, and loads the file from the current VIN's HTML folder. Each time a page finishes loading,
 * injected JavaScript reads or trims headings, greys out bookmarks already saved for that page and
 * applies the stored font size. The page answers through console messages prefixed "Android",
 * which set the title, and through custom link schemes that open videos, add bookmarks or open web
 * pages.
 */
package com.torvatec.ba.common.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.SharedPreferencesHelper;
import com.torvatec.ba.common.components.CommonWebView;
import com.torvatec.ba.common.components.HeaderBar;
import com.torvatec.ba.common.models.BABookmark;
import com.torvatec.ba.common.models.BAManual;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public abstract class BaseArticleActivity extends BaseFragmentActivity {
    private HeaderBar bar;
    private ProgressBar progressBar;
    protected CommonWebView browser;
    private ImageButton nextButton;
    /**
     * article is the Intent "target", which may hold folders and a "#anchor"; refFile is the page
     * currently shown and becomes the file of any bookmark added from it.
     */
    private String article, refFile;
    private String title;
    private String[] articleSplitByAnchor;
    /**
     * In smart scan mode the WebView stays hidden until showBrowser, the title comes from the
     * first h2 rather than the Intent, and the last section of each page is removed.
     */
    private boolean isSmartScan;

    private BADataHelper helper = BADataHelper.getInstance();
    /**
     * Manual of the current VIN; its bookmarks list is changed in place, so saving helper.manuals
     * also stores new bookmarks.
     */
    private BAManual manual;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView());
        final Intent intent = getIntent();

        // get the html document name from extras
        final Bundle extras = intent.getExtras();

        article = extras.getString("target");
        // Example: "dir/page.htm#s2" splits into "dir/page.htm" and "s2"; without a "#", the whole
        // string is element 0.
        articleSplitByAnchor = article.split("[#]");
        refFile = articleSplitByAnchor[0];

        // load the progress bar
        progressBar = (ProgressBar) findViewById(getArticleProgressBarId());

        // Resolved here because onPageFinished and bookmark links both read manual.bookmarks.
        manual = helper.getManualFromVin(BAMobile.getCurrentVin(), helper.manuals);

        Log.e("article", refFile);

        browser = (CommonWebView) findViewById(getArticleWebviewId());
        browser.getSettings().setDefaultTextEncodingName("UTF-8");
        // JavaScript runs the scripts injected in onPageFinished and lets the page report back
        // through console messages; file access lets the WebView open the local HTML files.
        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setAllowFileAccess(true);

        isSmartScan = extras.getBoolean("smartscan");

        if (isSmartScan) {
            nextButton = (ImageButton) findViewById(getSmartScanInfoButtonId());
            if (nextButton != null) {
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The returned activity serves only to supply its class for the Intent.
                        Activity activity = createSMSActivity();
                        final Intent intent = new Intent(BaseArticleActivity.this, activity.getClass());
                        intent.putExtra("title", title);
                        intent.putExtra("marker", "ar");
                        startActivity(intent);
                        // The "ar" marker makes BaseDetailedItemsActivity show the smart scan info
                        // fragment, and finish() removes this article from the back stack.
                        finish();
                    }
                });
            }

            // Stays hidden until showBrowser runs after the first page has finished and its script
            // has been queued.
            browser.setVisibility(View.INVISIBLE);
        }
        browser.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
                boolean consoleMessageSent = false;
                // Only messages starting with "Android" are consumed; returning false leaves all
                // others to default console handling. "Android" has seven characters, so
                // substring(7) keeps just the heading, e.g. "AndroidFuel&nbsp;gauge" becomes "Fuel
                // gauge".
                if (consoleMessage.message().startsWith("Android")) {
                    consoleMessageSent = true;
                    final String msg = consoleMessage.message().substring(7);
                    final String head = msg.trim().replace("&nbsp;", " ");
                    Log.d("heade repalce:", head);
                    // Stored in smart scan mode too, where showBrowser later puts it into the
                    // header and the info button passes it on.
                    title = head;
                    if (!isSmartScan) {
                        setHeaderTitle(head);
                    }
                }
                return consoleMessageSent;
            }
        });

        browser.setWebViewClient(new WebViewClient() {
            // Every link ends here and true is returned, so the WebView never follows a link by
            // itself; local pages are loaded explicitly in the last branch.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                Log.d("Clicked on URL: ", url);

                if(url.startsWith("animation")) {
                    final String urlPart = url.substring(url.lastIndexOf("/") + 1);
                    String decodedUrl = "";
                    try {
                        decodedUrl = URLDecoder.decode(urlPart, "UTF-8");
                    } catch (final UnsupportedEncodingException e) {
                        Log.d("URLDecoder", "Could not decode animation uri.");
                    }

                    final String[] vids = decodedUrl.split("[|]");

                    final Intent intent = new Intent(BaseArticleActivity.this, FullScreenVideoActivity.class);
                    intent.putExtra("id", vids[0]);
                    intent.putExtra("spaceID", vids[1]);
                    intent.putExtra("isAdditional", true);
                    startActivity(intent);
                }else if (url.startsWith("addbookmark")) {
                    Log.d("Url Bookmark", url);
                    final String urlPart = url.substring(url.lastIndexOf("//") + 2);
                    String decodedUrl = "";
                    try {
                        decodedUrl = URLDecoder.decode(urlPart, "UTF-8");
                    } catch (final UnsupportedEncodingException e) {
                        Log.d("URLDecoder", "Could not decode bookmark uri.");
                    }
                    Log.d("Url Bookmark", "After decode: " + decodedUrl);

                    final String[] bookmark = decodedUrl.split("[|]");

                    // A bookmark whose id already exists in this manual is not added again.
                    if(!helper.hasBookmark(bookmark[0], manual.bookmarks)) {
                        final BABookmark newBookmark = new BABookmark();
                        newBookmark.id = bookmark[0];
                        newBookmark.title = bookmark[1];
                        newBookmark.file = refFile;
                        newBookmark.name = title;
                        manual.bookmarks.add(newBookmark);

                        // The whole manuals list is saved, and it holds this manual's updated
                        // bookmarks.
                        helper.saveManualObject(BaseArticleActivity.this, helper.manuals);

                        Log.d("Bookmark", "Saved.");
                    }
                } else if (url.startsWith("http")) {
                    final Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browser);
                } else {
                    // Any other url is a local page; the progress bar stays visible until
                    // onPageFinished or onReceivedError hides it.
                    progressBar.setVisibility(View.VISIBLE);

                    final String fileName = url.split("[#]")[0];

                    // refFile keeps only the file name, e.g. ".../brakes.htm#top" gives
                    // "brakes.htm", the same form that onPageFinished passes to
                    // bookmarksToDisable.
                    final int last = fileName.lastIndexOf("/") + 1;
                    final String sub = fileName.substring(last);

                    refFile = sub;
                    Log.d("Ref File", "is now " + refFile);

                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                progressBar.setVisibility(View.GONE);

                Toast.makeText(getApplication(), description,
                        Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onPageFinished(final WebView view, final String url){
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                Log.d("onPageFinished url:", url);
                // Size and device type go into the page's setFontSize, e.g. size 2 on a tablet
                // yields "console.log(setFontSize('2',true));".
                int currentSize = SharedPreferencesHelper.getArticleFontSize(BaseArticleActivity.this);
                boolean isTablet = helper.isTablet(BaseArticleActivity.this);
                String bookmarkSet = getString(R.string.popup_bookmark_set);
                String setFontSizeJS = "console.log(setFontSize('" + currentSize + "'," + isTablet +"));";
                // The bookmarks to disable are those of the page that finished loading, taken from
                // its url without folders or anchor.
                final String page = url.split("[#]")[0];
                final String pageFile = page.substring(page.lastIndexOf("/") + 1);

                // In smart scan mode the script drops the last anchor list item and the last h2
                // with all that follows it, then reports the first h2 as the title; otherwise the
                // first h1 is reported. Both variants pass this page's saved bookmark ids and the
                // localized label to the page's disableBookmarks.
                if (isSmartScan) {
                    view.loadUrl("javascript:console.log($('#anchors li:last').remove());" +
                            "console.log($('h2:last').prev().nextAll().remove());" +
                            "console.log('Android'+document.getElementsByTagName('h2')[0].innerHTML);" +
                            "console.log(disableBookmarks(\"" + bookmarksToDisable(manual.bookmarks,
                            pageFile) + "\", \"" + bookmarkSet + "\"));" + setFontSizeJS);
                    showBrowser();
                } else {
                    view.loadUrl("javascript:console.log('Android'+document.getElementsByTagName('h1')[0].innerHTML);" +
                            "console.log(disableBookmarks(\"" + bookmarksToDisable(manual.bookmarks,
                            pageFile) + "\", \"" + bookmarkSet + "\"));" + setFontSizeJS);
                }
            }
        });
        // Smart scan titles come from the page, so the header is left for showBrowser to fill.
        if (!isSmartScan) {
            title = extras.getString("title");
        }
        bar = (HeaderBar) findViewById(getArticleHeadBarId());
        if (!isSmartScan) {
            bar.setHeaderTitle(title.trim());
        }
        bar.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                goBack();
            }
        });

        bar.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Activity activity = createMainActivity();
                // CLEAR_TOP closes the activities above the main activity when an instance of it
                // is already in the task.
                final Intent startIntent = new Intent(BaseArticleActivity.this, activity.getClass());
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Adding flags to clear the activity
                startActivity(startIntent);

            }
        });

        File html = new File(BAMobile.getApplicationVinHtmlFolder(this) + article);
        Log.d("file://url", BAMobile.getApplicationVinHtmlFolder(this) + html.getName());
        browser.loadUrl("file://" + BAMobile.getApplicationVinHtmlFolder(this) + html.getName()); // localized html

    }

    /**
     * Back first steps through the WebView's page history and leaves the activity only when no
     * earlier page exists.
     */
    private void goBack() {
        if(browser.canGoBack()) {
            browser.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Subclasses supply the layout and the ids of the header bar, WebView, progress bar and smart
     * scan info button inside it.
     */
    protected abstract View contentView();

    protected abstract int getArticleHeadBarId();

    protected abstract int getArticleWebviewId();

    protected abstract int getArticleProgressBarId();

    protected abstract int getSmartScanInfoButtonId();

    protected abstract Activity createMainActivity();

    protected abstract Activity createSMSActivity();

    private void setHeaderTitle(String title) {
        bar.setHeaderTitle(title);
    }

    /**
     * Joins with "|" the ids of bookmarks whose file matches the page name, ignoring case; e.g. a
     * on "x.htm", b on "y.htm", c on "x.htm" for page "x.htm" give "a|c", and no match gives "".
     */
    private String bookmarksToDisable(List<BABookmark> bookmarks, String html) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bookmarks.size(); i++) {
            BABookmark b = bookmarks.get(i);
            if (b.file.equalsIgnoreCase(html)) {
                if (i == bookmarks.size() - 1) {
                    result.append(b.id);
                    break;
                }
                result.append(b.id + "|");
            }
        }

        return result.toString();
    }

    /**
     * Waits 500 ms on a background thread, then on the UI thread reveals the WebView, hides the
     * progress bar and shows the title that the page's console message set; views are touched only
     * inside runOnUiThread because Android allows view changes only on the UI thread.
     */
    public void showBrowser() {
        progressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        BaseArticleActivity.this.browser.setVisibility(View.VISIBLE);
                        BaseArticleActivity.this.progressBar.setVisibility(View.INVISIBLE);

                        BaseArticleActivity.this.bar.setHeaderTitle(title);
                    }
                });
            }
        }).start();
    }
}
