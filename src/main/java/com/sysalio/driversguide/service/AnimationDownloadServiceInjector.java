/*
 * Static setters that place the registry and the manual store into the service's package-private
 * fields; both must be set before an intent is handled.
 */
package com.sysalio.driversguide.service;

import com.sysalio.driversguide.manual.ManualStore;

public final class AnimationDownloadServiceInjector {
  public static void injectDownloadRegistry(AnimationDownloadService instance,
      DownloadRegistry downloadRegistry) {
    instance.downloadRegistry = downloadRegistry;
  }

  public static void injectManualRepository(AnimationDownloadService instance,
      ManualStore manualRepository) {
    instance.manualRepository = manualRepository;
  }
}
