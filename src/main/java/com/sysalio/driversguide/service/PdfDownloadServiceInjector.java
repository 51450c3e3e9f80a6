/*
 * Static setters that fill PdfDownloadService's package-private registry, manual store and PDF
 * cache fields; downloadPdf uses the registry and the cache, so both must be set before an intent
 * is handled.
 */
package com.sysalio.driversguide.service;

import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.manual.PdfMetadataCache;

public final class PdfDownloadServiceInjector {
  public static void injectDownloadRegistry(PdfDownloadService instance,
      DownloadRegistry downloadRegistry) {
    instance.downloadRegistry = downloadRegistry;
  }

  public static void injectManualRepository(PdfDownloadService instance,
      ManualStore manualRepository) {
    instance.manualRepository = manualRepository;
  }

  public static void injectPdfRepository(PdfDownloadService instance,
      PdfMetadataCache pdfRepository) {
    instance.pdfRepository = pdfRepository;
  }
}
