package com.sysalio.driversguide.di;

import android.content.Context;
import android.content.SharedPreferences;

import g.a.b;
import g.a.c;

import i.a.a;

/**
 * Provider for shared preferences built by the application module from a context.
 */
public final class PreferencesProviderFactory implements b<SharedPreferences> {
  private final ApplicationModule module;

  private final a<Context> contextProvider;

  public PreferencesProviderFactory(ApplicationModule module, a<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return proxyProvidePreferences(module, contextProvider);
  }

  public static PreferencesProviderFactory create(
      ApplicationModule module, a<Context> contextProvider) {
    return new PreferencesProviderFactory(module, contextProvider);
  }

  /**
   * Proxies {@link ApplicationModule#provideSharedPreferences(Context)}.
   */
  public static SharedPreferences proxyProvidePreferences(ApplicationModule instance,
      a<Context> contextProvider) {
    return providePreferences(instance, contextProvider.get());
  }

  /**
   * The context is resolved on every call; a null preferences object fails here with the message
   * below.
   */
  public static SharedPreferences providePreferences(ApplicationModule instance, Context context) {
    return c.a(instance.provideSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
