package com.sysalio.driversguide.ui.loading;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.service.DownloadRegistry;

/**
 * Static setters for the injected fields of {@link DownloadStatusDialogFragment}.
 */
public final class DownloadStatusFieldSetters {

  /**
   * Injects the download registry into the fragment's field as given.
   */
  public static void setDownloadService(DownloadStatusDialogFragment holder, DownloadRegistry downloadService) {
    holder.downloadService = downloadService;
  }

  /**
   * Injects the analytics tracker into the fragment's field, replacing any earlier value.
   */
  public static void setAnalyticsTracker(DownloadStatusDialogFragment holder, AnalyticsTracker2 analyticsTracker) {
    holder.analyticsTracker = analyticsTracker;
  }
}
