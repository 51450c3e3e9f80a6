/*
 * Shows one manual page in a WebView beside an expandable table-of-contents list, and keeps the
 * list highlight in step with whatever page is on screen. onCreate reads the target file from the
 * intent, sets WebView clients that intercept link clicks and run JavaScript after each load,
 * builds the home/back side bar, and wires listeners for the outer list and the nested lists
 * inside it. The fields refFile, refRoot, refParent and oldEntry hold the current page, the open
 * root group, the open nested group and the nested entry last highlighted; the list listeners,
 * performSearch, selectItem and goBack read and update them. findObjectFromArticle and
 * findEntryFromArticle return their match through objectFromArticle and entryFromArticle, and
 * callers reset those to null after use because a leftover value stops the next search early.
 */
package com.torvatec.ba.common.tablet.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvatec.ba.common.AnalyticsHelper;
import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.SharedPreferencesHelper;
import com.torvatec.ba.common.activities.BaseFragmentActivity;
import com.torvatec.ba.common.activities.FullScreenVideoActivity;
import com.torvatec.ba.common.components.CommonWebView;
import com.torvatec.ba.common.models.BABookmark;
import com.torvatec.ba.common.models.BAEntry;
import com.torvatec.ba.common.models.BAManual;
import com.torvatec.ba.common.models.BAObject;
import com.torvatec.ba.common.models.BAObjectParagraph;
import com.torvatec.ba.common.tablet.adapters.BAArticleAdapter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * Abstract base for the article screen. Subclasses supply the layout and view ids and the main
 * activity that the home button returns to; all navigation and list syncing lives here.
 */
public abstract class BaseArticleActivity extends BaseFragmentActivity {
    private CommonWebView browser;
    /**
     * File name of the page on screen, without folder or '#anchor'. It is set from the target at
     * start, on internal link clicks, on list clicks and after back navigation. onPageFinished
     * tests it for the "gfx" prefix, and new bookmarks store it.
     */
    private String refFile;
    /**
     * Index of the expanded group in the outer list, or -1 before any is expanded. The nested-list
     * listeners index helper.articles and adapter.lsfirst with it, so they depend on a root group
     * having been expanded first.
     */
    private int refRoot = -1;
    /**
     * Index of the expanded group inside the nested list of refRoot, or -1. It is used to collapse
     * that group when another one opens.
     */
    private int refParent = -1;
    /**
     * Raw "target" extra, which may carry a '#anchor' suffix; articleSplitByAnchor holds its parts
     * split on '#'.
     */
    private String article;
    private String[] articleSplitByAnchor;
    private android.widget.ProgressBar progressBar;
    private BADataHelper helper = BADataHelper.getInstance();
    /**
     * Result slot for findEntryFromArticle, filled only while a bookmark is being created.
     */
    private BAEntry entryFromArticle;
    /**
     * Result slot for findObjectFromArticle; callers read it and then set it back to null.
     */
    private BAObject objectFromArticle;
    private BAManual manual;
    /**
     * Page heading reported through the console by the script from onPageFinished; a new bookmark
     * takes its name from this.
     */
    private String title;
    /**
     * Adapter entry of the nested list whose group or child was highlighted last. Each new
     * selection clears that highlight first, so only one row stays marked.
     */
    private BAArticleAdapter.Entry oldEntry;

    protected abstract int getArticleListLayoutId() ;
    protected abstract int getWebViewArticleId() ;
    protected abstract int getProgressBarId() ;
    /**
     * The returned view becomes the content view, so every id from the other getters except the
     * side bar ids must resolve inside it.
     */
    protected abstract View contentLayout();
    protected abstract int getArticleNavigationBarId() ;
    protected abstract int getArticleListId() ;
    protected abstract int getLayoutSideBarId() ;
    /**
     * getHomeId and getBackId are looked up inside the view inflated from getLayoutSideBarId, not
     * in the content view.
     */
    protected abstract int getHomeId();
    protected abstract int getBackId() ;

