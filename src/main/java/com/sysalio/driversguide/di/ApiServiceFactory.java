package com.sysalio.driversguide.di;

import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper;
import com.sysalio.driversguide.manual.PdfMetadataCache;

import g.a.b;
import g.a.c;

import i.a.a;

/**
 * Provider for the PDF metadata cache built by the application module from the manuals database
 * helper.
 */
public final class ApiServiceFactory implements b<PdfMetadataCache> {
  private final ApplicationModule module;

  private final a<ManualsDatabaseHelper> configProvider;

  public ApiServiceFactory(ApplicationModule module, a<ManualsDatabaseHelper> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  /**
   * Static creator so a graph can build the provider without calling the constructor directly.
   */
  public static ApiServiceFactory create(ApplicationModule module, a<ManualsDatabaseHelper> configProvider) {
    return new ApiServiceFactory(module, configProvider);
  }

  /**
   * The database helper is fetched from its provider on every call, so each call may build a new
   * cache.
   */
  public static PdfMetadataCache proxyProvideApiService(ApplicationModule instance, a<ManualsDatabaseHelper> configProvider) {
    return provideApiService(instance, configProvider.get());
  }

  @Override
  public PdfMetadataCache get() {
    return proxyProvideApiService(module, configProvider);
  }

  /**
   * A null from the module is rejected with the message below instead of being injected.
   */
  public static PdfMetadataCache provideApiService(ApplicationModule instance, ManualsDatabaseHelper db) {
    return c.a(instance.provideLocalStore(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
