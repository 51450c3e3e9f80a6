/*
 * Builds a DelayTimer from an Android Context and a ManualStore through
 * ApplicationModule.provideDataCache. Each get pulls both dependencies from their providers and
 * calls the module. This factory keeps no result between calls.
 */
package com.sysalio.driversguide.di;

import android.content.Context;

import com.sysalio.driversguide.manual.DelayTimer;
import com.sysalio.driversguide.manual.ManualStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextServiceFactory implements Factory<DelayTimer> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ManualStore> serviceProvider;

  public ContextServiceFactory(ApplicationModule module, Provider<Context> contextProvider,
      Provider<ManualStore> serviceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public DelayTimer get() {
    return proxyProvideContextService(module, contextProvider, serviceProvider);
  }

  public static ContextServiceFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<ManualStore> serviceProvider) {
    return new ContextServiceFactory(module, contextProvider, serviceProvider);
  }

  public static DelayTimer proxyProvideContextService(ApplicationModule instance,
      Provider<Context> contextProvider, Provider<ManualStore> serviceProvider) {
    // The Context provider is resolved first, then the ManualStore provider, following
    // left-to-right argument evaluation.
    return provideContextService(instance, contextProvider.get(), serviceProvider.get());
  }

  public static DelayTimer provideContextService(ApplicationModule instance,
      Context context, ManualStore manualStore) {
    // A null from provideDataCache becomes a NullPointerException with this message rather than
    // reaching the caller.
    return Preconditions.checkNotNull(
        instance.provideDataCache(context, manualStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
