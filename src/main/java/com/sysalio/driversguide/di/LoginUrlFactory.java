package com.sysalio.driversguide.di;

import g.a.b;
import g.a.c;

import i.a.a;

/**
 * Provider for the login URL built from the login base URL.
 */
public final class LoginUrlFactory implements b<String> {
  private final AuthModule module;

  private final a<String> baseUrlProvider;

  public LoginUrlFactory(AuthModule module, a<String> baseUrlProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public String get() {
    return provideLoginUrl(module, baseUrlProvider.get());
  }

  /**
   * Every call builds a new URL with a new random state value.
   */
  public static String provideLoginUrl(AuthModule instance, String baseUrl) {
    return c.a(instance.buildLoginUrl(baseUrl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
