/*
 * Supplies AppPreferences by passing the Context from contextProvider to
 * ApplicationModule.provideFileCache. get() goes through proxyProvideCache, which reads the
 * provider on every call. provideCache turns a null result into a NullPointerException with the
 * @Provides message, so callers of get() never receive null.
 */
package com.sysalio.driversguide.di;

import android.content.Context;

import com.sysalio.driversguide.database.batch.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheStorageFactory implements Factory<AppPreferences> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public CacheStorageFactory(ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppPreferences get() {
    return proxyProvideCache(module, contextProvider);
  }

  /**
   * Static entry point that wraps module and provider in a new factory; it does no lookup itself.
   */
  public static CacheStorageFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new CacheStorageFactory(module, contextProvider);
  }

  /**
   * Proxies {@link ApplicationModule#provideFileCache(Context)}.
   */
  public static AppPreferences proxyProvideCache(ApplicationModule instance,
      Provider<Context> contextProvider) {
    return provideCache(instance, contextProvider.get());
  }

  public static AppPreferences provideCache(ApplicationModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideFileCache(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
