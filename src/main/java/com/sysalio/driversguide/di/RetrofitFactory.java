package com.sysalio.driversguide.di;

import g.a.b;
import g.a.c;

import i.a.a;

import k.z;

import retrofit2.t;

/**
 * Provider for the Retrofit instance built by the network module from a base URL and an HTTP
 * client.
 */
public final class RetrofitFactory implements b<t> {
  private final NetworkModule module;

  private final a<String> baseUrlProvider;

  private final a<z> clientProvider;

  public RetrofitFactory(NetworkModule module, a<String> baseUrlProvider, a<z> clientProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public t get() {
    return proxyProvideRetrofit(module, baseUrlProvider, clientProvider);
  }

  public static RetrofitFactory create(NetworkModule module, a<String> baseUrlProvider, a<z> clientProvider) {
    return new RetrofitFactory(module, baseUrlProvider, clientProvider);
  }

  /**
   * Both providers are queried on every call; any sharing depends on how they are scoped.
   */
  public static t proxyProvideRetrofit(NetworkModule instance, a<String> baseUrlProvider, a<z> clientProvider) {
    return provideRetrofit(instance, baseUrlProvider.get(), clientProvider.get());
  }

  /**
   * A null Retrofit from the module fails here with the message below.
   */
  public static t provideRetrofit(NetworkModule instance, String baseUrl, z client) {
    return c.a(instance.provideRetrofit(baseUrl, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