    /**
     * Builds the screen: it reads the target, configures the WebView and its clients, adds the
     * side bar and the top shadow, wires the list listeners and the initial selection when article
     * data exists, and finally loads the target page.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Names of page-side JavaScript functions. They are spliced into the script run after each
        // load.
        final String BOOKMARK = "disableBookmarks()";
        final String GFX_TOC = "updateGFX()";
        // Marker put in front of the h1 text that the page logs, so the console handler can tell
        // title reports apart from other console output.
        final String BOOKMARK_TITLE_PREFIX = "Android";

        final String ENCODING = "UTF-8";

        super.onCreate(savedInstanceState);
        setContentView(contentLayout());

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The intent must carry extras with a "target" string. For "abc.html#s2", refFile becomes
        // "abc.html".
        article = extras.getString("target");
        articleSplitByAnchor = article.split("[#]");
        refFile = articleSplitByAnchor[0];

        // May be null. In that case the list selection is found by searching helper.articles for
        // the target file name instead.
        final BAObject obj = (BAObject) extras.getSerializable("object");

        progressBar = (ProgressBar) findViewById(getProgressBarId());

        // Manual matching the current VIN. Its bookmarks list is read when building the disable
        // script and extended when a bookmark is added.
        manual = helper.getManualFromVin(BAMobile.getCurrentVin(), helper.manuals);

        LinearLayout navigationContainer = (LinearLayout) findViewById(getArticleNavigationBarId());
        final ExpandableListView elv = (ExpandableListView) findViewById(getArticleListId());

        browser = (CommonWebView) findViewById(getWebViewArticleId());
        browser.getSettings().setDefaultTextEncodingName(ENCODING);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setAllowFileAccess(true);
        browser.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("ChromeConsole", "Message Received: " + consoleMessage);
                boolean consumed = false;
                String message = consoleMessage.message();
                if (message.startsWith(BOOKMARK_TITLE_PREFIX)) {
                    int len = BOOKMARK_TITLE_PREFIX.length();
                    message = message.substring(len);
                    String tmp = message.trim();
                    title = tmp;
                    Log.d("Title of article", title);
                    consumed = true;
                }
                return consumed;
            }
        });
        browser.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final String ANIMATION = "animation";
                final String NEW_BOOKMARK = "addbookmark";
                final String HTTP = "http";
                final String GFX = "gfx";
                final String VIDEO_SPLITTER = "[|]";
                final String BOOKMARK_SPLITTER = "//";

                Log.d("Clicked on URL: ", url);

                // Animation links carry "id|spaceID" in the last path segment, after URL decoding.
                // For a segment "12|7", the video activity gets id "12" and spaceID "7". The
                // segment must hold both parts.
                if (url.startsWith(ANIMATION)) {
                    int indexOfSlash = url.lastIndexOf("/");
                    String animationUri = url.substring(indexOfSlash + 1);

                    String uri = "";
                    try {
                        uri = URLDecoder.decode(animationUri, "UTF-8");
                    } catch (UnsupportedEncodingException ignored) {
                        Log.d("URLDecoder", "Could not decode animation uri.");
                    }
                    String videos[] = uri.split(VIDEO_SPLITTER);
                    Intent i = new Intent(BaseArticleActivity.this, FullScreenVideoActivity.class);
                    i.putExtra("id", videos[0]);
                    i.putExtra("spaceID", videos[1]);
                    startActivity(i);
                } else if (url.startsWith(NEW_BOOKMARK)) {
                    Log.d("Url Bookmark", url);
                    int indexOfSlash = url.lastIndexOf(BOOKMARK_SPLITTER);
                    String bookmarkUri = url.substring(indexOfSlash + BOOKMARK_SPLITTER.length());
                    String uri = "";
                    try {
                        uri = URLDecoder.decode(bookmarkUri, "UTF-8");
                    } catch (UnsupportedEncodingException ignored) {
                        Log.d("URLDecoder", "Could not decode bookmark uri.");
                    }
                    Log.d("Url Bookmark", "After decode: " + uri);
                    String tmp[] = uri.split(VIDEO_SPLITTER);
                    if (!helper.hasBookmark(tmp[0], manual.bookmarks)) {
                        BABookmark b = new BABookmark();
                        b.id = tmp[0];
                        b.title = tmp[1];
                        b.file = refFile;
                        Log.d("Title of article", "" + title);
                        Log.d("Ref File", refFile);
                        // Fills entryFromArticle or objectFromArticle depending on the file
                        // prefix. An entry gives its root entry's image; an object gives its own
                        // graphic.
                        searchForFile(b.file);
                        if (entryFromArticle != null) {
                            BAEntry root = helper.getEntryParent(entryFromArticle);
                            b.image = root.imgSrc;
                        } else if (objectFromArticle != null) {
                            b.image = objectFromArticle.graphic.src;
                        }
                        // The heading reported by the page wins. Without it, the name falls back
                        // to the title of the entry or object that was found.
                        if (title == null) {
                            if (entryFromArticle != null) {
                                b.name = entryFromArticle.title;
                            } else if (objectFromArticle != null) {
                                b.name = objectFromArticle.title;
                            }
                        } else {
                            b.name = title;
                        }
                        Log.d("Title of bookmark", "" + b.name);
                        // Both result slots are cleared so the next search starts from null; a
                        // leftover value would make the recursive searches stop early.
                        entryFromArticle = null;
                        objectFromArticle = null;
                        manual.bookmarks.add(b);
                        // Persists the whole helper.manuals collection, not only this manual, so
                        // the new bookmark survives a restart.
                        helper.saveManualObject(BaseArticleActivity.this, helper.manuals);
                        Log.d("Bookmark", "Saved.");
                    }
                } else if (url.startsWith(HTTP)) {
                    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browser);
                } else {
                    // Internal page. refFile becomes the last path segment before '#'; for example
                    // ".../faq_2.html#q1" gives "faq_2.html". Non-gfx pages resync the list
                    // highlight through performSearch before the load starts.
                    progressBar.setVisibility(View.VISIBLE);

                    String tmp[] = url.split("[#]");
                    int indexOfSlash = tmp[0].lastIndexOf("/");
                    String file = tmp[0].substring(indexOfSlash + 1);
                    refFile = file;
                    Log.d("Ref File", "is now " + refFile);
                    if (!refFile.startsWith(GFX)) {
                        performSearch(refFile);
                    }
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplication(), description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);

                // The stored size is passed to the page's setFontSize as a quoted string with a
                // second argument of true.
                int fontSize = SharedPreferencesHelper.getArticleFontSize(BaseArticleActivity.this);

                String size_changed = "console.log(setFontSize('" + fontSize + "',true));";

                String gfx_js = "";
				
				String bookset_js = getString(R.string.popup_bookmark_set);
                if (refFile.startsWith("gfx")) {
                    gfx_js = "console.log(" + GFX_TOC + ");";
                }
                // Runs as one javascript: URL. It reports the h1 title, passes the '|'-joined ids
                // of bookmarks already saved for the page that finished loading together with the
                // localized "bookmark set" text, sets the font size and, on gfx pages, calls
                // updateGFX.
                String page = url.split("[#]")[0];
                // BOOKMARK.replace turns "disableBookmarks()" into a call with two quoted
                // arguments. For example, saved ids "a" and "c" on this page give
                // disableBookmarks("a|c", "<text>") inside console.log.
                String js = "javascript:console.log('"+BOOKMARK_TITLE_PREFIX+"'+document.getElementsByTagName('h1')[0].innerHTML);" +
                        "console.log(" + BOOKMARK.replace("()", "(\"" + bookmarksToDisable(manual.bookmarks,
                        page.substring(page.lastIndexOf("/") + 1)) + "\", " + "\"" + bookset_js + "\"" + ")") + ");" +
                        size_changed + gfx_js + "";
                view.loadUrl(js);
            }
        });

        // The side bar back cell and the hardware back key share goBack, so both step through
        // WebView history first.
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        };

        View.OnClickListener home = new View.OnClickListener() {
            // The returned activity instance is used only for its class. FLAG_ACTIVITY_CLEAR_TOP
            // brings back an existing instance of that activity in the task and removes the
            // activities above it.
            @Override
            public void onClick(View v) {
                Activity a = createMainActivity();
                Intent i = new Intent(BaseArticleActivity.this, a.getClass());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        };

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The view is inflated without a parent and then added to the navigation bar at index 0,
        // so it sits before any views the layout already has there.
        LinearLayout ll = (LinearLayout) inflater.inflate(getLayoutSideBarId(), null, false);

        RelativeLayout hcell = (RelativeLayout) ll.findViewById(getHomeId());
        hcell.setOnClickListener(home);

        ImageView himage = (ImageView) hcell.findViewById(R.id.bmwItemArticleRootImage);
        // The BAMobile.BRAND check picks one of two icon sets. The same check upper-cases the home
        // and back labels below for that brand.
        if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
            himage.setImageResource(R.drawable.mini_nav_home_button);
        } else {
            himage.setImageResource(R.drawable.bmw_nav_home_button);
        }

        ImageView hdiv = (ImageView) hcell.findViewById(R.id.bmwItemArticleDivider);
        // The divider image is hidden in both cells (hdiv here and bdiv below).
        hdiv.setVisibility(View.GONE);
        TextView htitle = (TextView) hcell.findViewById(R.id.bmwItemArticleRootTitle);

        final String start = getString(R.string.tablet_nav_home_btn);

        if(BAMobile.BRAND.equalsIgnoreCase("mini")){
            htitle.setText(start.toUpperCase());
        }else{
            htitle.setText(start);
        }

        RelativeLayout bcell = (RelativeLayout) ll.findViewById(getBackId());
        bcell.setOnClickListener(back);

        ImageView bimage = (ImageView) bcell.findViewById(R.id.bmwItemArticleRootImage);
        if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
            bimage.setImageResource(R.drawable.mini_nav_previous_button);
        } else {
            bimage.setImageResource(R.drawable.bmw_nav_previous_button);
        }

        ImageView bdiv = (ImageView) bcell.findViewById(R.id.bmwItemArticleDivider);
        bdiv.setVisibility(View.GONE);

        TextView btitle = (TextView) bcell.findViewById(R.id.bmwItemArticleRootTitle);

        final String bback = getString(R.string.tablet_nav_back_btn);
        if(BAMobile.BRAND.equalsIgnoreCase("mini")){
            btitle.setText(bback.toUpperCase());
        }else{
            btitle.setText(bback);
        }

        navigationContainer.addView(ll, 0);

        ImageView shadow = new ImageView(this);
        shadow.setImageResource(R.drawable.bmw_top_shadow);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        shadow.setLayoutParams(params);
        shadow.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout rl = (RelativeLayout) findViewById(getArticleListLayoutId());
        // Added at index 0 so the shadow is drawn beneath the list layout's other children.
        rl.addView(shadow, 0);
        // List setup runs only when article data exists. Otherwise the list gets no adapter or
        // listeners, and only the page is loaded.
        if (!helper.articles.isEmpty()) {
            // Synthetic root whose sections are the top-level articles, so a path root → group →
            // child maps to list.sections.get(...) calls.
            final BAObject list = new BAObject(null);
            list.sections = helper.articles;
            final ExpandableListView.OnChildClickListener childLst = new ExpandableListView.OnChildClickListener() {
                // Child click in a nested list. It clears the previous highlights and marks this
                // child in the entry for refRoot. It then loads the object at
                // [refRoot][group][child], whose page is the link file name of its second
                // paragraph plus ".html".
                @Override
                public boolean onChildClick(ExpandableListView eListView, View view,
                                            int groupPosition, int childPosition, long id) {
                    Log.d("oldSelection", "set to false in child.");
                    if (oldEntry != null) {
                        oldEntry.sadpt.setSelectedChild(-1);
                        oldEntry.sadpt.setSelectedGroup(-1);
                    }
                    BAArticleAdapter a = (BAArticleAdapter) elv.getExpandableListAdapter();
                    a.setSelectedGroup(-1);
                    BAArticleAdapter.Entry e = a.lsfirst[refRoot];
                    oldEntry = e;
                    oldEntry.sadpt.setSelectedChild(childPosition);

                    Log.d("Values", "Root: " + refRoot + " Parent: " + groupPosition + " Child: " + childPosition);
                    BAObject r = list.sections.get(refRoot);
                    BAObject p = r.sections.get(groupPosition);
                    BAObject c = p.sections.get(childPosition);
                    Log.d("childClicked", "child: " + childPosition + "\nTitle: " + c.title.trim());
                    BAObjectParagraph par = c.paragraphs.get(1);
                    String path = par.getLinkFileName() + ".html";
                    refFile = path;
                    Log.d("Ref File", "is now " + refFile);
                    sendAnalytics(refFile);
                    browser.loadUrl("file://" + BAMobile.getApplicationVinHtmlFolder(BaseArticleActivity.this) + path);

                    return true;
                }
            };

            final ExpandableListView.OnGroupClickListener grpLst = new ExpandableListView.OnGroupClickListener() {

                // Group click in a nested list. A group without sections is a leaf: it is
                // highlighted and true is returned so it does not expand. A leaf with a null title
                // is an animation and opens the video player with the group's animation ids; a
                // titled leaf loads its page. Groups with sections return false, so the list
                // expands them and grpExpLst runs.
                public boolean onGroupClick(ExpandableListView eListView, View view, int groupPosition, long lid) {
                    boolean collapsed = false;
                    Log.d("oldSelection", "set to false in parent.");
                    if (oldEntry != null) {
                        oldEntry.sadpt.setSelectedChild(-1);
                        oldEntry.sadpt.setSelectedGroup(-1);
                    }
                    BAArticleAdapter a = (BAArticleAdapter) elv.getExpandableListAdapter();
                    a.setSelectedGroup(-1);
                    final BAArticleAdapter.Entry e = a.lsfirst[refRoot];

                    oldEntry = e;

                    BAObject r = list.sections.get(refRoot);
                    BAObject p = r.sections.get(groupPosition);

                    if (p != null && p.sections.isEmpty()) {
                        e.sadpt.setSelectedGroup(groupPosition);
                        collapsed = true;
                        if (p.title == null) {
                            Intent i = new Intent(BaseArticleActivity.this,
                                    FullScreenVideoActivity.class);
                            i.putExtra("id", p.animation.id);
                            i.putExtra("spaceID", p.animation.spaceID);
                            startActivity(i);
                            sendAnalytics("anim");
                        } else {
                            Log.d("parentClicked", "parent: " + groupPosition + "\nTitle: " + p.title.trim());
                            BAObjectParagraph par = p.paragraphs.get(1);
                            String path = par.getLinkFileName() + ".html";
                            refFile = path;
                            Log.d("Ref File", "is now " + refFile);
                            sendAnalytics(refFile);
                            browser.loadUrl("file://" + BAMobile.getApplicationVinHtmlFolder(BaseArticleActivity.this) + path);
                        }
                    }
                    return collapsed;
				}
			};

            final ExpandableListView.OnGroupExpandListener grpExpLst = new ExpandableListView.OnGroupExpandListener() {
                // Keeps one nested group open. For example, with refParent 2, expanding group 4
                // collapses group 2 and sets refParent to 4. Leaf groups leave refParent
                // unchanged.
                public void onGroupExpand(int groupPosition) {
                    BAObject r = list.sections.get(refRoot);
                    BAObject p = r.sections.get(groupPosition);
                    if (!p.sections.isEmpty()) {
                        Log.d("Parent", "Expanded at " + groupPosition + " from Root at " + refRoot);
                        BAArticleAdapter a = (BAArticleAdapter) elv.getExpandableListAdapter();
                        BAArticleAdapter.Entry e = a.lsfirst[refRoot];
                        if (refParent != -1 && refParent != groupPosition) {
                            if (e.cls.isGroupExpanded(refParent)) {
                                e.cls.collapseGroup(refParent);
                                Log.d("Parent", "Collapsed group at " + refParent);
                            }
                        }
                        a.setSelectedGroup(-1);
                        refParent = groupPosition;
                    }
                }
			};

            // The adapter receives the three nested-list listeners together with the synthetic
            // root.
            final BAArticleAdapter adapter = new BAArticleAdapter(this, list, grpLst, childLst, grpExpLst);
            elv.setAdapter(adapter);
            elv.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // When scrolling stops, the outer adapter and every nested entry adapter are
                    // notified, so each visible row is rebuilt from the current selection state.
                    if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                        adapter.notifyDataSetChanged();
                        Log.d("ScrollState", "Idle | Invalidating views | Notifying data set");
                        for (BAArticleAdapter.Entry e : adapter.lsfirst){
                            e.sadpt.notifyDataSetChanged();
                        }
                    }
                }
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
            });

            // Uses non-short-circuit '|'. The contains checks already cover the startsWith checks,
            // so any of these substrings anywhere in the target counts. "ql_3.html" gives true and
            // "seat.html" gives false. The flag decides whether the row to select is the object
            // itself or its parent.
            boolean isNotToc = article.startsWith("faq") | article.startsWith("aog") | article.startsWith("gfx") | article.startsWith("iwl") | article.startsWith("ql") | article.startsWith("anim") | article.contains("faq") | article.contains("aog") | article.contains("gfx") | article.contains("iwl") | article.contains("ql") | article.contains("anim");

            elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    boolean collapsed = false;
                    BAObject r = helper.articles.get(groupPosition);
                    Log.d("groupClicked", "root: " + groupPosition + "\nTitle: " + r.title);
                    if (r.sections.isEmpty()) {
                        collapsed = true;
                        BAObjectParagraph p = r.paragraphs.get(1);
                        if (p.linkTarget == null && p.linkExtern != null) {
                            openExternalLink(p.linkExtern);
                        } else {
                            Log.d("oldSelection", "set to false in root.");
                            if (oldEntry != null) {
                                oldEntry.sadpt.setSelectedChild(-1);
                                oldEntry.sadpt.setSelectedGroup(-1);
                                if (refParent != -1 && refParent != groupPosition) {
                                    if (oldEntry.cls.isGroupExpanded(refParent)) {
                                        oldEntry.cls.collapseGroup(refParent);
                                    }
                                }
                                // This collapse pass runs only when oldEntry is set, that is,
                                // after a nested row has been highlighted at least once.
                                int size = adapter.getGroupCount();
                                for (int i = 0; i < size; i++) {
                                    if (i != groupPosition) {
                                        if (elv.isGroupExpanded(i)) {
                                            elv.collapseGroup(i);
                                        }
                                    }
                                }
                            }
                            adapter.setSelectedGroup(groupPosition);
                            String path = p.getLinkFileName() + ".html";
                            refFile = path;
                            Log.d("Ref File", "is now " + refFile);
                            sendAnalytics(refFile);
                            browser.loadUrl("file://" + BAMobile.getApplicationVinHtmlFolder(BaseArticleActivity.this) + path);
                        }
                    }
                    return collapsed;
                }
            });

            elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    if ((refRoot != -1) && refRoot != groupPosition) {
                        if (elv.isGroupExpanded(refRoot)) {
                            elv.collapseGroup(refRoot);
                        }
                    }
                    refRoot = groupPosition;
                    Log.d("Group", "Expanded at " + groupPosition);
                }
			});

            // Initial selection. Without an object in the intent, the target file name is looked
            // up. root is -1 for a top-level object; otherwise it is the index of the object that
            // helper.getObjectParent returns. row is the object's own index for non-TOC pages and
            // its parent's index otherwise.
            if (obj == null) {
                findObjectFromArticle(list, articleSplitByAnchor[0]);
                if (objectFromArticle != null) {
                    int row;
                    BAObject ofa = objectFromArticle;
                    int root = -1;
                    if (ofa.parent == null) {
                        root = -1;
                    } else {
                        root = helper.getObjectParent(ofa).index;
                    }
                    if (isNotToc) {
                        row = ofa.index;
                    } else {
                        row = ofa.parent.index;
                    }
                    selectItem(ofa, root, row);
                    objectFromArticle = null;
                }
            } else {
                int row;
                int root = -1;
                if (obj.parent == null) {
                    root = -1;
                } else {
                    root = helper.getObjectParent(obj).index;
                }
                if (isNotToc) {
                    row = obj.index;
                } else {
                    row = obj.parent.index;
                }
                selectItem(obj, root, row);
            }
        }
        // The File is used only for getName, so any folder part of the target is dropped while a
        // '#anchor' stays. For example, "sub/abc.html#s2" loads ".../abc.html#s2" and the WebView
        // jumps to that anchor.
        File html = new File(BAMobile.getApplicationVinHtmlFolder(this) + article);
        browser.loadUrl("file://" + BAMobile.getApplicationVinHtmlFolder(this) + html.getName());
    }

    private void openExternalLink(String link) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(browserIntent);
    }

    /**
     * Maps the file prefix to a section and reports a page view only when the section differs from
     * the last one tracked. For example, faq_1 then faq_2 reports once, and a following aog page
     * reports again. Only the "gfxindex" prefix counts as picture search; other gfx files fall
     * through to the manual section.
     */
    private void sendAnalytics(String htmlFile) {
        if (htmlFile.startsWith("iwl")) {
            if (!BAMobile.getTrackingHistory().equals("warn_control_symbols")) {
                BAMobile.setTrackingHistory("warn_control_symbols");
                AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_IWL);
            }
        } else if (htmlFile.startsWith("faq")) {
            if (!BAMobile.getTrackingHistory().equals("faq")) {
                BAMobile.setTrackingHistory("faq");
                AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_FAQ);
            }
        } else if (htmlFile.startsWith("gfxindex")) {
            if (!BAMobile.getTrackingHistory().equals("picture_search")) {
                BAMobile.setTrackingHistory("picture_search");
                AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_PICTURE_SEARCH);
            }
        } else if (htmlFile.startsWith("ql")) {
            if (!BAMobile.getTrackingHistory().equals("quicklinks")) {
                BAMobile.setTrackingHistory("quicklinks");
                AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_QUICKLINKS);
            }
        } else if (htmlFile.startsWith("aog")) {
            if (!BAMobile.getTrackingHistory().equals("reference_guide")) {
                BAMobile.setTrackingHistory("reference_guide");
                AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_GUIDE);
            }
        } else if (htmlFile.startsWith("anim")) {
            if (!BAMobile.getTrackingHistory().equals("animation")) {
                BAMobile.setTrackingHistory("animation");
                AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_ANIMATIONS);
            }
        } else {
            if (!BAMobile.getTrackingHistory().equals("owners_manual")) {
                BAMobile.setTrackingHistory("owners_manual");
                AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_MANUAL);
            }
        }
    }

    /**
     * Resyncs the list highlight to a page file name, using the same non-TOC rule as onCreate.
     * Unlike onCreate, a top-level object always uses its own index as the row. For example, a
     * top-level object with index 3 gives root -1 and row 3, so the outer group 3 is highlighted.
     * refFile is then set to the given name when it is not null.
     */
    private void performSearch(String article) {
        boolean isNotToc =
                article.startsWith("faq") | article.startsWith("aog")
                        | article.startsWith("gfx") | article.startsWith("iwl")
                        | article.startsWith("ql") | article.startsWith("anim")
                        | article.contains("faq") | article.contains("aog")
                        | article.contains("gfx") | article.contains("iwl")
                        | article.contains("ql") | article.contains("anim");
        Log.d("Article is not toc", "" + isNotToc);
        BAObject root = new BAObject(null);
        root.sections = helper.articles;
        findObjectFromArticle(root, article);
        int row;
        if (objectFromArticle != null) {
            BAObject ofa = objectFromArticle;
            int rootIndex = -1;
            if (ofa.parent == null) {
                rootIndex = -1;
            } else {
                rootIndex = helper.getObjectParent(ofa).index;
            }
            if (isNotToc || ofa.parent == null) {
                row = ofa.index;
            } else {
                row = ofa.parent.index;
            }
            selectItem(ofa, rootIndex, row);
            objectFromArticle = null;
        }
        // refFile follows the argument whether or not a matching object was found.
        if (article != null) {
            refFile = article;
        }
    }

    /**
     * Highlights and scrolls to a row. root is the outer group index or -1, and parent is the
     * group index inside that root's nested list, or the outer row when root is -1. With both at
     * -1, it only clears the earlier highlights.
     */
    private void selectItem(BAObject object, int root, int parent) {
        final ExpandableListView e = (ExpandableListView) findViewById(getArticleListId());
        final BAArticleAdapter adapter = (BAArticleAdapter) e.getExpandableListAdapter();
        final BAObject list = new BAObject(null);
        list.sections = helper.articles;
        adapter.setSelectedGroup(-1);
        if (oldEntry != null) {
            oldEntry.sadpt.setSelectedChild(-1);
            oldEntry.sadpt.setSelectedGroup(-1);
            // The previously open nested group is collapsed unless it is the one being selected.
            // All outer groups except root are then collapsed.
            if (refParent != -1 && refParent != parent) {
                if (oldEntry.cls.isGroupExpanded(refParent)) {
                    oldEntry.cls.collapseGroup(refParent);
                    Log.d("Parent", "Collapsed group at " + refParent);
                }
            }
            int size = adapter.getGroupCount();
            for (int i = 0; i < size; i++) {
                if (i != root) {
                    if (e.isGroupExpanded(i)) {
                        e.collapseGroup(i);
                    }
                }
            }
        }
        // Top-level row. After 500 ms, if the last visible position is before the row, the scroll
        // target is pushed past it by the same distance. For example, last visible 5 and row 8
        // give offset 3 and scroll to 11; a row already at or above the last visible position
        // scrolls to itself.
        if (root == -1 && parent != -1) {
            e.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int lastVisiblePosition = e.getLastVisiblePosition();
                    int offset = lastVisiblePosition < parent ? parent - lastVisiblePosition : 0;
                    int position = parent + offset;
                    e.smoothScrollToPosition(position);
                }
            }, 500);
            adapter.setSelectedGroup(parent);
        } else if (root != -1 && parent != -1) {
            if (!e.isGroupExpanded(root)) {
                e.expandGroup(root);
            }
            list.sections = helper.articles;
            BAObject r = list.sections.get(root);
            BAObject p = r.sections.get(parent);
            final BAArticleAdapter.Entry entry = adapter.lsfirst[root];
            oldEntry = entry;
            // Leaf group in the nested list. After 500 ms, its distance from the nested list's
            // first visible row is multiplied by the row height. The outer list is then scrolled
            // so root starts that far above the top. For example, idx 4 and height 60 give
            // setSelectionFromTop(root, -240).
            if (p.sections.isEmpty()) {
                entry.sadpt.setSelectedGroup(parent);
                e.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If no child view exists at that position, only an error is logged and no
                        // scroll happens.
                        int idx = parent - entry.cls.getFirstVisiblePosition();
                        Log.d("List", "idx: " + idx);
                        View v = entry.cls.getChildAt(idx);
                        if (v != null) {
                            int height = v.getHeight();
                            int position = (height) * idx;
                            Log.d("List", "height: " + height);
                            Log.d("List", "position: " + position);
                            e.setSelectionFromTop(root, -position); //set group to top
                        } else {
                            Log.e("List", "view is null");

                        }
                    }
                }, 500);
            } else {
                // Group with children. The object's own index is the child to highlight inside
                // nested group parent. After 500 ms the group is expanded and the offset adds the
                // group rows and the child rows. For example, index 2, child 3 and height 50 give
                // 100 + 150 = 250.
                final int idx = object.index;
                entry.sadpt.setSelectedChild(idx);
                e.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!entry.cls.isGroupExpanded(parent)) {
                            entry.cls.expandGroup(parent);
                        }
                        int index = parent - entry.cls.getFirstVisiblePosition();
                        Log.d("List", "index: " + index);
                        View v = entry.cls.getChildAt(index);
                        if (v != null) {
                            int height = v.getHeight();
                            int position = (height * index) + (idx * height);
                            Log.d("List", "height: " + height);
                            Log.d("List", "position: " + position);
                            e.setSelectionFromTop(root, -position); //set group to top
                        } else {
                            Log.e("List", "view is null");
                        }
                    }
                }, 500);
            }

        }
    }

    /**
     * Depth-first search of entries for one whose target file name equals article. The match is
     * stored in entryFromArticle, and each loop breaks once it is set. A non-null value left from
     * earlier stops the search at the first entry that does not match.
     */
    private void findEntryFromArticle(BAEntry root, String article) {
        for (BAEntry e : root.entries) {
            if (e.target != null && article.equals(e.getTargetFileName())) {
                Log.d("Match Found for Entry", e.title);
                entryFromArticle = e;
                break;
            } else if (entryFromArticle != null) {
                break;
            } else {
                findEntryFromArticle(e, article);
            }
        }
    }

    /**
     * Depth-first search of sections. Objects without paragraphs are containers and are only
     * descended into. Others carry their link in the second paragraph when there are exactly two,
     * and in the first otherwise.
     */
    private void findObjectFromArticle(BAObject root, String article) {
        for (BAObject o : root.sections) {
            if (o.paragraphs.isEmpty()) {
                if (objectFromArticle == null) {
                    findObjectFromArticle(o, article);
                } else {
                    break;
                }
            } else {
                BAObjectParagraph p;
                if (o.paragraphs.size() == 2) {
                    p = o.paragraphs.get(1);
                } else {
                    p = o.paragraphs.get(0);
                }
                // An exact match of link file name plus ".html" wins. Any gfx article also matches
                // the first object whose link starts with "gfx"; for example, "gfx_12.html" stops
                // at the first gfx link reached in depth-first order.
                if (p.linkTarget != null && article.equals(p.getLinkFileName() + ".html") || p.linkTarget != null && article.startsWith("gfx") && p.getLinkFileName().startsWith("gfx")) {
                    Log.d("Comparing " + article, "with " + p.getLinkFileName() + ".html");
                    Log.d("Comparing " + article, "Found!");
                    objectFromArticle = o;
                    break;
                } else {
                    Log.d("Comparing " + article, "with " + p.getLinkFileName() + ".html");
                    if (objectFromArticle == null) {
                        findObjectFromArticle(o, article);
                    } else {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Picks the collection to search by prefix. aog, ql and iwl files search their item lists and
     * fill objectFromArticle; every other file searches the content TOC entries and fills
     * entryFromArticle.
     */
    private void searchForFile(String article) {
        if (article.startsWith("aog")) {
            BAObject tmp = new BAObject(null);
            tmp.sections = helper.aogItems;
            findObjectFromArticle(tmp, article);
        } else if (article.startsWith("ql")) {
            BAObject tmp = new BAObject(null);
            tmp.sections = helper.quicklinks;
            findObjectFromArticle(tmp, article);
        } else if (article.startsWith("iwl")) {
            BAObject tmp = new BAObject(null);
            tmp.sections = helper.selectedItems;
            findObjectFromArticle(tmp, article);
        } else {
            BAEntry tmp = new BAEntry(null);
            tmp.entries = helper.baContentToc;
            findEntryFromArticle(tmp, article);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        // With WebView history, it steps back and reads the URL 200 ms later. The file name before
        // '#' is resynced through performSearch; for example ".../faq_2.html#q3" gives
        // "faq_2.html". Without history, the default back behaviour runs.
        if (browser.canGoBack()) {
            browser.goBack();
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String url = browser.getUrl();
                    int indexOfSlash = url.lastIndexOf("/") + 1;
                    String article = url.substring(indexOfSlash).split("#")[0];
                    Log.d("Browser", "browser.getUrl(): " + browser.getUrl());
                    Log.d("Browser", "browser.getOriginalUrl(): "
                            + browser.getOriginalUrl());
                    Log.d("Browser", article);
                    Log.d("obback", "ccccc");
                    performSearch(article);

                }
            }, 200);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected String getScreenName() {
        return this.getClass().getSimpleName();
    }


    /**
     * Joins, with '|', the ids of the bookmarks whose file equals html, ignoring case. For
     * bookmarks a on x.html, b on y.html and c on x.html, asking for x.html gives "a|c". An empty
     * list gives "".
     */
    private String bookmarksToDisable(List<BABookmark> bookmarks, String html) {

        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bookmarks.size(); i++) {
            BABookmark bookmark = bookmarks.get(i);
            if (bookmark.file.equalsIgnoreCase(html)) {
                if (i == bookmarks.size()-1) {
                    result.append(bookmark.id);
                    break;
                } else {
                    result.append(bookmark.id + "|");
                }
            }
        }
        return result.toString();
    }


    /**
     * The home button uses only the class of the returned activity to build its intent.
     */
    protected abstract Activity createMainActivity();

}
