/*
 * Static setters that write a ManualStore and an AnalyticsTracker2 into SearchByTextFragment's
 * package-private repository and searchTracker fields, which createContent reads.
 */
package com.sysalio.driversguide.ui.home.search;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.manual.ManualStore;

public final class SearchByTextFragmentInjector {
  public static void setRepository(SearchByTextFragment searchByTextFragment, ManualStore repository) {
    searchByTextFragment.repository = repository;
  }

  public static void setSearchTracker(
      SearchByTextFragment searchByTextFragment, AnalyticsTracker2 searchTracker) {
    searchByTextFragment.searchTracker = searchTracker;
  }
}
