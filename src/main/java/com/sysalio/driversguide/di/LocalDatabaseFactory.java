/*
 * Dagger factory for AnalyticsTracker2: each get() resolves a Context and a ManualStore from its
 * providers and has ApplicationModule.provideLocalDatabase wrap them in a new tracker.
 */
package com.sysalio.driversguide.di;

import android.content.Context;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.manual.ManualStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalDatabaseFactory implements Factory<AnalyticsTracker2> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  /**
   * Source of the ManualStore the tracker is built over; it is resolved anew on each get(), so
   * whether trackers share one store depends on what this provider returns.
   */
  private final Provider<ManualStore> storageProvider;

  public LocalDatabaseFactory(ApplicationModule module, Provider<Context> contextProvider,
      Provider<ManualStore> storageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
  }

  public static LocalDatabaseFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<ManualStore> storageProvider) {
    return new LocalDatabaseFactory(module, contextProvider, storageProvider);
  }

  public static AnalyticsTracker2 provideInstance(ApplicationModule module,
      Provider<Context> contextProvider, Provider<ManualStore> storageProvider) {
    return proxyProvideLocalDatabase(module, contextProvider.get(), storageProvider.get());
  }

  public static AnalyticsTracker2 proxyProvideLocalDatabase(ApplicationModule instance,
      Context context, ManualStore storage) {
    // With ApplicationModule as shown, provideLocalDatabase returns a newly constructed tracker,
    // so this check throws only if an override returns null.
    return Preconditions.checkNotNull(instance.provideLocalDatabase(context, storage), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AnalyticsTracker2 get() {
    return provideInstance(module, contextProvider, storageProvider);
  }
}
