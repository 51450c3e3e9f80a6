/*
 * Supplies an OkHttp Authenticator by passing the ApiSettings from sessionProvider to
 * AuthModule.createAuthInterceptor, reading the provider on each get(). provideAuthInterceptor
 * turns a null result into a NullPointerException. createAuthInterceptor maps a null session to
 * Authenticator.NONE, so a null session still yields a non-null value.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.database.batch.ApiSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthInterceptorFactory implements Factory<okhttp3.Authenticator> {
  private final AuthModule module;

  /**
   * The session it returns may be null, which createAuthInterceptor accepts.
   */
  private final Provider<ApiSettings> sessionProvider;

  public AuthInterceptorFactory(AuthModule module, Provider<ApiSettings> sessionProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public okhttp3.Authenticator get() {
    return proxyProvideAuthInterceptor(module, sessionProvider);
  }

  public static AuthInterceptorFactory create(AuthModule module, Provider<ApiSettings> sessionProvider) {
    return new AuthInterceptorFactory(module, sessionProvider);
  }

  /**
   * Proxies {@link AuthModule#createAuthInterceptor(ApiSettings)}.
   */
  public static okhttp3.Authenticator proxyProvideAuthInterceptor(AuthModule instance,
      Provider<ApiSettings> sessionProvider) {
    return provideAuthInterceptor(instance, sessionProvider.get());
  }

  public static okhttp3.Authenticator provideAuthInterceptor(AuthModule instance, ApiSettings session) {
    return Preconditions.checkNotNull(instance.createAuthInterceptor(session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
