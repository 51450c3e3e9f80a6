/*
 * Builds a VehicleInfoLoader from five dependencies through
 * NetworkModule.provideServiceRepository: a Brand, an HttpClientFactory, a StatusApi, a Boolean
 * flag and an AccountManager. The factory only stores the module and the five providers. Each get
 * resolves every provider in turn and calls the module once, with no caching here.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.account.AccountManager;
import com.sysalio.driversguide.net.HttpClientFactory;
import com.sysalio.driversguide.net.StatusApi;
import com.sysalio.driversguide.net.VehicleInfoLoader;
import com.sysalio.driversguide.model.data.Brand;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataRepositoryFactory implements Factory<VehicleInfoLoader> {
  private final NetworkModule module;

  private final Provider<Brand> dataSourceProvider;

  private final Provider<HttpClientFactory> mapperProvider;

  private final Provider<StatusApi> apiProvider;

  /**
   * Supplies the Boolean that is unboxed into the boolean flag argument of
   * provideServiceRepository.
   */
  private final Provider<Boolean> flagProvider;

  private final Provider<AccountManager> configProvider;

  public DataRepositoryFactory(NetworkModule module, Provider<Brand> dataSourceProvider,
      Provider<HttpClientFactory> mapperProvider, Provider<StatusApi> apiProvider,
      Provider<Boolean> flagProvider, Provider<AccountManager> configProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
    this.mapperProvider = mapperProvider;
    this.apiProvider = apiProvider;
    this.flagProvider = flagProvider;
    this.configProvider = configProvider;
  }

  @Override
  public VehicleInfoLoader get() {
    return proxyProvideDataRepository(module, dataSourceProvider, mapperProvider, apiProvider, flagProvider, configProvider);
  }

  public static DataRepositoryFactory create(NetworkModule module,
      Provider<Brand> dataSourceProvider, Provider<HttpClientFactory> mapperProvider,
      Provider<StatusApi> apiProvider, Provider<Boolean> flagProvider,
      Provider<AccountManager> configProvider) {
    return new DataRepositoryFactory(module, dataSourceProvider, mapperProvider, apiProvider, flagProvider, configProvider);
  }

  public static VehicleInfoLoader proxyProvideDataRepository(NetworkModule instance,
      Provider<Brand> dataSourceProvider, Provider<HttpClientFactory> mapperProvider,
      Provider<StatusApi> apiProvider, Provider<Boolean> flagProvider,
      Provider<AccountManager> configProvider) {
    // Providers are resolved left to right: Brand, HttpClientFactory, StatusApi, flag,
    // AccountManager. If flagProvider yields null, unboxing into the primitive parameter throws a
    // NullPointerException before the module is called.
    return provideDataRepository(instance, dataSourceProvider.get(), mapperProvider.get(), apiProvider.get(), flagProvider.get(), configProvider.get());
  }

  public static VehicleInfoLoader provideDataRepository(NetworkModule instance, Brand brand,
      HttpClientFactory httpClientFactory, StatusApi statusApi, boolean flag,
      AccountManager accountManager) {
    // A null from provideServiceRepository is rejected with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        instance.provideServiceRepository(brand, httpClientFactory, statusApi, flag, accountManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
