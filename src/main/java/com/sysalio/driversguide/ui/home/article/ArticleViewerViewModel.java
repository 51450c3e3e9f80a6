/*
 * Backs the article screen's data binding: the page URL, the WebViewClient, the scroll position
 * and the scroll-to-top button. loadFile resolves a manual file to a URL through ManualStore, and
 * setFilePath publishes it with notifyChange. The client sends every link through handleUri:
 * missing local files are dropped, the addbookmark and deletebookmark schemes toggle a bookmark,
 * the video scheme looks up animations and emits them on animationSubject, and any other non-file
 * scheme is opened by another app. After each page finishes, it injects overflow, font-size and
 * bookmark scripts, then restores a pending scroll or jumps to the URL anchor.
 */
package com.sysalio.driversguide.ui.home.article;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.annotation.TargetApi;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableInt;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.manual.BookmarkStore;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.model.data.Animation;
import com.sysalio.driversguide.util.DeviceUtils;
import com.sysalio.driversguide.util.FileUtils;

import io.reactivex.Maybe;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.File;

import timber.log.Timber;

/**
 * Viewmodel for displaying articles in a web view
 */
public class ArticleViewerViewModel extends BaseObservable {

    /**
     * Bound to the layout and saved by the fragment; every change re-notifies property 114 so the
     * button visibility is recomputed.
     */
    private final ObservableInt scrollPosition = new ObservableInt();
    /**
     * Base name of the article whose bookmarks are looked up; set by loadFile and again after each
     * page finishes.
     */
    private String currentFile;
    private ManualStore manualRepository;
    private BookmarkStore bookmarkRepository;
    private AnalyticsTracker2 analyticsTracker;
    private Subject<Animation> animationSubject;
    private Context context;
    /**
     * True while search is open on a non-tablet; getFabVisibility hides the button in that case.
     */
    private boolean fabVisible;
    /**
     * -1 means no saved position; any other value is applied once in onPageFinished and then
     * reset.
     */
    private int pendingScroll = -1;
    /**
     * URL of the current page from ManualStore; it may carry a #anchor.
     */
    private String filePath;
    private boolean isTablet;
    private boolean searchResult;

