/*
 * Static setters that fill ManualSetupService's package-private fields. Several method names
 * differ from the field they set: injectDownloadRegistry sets downloadTracker, injectSetupState
 * sets bookmarkRepository and injectPdfRepository sets cosyRepository, so match on the parameter
 * type when wiring.
 */
package com.sysalio.driversguide.service;

import com.sysalio.driversguide.manual.BookmarkStore;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.manual.PdfMetadataCache;

import okhttp3.Authenticator;

public final class ManualSetupServiceInjector {
  public static void injectDownloadRegistry(ManualSetupService instance,
      DownloadRegistry downloadTracker) {
    instance.downloadTracker = downloadTracker;
  }

  public static void injectManualRepository(ManualSetupService instance,
      ManualStore manualRepository) {
    instance.manualRepository = manualRepository;
  }

  public static void injectSetupState(ManualSetupService instance,
      BookmarkStore bookmarkRepository) {
    instance.bookmarkRepository = bookmarkRepository;
  }

  public static void injectPdfRepository(ManualSetupService instance,
      PdfMetadataCache cosyRepository) {
    instance.cosyRepository = cosyRepository;
  }

  /**
   * The OkHttp Authenticator is stored the same way as the other dependencies.
   */
  public static void injectAuthenticator(ManualSetupService instance,
      Authenticator authenticator) {
    instance.authenticator = authenticator;
  }
}
