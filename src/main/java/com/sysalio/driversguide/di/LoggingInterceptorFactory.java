package com.sysalio.driversguide.di;

import g.a.b;
import g.a.c;

import k.i0.a;

/**
 * Provider for the body-level logging interceptor.
 */
public final class LoggingInterceptorFactory implements b<a> {
  private final AuthModule module;

  public LoggingInterceptorFactory(AuthModule module) {
    this.module = module;
  }

  @Override
  public a get() {
    return proxyProvideLoggingInterceptor(module);
  }

  public static LoggingInterceptorFactory create(AuthModule module) {
    return new LoggingInterceptorFactory(module);
  }

  /**
   * Proxies {@link AuthModule#createLoggingInterceptor()}.
   */
  public static a proxyProvideLoggingInterceptor(AuthModule instance) {
    return provideLoggingInterceptor(instance);
  }

  /**
   * Each call builds a new interceptor.
   */
  public static a provideLoggingInterceptor(AuthModule instance) {
    return c.a(instance.createLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
