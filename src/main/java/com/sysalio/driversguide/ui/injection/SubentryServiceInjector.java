/*
 * Static setters that write a DownloadRegistry and a ManualStore directly into a PdfViewModel's
 * fields, each as a single assignment.
 */
package com.sysalio.driversguide.ui.injection;

import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.service.DownloadRegistry;

public final class SubentryServiceInjector {
  public static void setService(PdfViewModel viewModel, DownloadRegistry service) {
    viewModel.mDownloadManager = service;
  }

  public static void setCatalog(PdfViewModel viewModel, ManualStore catalog) {
    viewModel.manualStore = catalog;
  }
}
