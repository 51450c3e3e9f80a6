/*
 * Dagger factory for ApiSettings that passes the Context from its provider to
 * AuthModule.createAuthSession, resolving the provider again on each get().
 */
package com.sysalio.driversguide.di;

import android.content.Context;

import com.sysalio.driversguide.database.batch.ApiSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataStoreFactory implements Factory<ApiSettings> {
  private final AuthModule module;

  private final Provider<Context> contextProvider;

  public DataStoreFactory(AuthModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static DataStoreFactory create(AuthModule module,
      Provider<Context> contextProvider) {
    return new DataStoreFactory(module, contextProvider);
  }

  public static ApiSettings provideInstance(AuthModule module,
      Provider<Context> contextProvider) {
    return proxyProvideLocalDataStore(module, contextProvider.get());
  }

  public static ApiSettings proxyProvideLocalDataStore(AuthModule instance,
      Context context) {
    // Unlike the other factories in this package, there is no checkNotNull here, so a null
    // ApiSettings from createAuthSession reaches the caller unchanged instead of raising a
    // NullPointerException.
    return instance.createAuthSession(context);
  }

  @Override
  public ApiSettings get() {
    return provideInstance(module, contextProvider);
  }
}
