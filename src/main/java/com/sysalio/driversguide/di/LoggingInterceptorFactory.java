/*
 * Supplies the HttpLoggingInterceptor built by AuthModule.createLoggingInterceptor. get() and the
 * static proxy both end in provideLoggingInterceptor, which throws a NullPointerException if the
 * module returns null. createLoggingInterceptor builds a new interceptor each time, so every get()
 * returns a separate BODY-level instance that logs through Timber.
 */
package com.sysalio.driversguide.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final AuthModule module;

  public LoggingInterceptorFactory(AuthModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return proxyProvideLoggingInterceptor(module);
  }

  public static LoggingInterceptorFactory create(AuthModule module) {
    return new LoggingInterceptorFactory(module);
  }

  /**
   * Proxies {@link AuthModule#createLoggingInterceptor()}.
   */
  public static HttpLoggingInterceptor proxyProvideLoggingInterceptor(AuthModule instance) {
    return provideLoggingInterceptor(instance);
  }

  public static HttpLoggingInterceptor provideLoggingInterceptor(AuthModule instance) {
    return Preconditions.checkNotNull(instance.createLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
