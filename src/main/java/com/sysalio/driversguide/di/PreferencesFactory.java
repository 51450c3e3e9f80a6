package com.sysalio.driversguide.di;

import android.content.SharedPreferences;

import com.sysalio.driversguide.manual.PrivacyPolicyStore;
import com.google.gson.e_2;

import g.a.b;
import g.a.c;

import i.a.a;

/**
 * Provider for the privacy policy store, built from shared preferences and a Gson instance.
 */
public final class PreferencesFactory implements b<PrivacyPolicyStore> {
  private final ApplicationModule module;

  private final a<SharedPreferences> preferencesProvider;

  private final a<e_2> gsonProvider;

  /**
   * Both dependencies are held as providers and resolved lazily, only when get() is called.
   */
  public PreferencesFactory(ApplicationModule module, a<SharedPreferences> preferencesProvider, a<e_2> gsonProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PrivacyPolicyStore get() {
    return proxyProvidePreferenceStore(module, preferencesProvider, gsonProvider);
  }

  public static PreferencesFactory create(
      ApplicationModule module, a<SharedPreferences> preferencesProvider, a<e_2> gsonProvider) {
    return new PreferencesFactory(module, preferencesProvider, gsonProvider);
  }

  /**
   * Proxies {@link ApplicationModule#providePreferenceStore(SharedPreferences, e_2)}.
   */
  public static PrivacyPolicyStore proxyProvidePreferenceStore(ApplicationModule instance,
      a<SharedPreferences> preferencesProvider, a<e_2> gsonProvider) {
    return providePreferenceStore(instance, preferencesProvider.get(), gsonProvider.get());
  }

  /**
   * The module result must be non-null; a null fails here with the message below instead of
   * reaching the caller.
   */
  public static PrivacyPolicyStore providePreferenceStore(ApplicationModule instance, SharedPreferences preferences, e_2 gson) {
    return c.a(instance.providePreferenceStore (preferences, gson ), "Cannot return null from a non-@Nullable @Provides method");
  }
}
