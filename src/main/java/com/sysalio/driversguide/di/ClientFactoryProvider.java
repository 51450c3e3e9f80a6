/*
 * Supplies an HttpClientFactory from NetworkModule.provideJsonConverter and needs nothing beyond
 * the module. get(), create's instance and the static proxy all end in provideClientFactory, which
 * rejects a null result with a NullPointerException.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.net.HttpClientFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClientFactoryProvider implements Factory<HttpClientFactory> {
  private final NetworkModule module;

  public ClientFactoryProvider(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpClientFactory get() {
    return proxyProvideClientFactory(module);
  }

  public static ClientFactoryProvider create(NetworkModule module) {
    return new ClientFactoryProvider(module);
  }

  public static HttpClientFactory proxyProvideClientFactory(NetworkModule instance) {
    return provideClientFactory(instance);
  }

  public static HttpClientFactory provideClientFactory(NetworkModule instance) {
    // Each call asks the module again, so any reuse of one instance is up to the module.
    return Preconditions.checkNotNull(instance.provideJsonConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
