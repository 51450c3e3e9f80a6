/*
 * Writes the given ManualStore straight into a PdfListFragment's mManualStore field.
 */
package com.sysalio.driversguide.ui.home.pdf;

import com.sysalio.driversguide.manual.ManualStore;

public final class PdfDocumentInjector {
  public static void setDocument(PdfListFragment pdfListFragment, ManualStore document) {
    pdfListFragment.mManualStore = document;
  }
}
