/*
 * Assigns the fragment's three package-private dependency fields, one setter each. Every setter
 * only stores the value, so a field stays null until its setter runs, and all three must run
 * before the fragment creates its content.
 */
package com.sysalio.driversguide.ui.home.article;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.manual.BookmarkStore;
import com.sysalio.driversguide.manual.ManualStore;

/**
 * Sets the injected dependencies of an ArticleViewerFragment.
 */
public final class ArticleViewerInjector {

    public static void injectManualRepository(ArticleViewerFragment fragment, ManualStore manualRepository) {
        fragment.manualRepository = manualRepository;
    }

    public static void injectBookmarkRepository(ArticleViewerFragment fragment, BookmarkStore bookmarkRepository) {
        fragment.bookmarkRepository = bookmarkRepository;
    }

    public static void injectAnalyticsTracker(ArticleViewerFragment fragment, AnalyticsTracker2 analyticsTracker) {
        fragment.analyticsTracker = analyticsTracker;
    }
}
