/*
 * Supplies a DownloadRegistry by calling ApplicationModule.provideRemoteConfigService, which takes
 * no arguments. Each get calls the module again.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.service.DownloadRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceProviderFactory implements Factory<DownloadRegistry> {
  private final ApplicationModule module;

  public ServiceProviderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DownloadRegistry get() {
    return proxyProvideService(module);
  }

  public static ServiceProviderFactory create(ApplicationModule module) {
    return new ServiceProviderFactory(module);
  }

  public static DownloadRegistry proxyProvideService(ApplicationModule instance) {
    // With no dependencies to resolve, this only forwards the module.
    return provideService(instance);
  }

  public static DownloadRegistry provideService(ApplicationModule instance) {
    // If provideRemoteConfigService returns null, a NullPointerException with this message is
    // thrown.
    return Preconditions.checkNotNull(instance.provideRemoteConfigService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
