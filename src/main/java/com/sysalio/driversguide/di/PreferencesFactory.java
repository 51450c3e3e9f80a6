/*
 * Supplies a PrivacyPolicyStore from ApplicationModule.providePreferenceStore, combining
 * SharedPreferences and a Gson instance drawn from two providers. get() routes through
 * proxyProvidePreferenceStore, which reads both providers on every call, preferences first and
 * then Gson. providePreferenceStore then rejects a null result with a NullPointerException
 * carrying the @Provides message.
 */
package com.sysalio.driversguide.di;

import android.content.SharedPreferences;

import com.sysalio.driversguide.manual.PrivacyPolicyStore;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesFactory implements Factory<PrivacyPolicyStore> {
  private final ApplicationModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Gson> gsonProvider;

  public PreferencesFactory(ApplicationModule module, Provider<SharedPreferences> preferencesProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PrivacyPolicyStore get() {
    return proxyProvidePreferenceStore(module, preferencesProvider, gsonProvider);
  }

  public static PreferencesFactory create(
      ApplicationModule module, Provider<SharedPreferences> preferencesProvider, Provider<Gson> gsonProvider) {
    return new PreferencesFactory(module, preferencesProvider, gsonProvider);
  }

  /**
   * Proxies {@link ApplicationModule#providePreferenceStore(SharedPreferences, Gson)}.
   */
  public static PrivacyPolicyStore proxyProvidePreferenceStore(ApplicationModule instance,
      Provider<SharedPreferences> preferencesProvider, Provider<Gson> gsonProvider) {
    // Both providers are resolved before the module is called, so a failure in either one ends the
    // call before providePreferenceStore runs.
    return providePreferenceStore(instance, preferencesProvider.get(), gsonProvider.get());
  }

  public static PrivacyPolicyStore providePreferenceStore(ApplicationModule instance, SharedPreferences preferences, Gson gson) {
    return Preconditions.checkNotNull(instance.providePreferenceStore (preferences, gson ), "Cannot return null from a non-@Nullable @Provides method");
  }
}
