/*
 * Supplies a PdfMetadataCache by asking ApplicationModule.provideLocalStore for one, built from
 * the ManualsDatabaseHelper that configProvider returns. get(), the static create and the proxy
 * method all end in provideApiService. provideApiService turns a null result into a
 * NullPointerException with the @Provides message.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper;
import com.sysalio.driversguide.manual.PdfMetadataCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiServiceFactory implements Factory<PdfMetadataCache> {
  private final ApplicationModule module;

  private final Provider<ManualsDatabaseHelper> configProvider;

  public ApiServiceFactory(ApplicationModule module, Provider<ManualsDatabaseHelper> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static ApiServiceFactory create(ApplicationModule module, Provider<ManualsDatabaseHelper> configProvider) {
    return new ApiServiceFactory(module, configProvider);
  }

  /**
   * The provider is read at call time, so each call asks it for a helper; whether that helper is
   * shared is up to the provider.
   */
  public static PdfMetadataCache proxyProvideApiService(ApplicationModule instance, Provider<ManualsDatabaseHelper> configProvider) {
    return provideApiService(instance, configProvider.get());
  }

  @Override
  public PdfMetadataCache get() {
    return proxyProvideApiService(module, configProvider);
  }

  public static PdfMetadataCache provideApiService(ApplicationModule instance, ManualsDatabaseHelper db) {
    return Preconditions.checkNotNull(instance.provideLocalStore(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
