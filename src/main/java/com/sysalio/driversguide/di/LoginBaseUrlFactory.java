/*
 * Supplies the login base URL from AuthModule.loginBaseUrl, passing it the ApiSettings read from
 * sessionProvider on each get(). A null session selects a fixed host chosen by locale, while a
 * present session supplies its own login URL. provideLoginBaseUrl then rejects a null result with
 * a NullPointerException.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.database.batch.ApiSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginBaseUrlFactory implements Factory<String> {
  private final AuthModule module;

  private final Provider<ApiSettings> sessionProvider;

  public LoginBaseUrlFactory(AuthModule module, Provider<ApiSettings> sessionProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public String get() {
    return proxyProvideLoginBaseUrl(module, sessionProvider);
  }

  public static LoginBaseUrlFactory create(AuthModule module, Provider<ApiSettings> sessionProvider) {
    return new LoginBaseUrlFactory(module, sessionProvider);
  }

  /**
   * Proxies {@link AuthModule#loginBaseUrl(ApiSettings)}.
   */
  public static String proxyProvideLoginBaseUrl(AuthModule instance,
      Provider<ApiSettings> sessionProvider) {
    return provideLoginBaseUrl(instance, sessionProvider.get());
  }

  public static String provideLoginBaseUrl(AuthModule instance, ApiSettings session) {
    // If the session's getLoginUrl returns null, the check throws here instead of letting a null
    // URL reach callers.
    return Preconditions.checkNotNull(instance.loginBaseUrl(session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
