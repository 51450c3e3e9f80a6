/*
 * Static setters that fill SubentryFragment's four package-private dependency fields, each with a
 * single assignment from outside the class. They must run before the fragment's createContent,
 * which uses the store, the image client and the analytics tracker.
 */
package com.sysalio.driversguide.ui.common.subentry;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.service.DownloadRegistry;

public final class SubentryFragmentInjector {
  public static void setRepository(SubentryFragment fragment, ManualStore repository) {
    fragment.repository = repository;
  }

  public static void setUuidProvider(SubentryFragment fragment, DownloadRegistry provider) {
    // The registry later supplies one UUID per animation download.
    fragment.uuidProvider = provider;
  }

  public static void setAnalyticsTracker(SubentryFragment fragment, AnalyticsTracker2 analyticsTracker) {
    fragment.analyticsTracker = analyticsTracker;
  }

  /**
   * Passes the okhttp3.OkHttpClient instance through untouched to list and item view models.
   */
  public static void setImageLoader(SubentryFragment fragment, okhttp3.OkHttpClient imageLoader) {
    fragment.imageLoader = imageLoader;
  }
}
