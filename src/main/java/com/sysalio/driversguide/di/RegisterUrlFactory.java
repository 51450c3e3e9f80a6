package com.sysalio.driversguide.di;

import g.a.b;
import g.a.c;

import i.a.a;

/**
 * Provider for the registration URL built from a base URL.
 */
public final class RegisterUrlFactory implements b<String> {
  private final AuthModule module;

  private final a<String> baseUrlProvider;

  public RegisterUrlFactory(AuthModule module, a<String> baseUrlProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public String get() {
    return proxyProvideRegisterUrl(module, baseUrlProvider.get());
  }

  /**
   * Every call builds a new URL with a new random state value; null results are rejected.
   */
  public static String proxyProvideRegisterUrl(AuthModule instance, String baseUrl) {
    return c.a(instance.buildRegisterUrl(baseUrl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
