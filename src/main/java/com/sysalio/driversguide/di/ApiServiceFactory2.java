/*
 * Supplies a PrivacyPolicyApi by taking a Retrofit from its provider and passing it to
 * NetworkModule.provideDealerApi. Nothing is cached, so each get resolves the Retrofit provider
 * again and calls the module again.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.net.PrivacyPolicyApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceFactory2 implements Factory<PrivacyPolicyApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceFactory2(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PrivacyPolicyApi get() {
    // Same path as the static helpers, which take the module and provider explicitly and can be
    // used without a factory instance.
    return proxyProvideApiService(module, retrofitProvider);
  }

  public static ApiServiceFactory2 create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiServiceFactory2(module, retrofitProvider);
  }

  public static PrivacyPolicyApi proxyProvideApiService(NetworkModule instance,
      Provider<Retrofit> retrofitProvider) {
    return provideApiService(instance, retrofitProvider.get());
  }

  public static PrivacyPolicyApi provideApiService(NetworkModule instance, Retrofit retrofit) {
    // A null from provideDealerApi is turned into a NullPointerException with this message instead
    // of being returned.
    return Preconditions.checkNotNull(
        instance.provideDealerApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
