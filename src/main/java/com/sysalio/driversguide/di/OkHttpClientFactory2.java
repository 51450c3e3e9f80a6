/*
 * Supplies an OkHttpClient by calling NetworkModule.provideHttpClient, which takes no arguments.
 * Each get calls the module again.
 */
package com.sysalio.driversguide.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory2 implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public OkHttpClientFactory2(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return proxyProvideOkHttpClient(module);
  }

  public static OkHttpClientFactory2 create(NetworkModule module) {
    return new OkHttpClientFactory2(module);
  }

  public static OkHttpClient proxyProvideOkHttpClient(NetworkModule instance) {
    // There are no providers to resolve, so this simply forwards the module.
    return provideOkHttpClient(instance);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance) {
    // A null client is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
