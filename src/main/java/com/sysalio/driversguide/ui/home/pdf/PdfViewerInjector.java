/*
 * Static setters that write a ManualStore and a PdfMetadataCache straight into a PdfViewModel's
 * mManualStore and mPdfStore fields, each independently of the other.
 */
package com.sysalio.driversguide.ui.home.pdf;

import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.manual.PdfMetadataCache;

public final class PdfViewerInjector {
  public static void setDocumentSource(PdfViewModel pdfViewModel, ManualStore documentSource) {
    pdfViewModel.mManualStore = documentSource;
  }

  public static void setPageSource(PdfViewModel pdfViewModel, PdfMetadataCache pageSource) {
    pdfViewModel.mPdfStore = pageSource;
  }
}
