package com.sysalio.driversguide.ui.home.toc.ownersmanual;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.manual.ManualStore;

import k.z;

public final class OwnersManualSubentriesFragmentInjector {
  /**
   * These setters fill fields that onCreate's injection expects before createContent runs.
   */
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
      OwnersManualSubentriesFragment ownersManualSubentriesFragment, z router) {
    ownersManualSubentriesFragment.router = router;
  }
}
