/*
 * Dagger factory for the TokenApi service: each get() takes the Retrofit from its provider and has
 * NetworkModule.provideVehicleApi call Retrofit.create on it, giving a new proxy per call.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.net.TokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class VehicleApiFactory implements Factory<TokenApi> {
  private final NetworkModule module;

  /**
   * The NetworkModule Retrofit builder that feeds this provider decides the interceptors and
   * converter that TokenApi calls use, for example the GcdmAuthInterceptor chain or the
   * AuthInterceptor chain.
   */
  private final Provider<Retrofit> retrofitProvider;

  public VehicleApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static VehicleApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new VehicleApiFactory(module, retrofitProvider);
  }

  public static TokenApi provideInstance(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideVehicleApi(module, retrofitProvider.get());
  }

  public static TokenApi proxyProvideVehicleApi(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideVehicleApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public TokenApi get() {
    return provideInstance(module, retrofitProvider);
  }
}
