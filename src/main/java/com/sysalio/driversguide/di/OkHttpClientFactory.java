/*
 * Each get() resolves the logging interceptor and the Authenticator afresh and asks
 * AuthModule.createHttpClient for a client, so the factory itself never reuses a client between
 * calls.
 */
package com.sysalio.driversguide.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Dagger factory for the OkHttpClient that AuthModule builds from a logging interceptor and a okhttp3.Authenticator
 * value.
 */
public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final AuthModule module;

  private final Provider<HttpLoggingInterceptor> interceptorProvider;

  /**
   * Supplies the okhttp3.Authenticator that createHttpClient receives as its second argument; on
   * each call it is resolved after the interceptor provider.
   */
  private final Provider<okhttp3.Authenticator> cacheProvider;

  public OkHttpClientFactory(AuthModule module, Provider<HttpLoggingInterceptor> interceptorProvider,
      Provider<okhttp3.Authenticator> cacheProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
    this.cacheProvider = cacheProvider;
  }

  public static OkHttpClientFactory create(AuthModule module,
      Provider<HttpLoggingInterceptor> interceptorProvider, Provider<okhttp3.Authenticator> cacheProvider) {
    return new OkHttpClientFactory(module, interceptorProvider, cacheProvider);
  }

  public static OkHttpClient provideInstance(AuthModule module,
      Provider<HttpLoggingInterceptor> interceptorProvider, Provider<okhttp3.Authenticator> cacheProvider) {
    return proxyProvideOkHttpClient(module, interceptorProvider.get(), cacheProvider.get());
  }

  public static OkHttpClient proxyProvideOkHttpClient(AuthModule instance,
      HttpLoggingInterceptor interceptor, okhttp3.Authenticator cache) {
    // A null client from createHttpClient raises a NullPointerException with this message, so
    // injection fails at the point where the client is requested.
    return Preconditions.checkNotNull(instance.createHttpClient(interceptor, cache), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, interceptorProvider, cacheProvider);
  }
}
