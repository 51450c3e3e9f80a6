/*
 * Supplies a Boolean flag from AuthModule.isSessionValid, evaluated against the ApiSettings read
 * from sessionProvider on each get(). A null session yields true; otherwise the session's
 * brand-check setting decides.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.database.batch.ApiSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionValidFactory implements Factory<Boolean> {
  private final AuthModule module;

  private final Provider<ApiSettings> sessionProvider;

  public SessionValidFactory(AuthModule module, Provider<ApiSettings> sessionProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public Boolean get() {
    return proxyProvideSessionValid(module, sessionProvider);
  }

  public static SessionValidFactory create(AuthModule module, Provider<ApiSettings> sessionProvider) {
    return new SessionValidFactory(module, sessionProvider);
  }

  /**
   * Proxies {@link AuthModule#isSessionValid(ApiSettings)}.
   */
  public static Boolean proxyProvideSessionValid(AuthModule instance,
      Provider<ApiSettings> sessionProvider) {
    return provideSessionValid(instance, sessionProvider.get());
  }

  /**
   * Unlike the other factories there is no null check here. The module returns a primitive
   * boolean, which proxyProvideSessionValid boxes to Boolean.
   */
  public static boolean provideSessionValid(AuthModule instance, ApiSettings session) {
    return instance.isSessionValid(session);
  }
}