    ArticleViewerViewModel(Context context,
                           ManualStore manualRepository,
                           BookmarkStore bookmarkRepository,
                           AnalyticsTracker2 analyticsTracker,
                           io.reactivex.Observable<Boolean> searchOpenObservable,
                           boolean searchResult,
                           boolean isTablet) {
        this.context = context;
        this.manualRepository = manualRepository;
        this.bookmarkRepository = bookmarkRepository;
        this.analyticsTracker = analyticsTracker;
        this.isTablet = isTablet;
        this.searchResult = searchResult;
        // A PublishSubject drops items emitted before anyone subscribes; the fragment subscribes
        // right after constructing this.
        animationSubject = PublishSubject.create();

        // 114 is the binding id of the FAB visibility property
        searchOpenObservable
                .map(isOpen -> isOpen && !isTablet)
                .subscribe(open -> {
                            fabVisible = open;
                            notifyPropertyChanged(114);
                        },
                        e -> Timber.e(e, "Error setting FAB visibility"));

        scrollPosition.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                notifyPropertyChanged(114);
            }
        });

    }

    /**
     * Fire Analytics tracking event if required.
     *
     * @param url - The url of the content
     */
    private void handleInternalLink(String url) {
        // Only links carrying one of these query markers are reported.
        if (url.contains("?title") || url.contains("?hotspot=true")) {
            analyticsTracker.trackSelection(url);
        }
    }

    /**
     * Intercept and execute navigation to the provided URI.
     *
     * @param uri - The URI to execute
     * @return True if the URI was intercepted, otherwise false
     */
    private boolean openExternalUri(Uri uri) {
        // File URLs load inside the WebView; everything else is opened by another app.
        if (!uri.getScheme().equalsIgnoreCase("file")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                // A missing handler app is only logged; the method still returns true, so the
                // WebView never tries to load the non-file URI itself.
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Timber.w(e, "No app found to open Uri %s", uri);
            }
            return true;
        }
        return false;
    }

    /**
     * Helper method for getting bookmark state
     *
     * @return A single with a javascript string passed to the web view
     */
    private Maybe<String> loadBookmarkState() {
        // Example: bookmark targets "a#s1" and "a#s2" reduce to "s1|s2", giving
        // disableBookmarks("s1|s2", "<popup text>"); with no manual or no bookmarks the reduce is
        // empty and no script is produced.
        return manualRepository.currentManual().flatMap(manual ->
                bookmarkRepository.bookmarksForArticle(manual, currentFile).toMaybe())
                .flatMapObservable(io.reactivex.Observable::fromIterable)
                .map(bookmark -> bookmark.getTarget().split("#")[1])
                .reduce((left, right) -> left + "|" + right)
                .map(target -> "disableBookmarks(\"" + target + "\", \"" + context.getString(R.string.popup_bookmark_set) + "\")");
    }

    private String fontSizeScript() {
        // Example: fontScale 1.0 gives 0, which is clamped to 1; 1.15 gives about 2.0, so 2; 1.3
        // gives about 4.0, so 4; anything larger is clamped to 4.
        int systemSize = Math.round((context.getResources().getConfiguration().fontScale - 1.0F) * 4.0F / 0.29999995F);
        // Minimum size is 1, maximum is 4
        int appSize = Math.max(1, Math.min(4, systemSize));
        return "setFontSize(" + appSize + ", " + DeviceUtils.isTablet(context) + ")";
    }

    void setFilePath(String filePath) {
        this.filePath = filePath;
        // notifyChange refreshes every bindable, so the page URL is pushed to the web view again.
        notifyChange();
    }

    @Bindable
    public int getFabVisibility() {
        // Shown only when the page is scrolled away from the top and search isn't hiding it.
        return scrollPosition.get() != 0 && !fabVisible ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public ObservableInt getScrollPosition() {
        return scrollPosition;
    }

    @Bindable
    public WebViewClient getWebViewClient() {
        // A new client is built on every call to this getter.
        return new WebViewClient() {
            private boolean handleUri(Uri uri) {
                handleInternalLink(uri.toString());

                // Order matters: missing local files are stopped first, then the bookmark and
                // video schemes are claimed; a false result lets the WebView load the file URL
                // itself.
                if (shouldAbortLocalUrl(uri)) return true;
                if (handleBookmarkUri(uri)) return true;
                if (handleVideoUri(uri)) return true;
                return openExternalUri(uri);
            }

            // Newer platforms call this request-based overload and older ones the String overload;
            // both go through handleUri.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUri(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUri(Uri.parse(url));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Update local copy of the file path
                manualRepository.manualFileUrl(context, url)
                        .subscribe(
                                path -> filePath = path,
                                e -> Timber.e(e, "Failed to update local copy of file path"));

                view.evaluateJavascript("document.getElementsByTagName('BODY')[0].style.overflow='visible';", null);
                view.evaluateJavascript(fontSizeScript(), null);
                // Bookmarks are looked up for the page that finished, also when a link led there.
                currentFile = FileUtils.getFileBaseName(new File(url));
                loadBookmarkState().subscribe(
                        script -> view.evaluateJavascript(script, null),
                        e -> Timber.e(e, "Failed to update bookmark state"));
                // A restored position takes priority over the anchor and is used only once.
                if (pendingScroll != -1) {
                    setScrollPosition(pendingScroll);
                    pendingScroll = -1;
                } else {
                    scrollToAnchor(view, url);
                }
            }

            private void scrollToAnchor(WebView view, String url) {
                String[] parts = url.split("#");
                if (parts.length > 1) {
                    view.evaluateJavascript(
                            "document.getElementById(\"" + parts[1].split("\\?")[0] + "\").scrollIntoView();", null);
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Reloads keep their position; every other history update jumps to the anchor in
                // the new URL.
                if (isReload) return;
                scrollToAnchor(view, url);
            }
        };
    }

    public void scrollToTop() {
        // An empty property name makes the animator call ObservableInt.set()
        ObjectAnimator.ofInt(scrollPosition, "", 0).setDuration(300).start();
    }

    void loadFile(String file) {
        // currentFile is set at once, while the URL arrives asynchronously through setFilePath.
        currentFile = file;
        manualRepository.manualFileUrl(context, file)
                .subscribe(this::setFilePath,
                        e -> Timber.e(e, "Error loading file"));
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition.set(scrollPosition);
    }

    @Bindable
    public int getScrollOffset() {
        return 100;
    }

    @Bindable
    public int getScrollToTopMargin() {
        // Search results on phones take the end margin; every other case uses the bottom margin.
        if (searchResult && !isTablet) {
            return context.getResources().getDimensionPixelSize(R.dimen.fab_scroll_to_top_margin_end);
        } else {
            return context.getResources().getDimensionPixelSize(R.dimen.fab_scroll_to_top_margin_bottom);
        }
    }

    @Bindable
    public boolean isScrollToTopEnabled() {
        return true;
    }

    void setPendingScroll(int scrollPosition) {
        pendingScroll = scrollPosition;
    }

    @Bindable
    public String getPageUrl() {
        // While a scroll position is pending, the anchor is left out of the url
        return pendingScroll != -1 ? filePath.split("#")[0] : filePath;
    }

    boolean handleBookmarkUri(Uri uri) {
        String scheme = uri.getScheme();
        // Both schemes run the same toggle; whether the bookmark is added or removed depends only
        // on the store's current state.
        if (scheme.equals("addbookmark") || scheme.equals("deletebookmark")) {
            String encodedBookmark = Uri.decode(uri.getAuthority() + uri.getPath());
            toggleBookmark(encodedBookmark);
            return true;
        }
        return false;
    }

    boolean shouldAbortLocalUrl(Uri uri) {
        // Only file URIs are checked; any other scheme passes on to the next handlers.
        if (uri.getScheme().equals("file") && !new File(uri.getPath()).exists()) {
            Timber.w("Url loading was aborted for Uri %s because the local file does not exist", uri);
            return true;
        } else {
            return false;
        }
    }

    private boolean handleVideoUri(Uri uri) {
        if (uri.getScheme().equals("video")) {
            String path = uri.toString();
            path = path.substring(path.lastIndexOf("/") + 1);
            manualRepository.animationsContaining(path)
                    .subscribe(
                            animationSubject::onNext,
                            e -> Timber.e(e, "Failed to lookup animation")
                    );
            return true;
        } else {
            return false;
        }
    }

    void toggleBookmark(String encodedBookmark) {
        // Example: with filePath ".../a.html" and "sec2|Brakes", the title is "Brakes" and the
        // target "a#sec2"; input without '|' has no title part.
        String articleTitle = FileUtils.getFileBaseName(new File(filePath));

        String[] bookmark = encodedBookmark.split("\\|");
        String title = bookmark[1];
        String bookmarkTarget = articleTitle + "#" + bookmark[0];

        manualRepository.currentManual()
                .flatMap(manual -> bookmarkRepository.hasBookmark(manual, title, bookmarkTarget).toMaybe())
                .subscribe(
                        bookmarked -> {
                            if (bookmarked) {
                                removeBookmark(title, bookmarkTarget);
                                analyticsTracker.trackSearch(title);
                            } else {
                                addBookmark(title, bookmarkTarget);
                                analyticsTracker.trackSearchResult(title);
                            }
                        },
                        e -> Timber.e(e, "Error toggling bookmark")
                );
    }

    private void removeBookmark(String title, String target) {
        // Add and remove each fetch the current manual again; failures are only logged.
        manualRepository.currentManual().subscribe(manual -> bookmarkRepository.removeBookmark(manual, title, target),
                e -> Timber.e(e, "Failed to remove bookmark"));
    }

    private void addBookmark(String title, String target) {
        manualRepository.currentManual().subscribe(manual -> bookmarkRepository.addBookmark(manual, title, target),
                e -> Timber.e(e, "Failed to add bookmark"));
    }

    io.reactivex.Observable<Animation> getAnimationStream() {
        return animationSubject;
    }
}
