/*
 * Supplies a StatusApi by taking a Retrofit from its provider and passing it to
 * NetworkModule.provideConfigApi. Nothing is cached, so each get resolves the Retrofit provider
 * and calls the module again.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.net.StatusApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AuthServiceFactory implements Factory<StatusApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AuthServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StatusApi get() {
    return proxyProvideAuthService(module, retrofitProvider);
  }

  public static AuthServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AuthServiceFactory(module, retrofitProvider);
  }

  public static StatusApi proxyProvideAuthService(NetworkModule instance,
      Provider<Retrofit> retrofitProvider) {
    // The Retrofit is fetched at call time, not at construction, so the provider is only consulted
    // when a StatusApi is requested.
    return provideAuthService(instance, retrofitProvider.get());
  }

  public static StatusApi provideAuthService(NetworkModule instance, Retrofit retrofit) {
    // A null from provideConfigApi fails here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideConfigApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
