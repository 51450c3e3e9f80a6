package com.sysalio.driversguide.di;

import com.sysalio.driversguide.database.batch.ApiSettings;

import g.a.b;
import g.a.c;

import i.a.a;

/**
 * Provider for the HTTP authenticator built from the API settings.
 */
public final class AuthInterceptorFactory implements b<k.b> {
  private final AuthModule module;

  private final a<ApiSettings> sessionProvider;

  public AuthInterceptorFactory(AuthModule module, a<ApiSettings> sessionProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public k.b get() {
    return proxyProvideAuthInterceptor(module, sessionProvider);
  }

  public static AuthInterceptorFactory create(AuthModule module, a<ApiSettings> sessionProvider) {
    return new AuthInterceptorFactory(module, sessionProvider);
  }

  /**
   * Proxies {@link AuthModule#createAuthInterceptor(ApiSettings)}.
   */
  public static k.b proxyProvideAuthInterceptor(AuthModule instance,
      a<ApiSettings> sessionProvider) {
    return provideAuthInterceptor(instance, sessionProvider.get());
  }

  /**
   * The settings may be null in release builds; the module then returns the no-op authenticator,
   * so the check below still passes.
   */
  public static k.b provideAuthInterceptor(AuthModule instance, ApiSettings session) {
    return c.a(instance.createAuthInterceptor(session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
