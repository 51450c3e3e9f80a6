/*
 * Static setters that assign a ManualStore, an OkHttpClient and an AnalyticsTracker2 to the
 * fragment's package-private repository, router and searchTracker fields; each setter works alone,
 * and bindEntry reads all three.
 */
package com.sysalio.driversguide.ui.home.toc.ownersmanual;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.manual.ManualStore;

import okhttp3.OkHttpClient;

public final class OwnersManualSubentriesFragmentInjector {
  public static void setRepository(
      OwnersManualSubentriesFragment ownersManualSubentriesFragment, ManualStore repository) {
    ownersManualSubentriesFragment.repository = repository;
  }

  public static void setSearchTracker(
      OwnersManualSubentriesFragment ownersManualSubentriesFragment,
      AnalyticsTracker2 searchTracker) {
    ownersManualSubentriesFragment.searchTracker = searchTracker;
  }

  public static void setRouter(
      OwnersManualSubentriesFragment ownersManualSubentriesFragment, OkHttpClient router) {
    ownersManualSubentriesFragment.router = router;
  }
}
