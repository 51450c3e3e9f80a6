package com.sysalio.driversguide.di;

import com.sysalio.driversguide.database.batch.ApiSettings;

import g.a.b;
import g.a.c;

import i.a.a;

/**
 * Provider for the login base URL taken from the settings or from the locale default.
 */
public final class LoginBaseUrlFactory implements b<String> {
  private final AuthModule module;

  private final a<ApiSettings> sessionProvider;

  public LoginBaseUrlFactory(AuthModule module, a<ApiSettings> sessionProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public String get() {
    return proxyProvideLoginBaseUrl(module, sessionProvider);
  }

  public static LoginBaseUrlFactory create(AuthModule module, a<ApiSettings> sessionProvider) {
    return new LoginBaseUrlFactory(module, sessionProvider);
  }

  /**
   * Proxies {@link AuthModule#loginBaseUrl(ApiSettings)}.
   */
  public static String proxyProvideLoginBaseUrl(AuthModule instance,
      a<ApiSettings> sessionProvider) {
    return provideLoginBaseUrl(instance, sessionProvider.get());
  }

  /**
   * The session may be null; the module then returns a fixed default, so the check below cannot
   * fail.
   */
  public static String provideLoginBaseUrl(AuthModule instance, ApiSettings session) {
    return c.a(instance.loginBaseUrl(session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
