/*
 * Supplies AuthInterceptor instances to Dagger by taking a Context, an ApiSettings and an API key
 * string from its three providers and handing them to NetworkModule.provideApiHeaders. The
 * instance method get() calls the static provideInstance, which resolves each provider once per
 * call and passes the values to proxyProvideApiHeaders; that last step rejects a null result. The
 * factory holds no result between calls, so every get() builds a new interceptor.
 */
package com.sysalio.driversguide.di;

import android.content.Context;

import com.sysalio.driversguide.database.batch.ApiSettings;
import com.sysalio.driversguide.util.AuthInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiHeadersFactory implements Factory<AuthInterceptor> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ApiSettings> dataStoreProvider;

  private final Provider<String> apiKeyProvider;

  public ApiHeadersFactory(NetworkModule module, Provider<Context> contextProvider,
      Provider<ApiSettings> dataStoreProvider, Provider<String> apiKeyProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.apiKeyProvider = apiKeyProvider;
  }

  public static ApiHeadersFactory create(NetworkModule module,
      Provider<Context> contextProvider, Provider<ApiSettings> dataStoreProvider,
      Provider<String> apiKeyProvider) {
    return new ApiHeadersFactory(module, contextProvider, dataStoreProvider, apiKeyProvider);
  }

  public static AuthInterceptor provideInstance(NetworkModule module,
      Provider<Context> contextProvider, Provider<ApiSettings> dataStoreProvider,
      Provider<String> apiKeyProvider) {
    // Java evaluates arguments left to right, so the providers are resolved in the order context,
    // settings, key, once per call; a provider that throws stops the build before the module is
    // called.
    return proxyProvideApiHeaders(module, contextProvider.get(), dataStoreProvider.get(), apiKeyProvider.get());
  }

  public static AuthInterceptor proxyProvideApiHeaders(NetworkModule instance,
      Context context, ApiSettings dataStorage, String apiKey) {
    return Preconditions.checkNotNull(instance.provideApiHeaders(context, dataStorage, apiKey), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AuthInterceptor get() {
    return provideInstance(module, contextProvider, dataStoreProvider, apiKeyProvider);
  }
}
