/*
 * Assigns the fragment's three package-visible dependency fields, one static setter each. The
 * fields must be set before BookmarkFragment creates its content or loads bookmarks, because both
 * read them directly.
 */
package com.sysalio.driversguide.ui.home.bookmark;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.manual.BookmarkStore;
import com.sysalio.driversguide.manual.ManualStore;

public final class BookmarkFragmentInjector {
    public static void injectManualRepository(BookmarkFragment fragment, ManualStore manualRepository) {
        fragment.manualRepository = manualRepository;
    }

    public static void injectBookmarkRepository(BookmarkFragment fragment, BookmarkStore bookmarkRepository) {
        fragment.bookmarkRepository = bookmarkRepository;
    }

    public static void injectTracker(BookmarkFragment fragment, AnalyticsTracker2 tracker) {
        fragment.tracker = tracker;
    }
}
