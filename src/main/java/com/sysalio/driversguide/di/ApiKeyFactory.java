/*
 * Dagger factory that turns the ApiSettings from its provider into a String by calling
 * AuthModule.manualBaseUrl, with get() going through provideInstance and then proxyProvideApiKey.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.database.batch.ApiSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiKeyFactory implements Factory<String> {
  private final AuthModule module;

  private final Provider<ApiSettings> dataStoreProvider;

  public ApiKeyFactory(AuthModule module, Provider<ApiSettings> dataStoreProvider) {
    this.module = module;
    this.dataStoreProvider = dataStoreProvider;
  }

  public static ApiKeyFactory create(AuthModule module,
      Provider<ApiSettings> dataStoreProvider) {
    return new ApiKeyFactory(module, dataStoreProvider);
  }

  public static String provideInstance(AuthModule module,
      Provider<ApiSettings> dataStoreProvider) {
    return proxyProvideApiKey(module, dataStoreProvider.get());
  }

  public static String proxyProvideApiKey(AuthModule instance,
      ApiSettings dataStorage) {
    // A null from manualBaseUrl is not passed on: checkNotNull throws a NullPointerException
    // carrying this message, so consumers of the String never receive null.
    return Preconditions.checkNotNull(instance.manualBaseUrl(dataStorage), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    return provideInstance(module, dataStoreProvider);
  }
}
