/*
 * Supplies the SharedPreferences from ApplicationModule.provideSharedPreferences, using the
 * Context that contextProvider returns on each get(). The static create, proxy and provide methods
 * let callers build the factory or skip it. Every route ends in providePreferences, which rejects
 * a null result with a NullPointerException.
 */
package com.sysalio.driversguide.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesProviderFactory implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public PreferencesProviderFactory(ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return proxyProvidePreferences(module, contextProvider);
  }

  public static PreferencesProviderFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new PreferencesProviderFactory(module, contextProvider);
  }

  /**
   * Proxies {@link ApplicationModule#provideSharedPreferences(Context)}.
   */
  public static SharedPreferences proxyProvidePreferences(ApplicationModule instance,
      Provider<Context> contextProvider) {
    // The Context is fetched before the module call; which preferences it opens is left to
    // provideSharedPreferences.
    return providePreferences(instance, contextProvider.get());
  }

  public static SharedPreferences providePreferences(ApplicationModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
