/*
 * Supplies the full login URL by passing the string from baseUrlProvider to
 * AuthModule.buildLoginUrl. That method embeds a fresh random state value, so each get() yields a
 * different URL.
 */
package com.sysalio.driversguide.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginUrlFactory implements Factory<String> {
  private final AuthModule module;

  private final Provider<String> baseUrlProvider;

  public LoginUrlFactory(AuthModule module, Provider<String> baseUrlProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public String get() {
    return provideLoginUrl(module, baseUrlProvider.get());
  }

  public static String provideLoginUrl(AuthModule instance, String baseUrl) {
    return Preconditions.checkNotNull(instance.buildLoginUrl(baseUrl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
