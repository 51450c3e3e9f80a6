/*
 * Supplies the registration URL by passing the string from baseUrlProvider to
 * AuthModule.buildRegisterUrl, which adds the register path, locale values and a new random state
 * on each call. proxyProvideRegisterUrl rejects a null result with a NullPointerException.
 */
package com.sysalio.driversguide.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegisterUrlFactory implements Factory<String> {
  private final AuthModule module;

  private final Provider<String> baseUrlProvider;

  public RegisterUrlFactory(AuthModule module, Provider<String> baseUrlProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public String get() {
    return proxyProvideRegisterUrl(module, baseUrlProvider.get());
  }

  public static String proxyProvideRegisterUrl(AuthModule instance, String baseUrl) {
    return Preconditions.checkNotNull(instance.buildRegisterUrl(baseUrl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
