/*
 * Dagger factory that makes the AccountApi service by passing the Retrofit from its provider to
 * NetworkModule.provideLoginApi, which calls Retrofit.create and so yields a new proxy on each
 * get().
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.net.AccountApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceFactory implements Factory<AccountApi> {
  private final NetworkModule module;

  /**
   * Whichever Retrofit this provider yields fixes the base URL, client interceptors and converter
   * used by every AccountApi call.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceFactory(module, retrofitProvider);
  }

  public static AccountApi provideInstance(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideLoginApi(module, retrofitProvider.get());
  }

  public static AccountApi proxyProvideLoginApi(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideLoginApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AccountApi get() {
    return provideInstance(module, retrofitProvider);
  }
}
