/*
 * Dagger factory for Brand that calls NetworkModule.provideDataSource on each get(); that method
 * returns the shared Brands.defaultBrand, so every call yields the same object.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.model.data.Brand;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataSourceFactory implements Factory<Brand> {
  private final NetworkModule module;

  public DataSourceFactory(NetworkModule module) {
    this.module = module;
  }

  public static DataSourceFactory create(NetworkModule module) {
    return new DataSourceFactory(module);
  }

  public static Brand provideInstance(NetworkModule module) {
    return proxyProvideDataSource(module);
  }

  public static Brand proxyProvideDataSource(NetworkModule instance) {
    // Throws a NullPointerException with this message if Brands.defaultBrand is still null when it
    // is requested.
    return Preconditions.checkNotNull(instance.provideDataSource(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Brand get() {
    return provideInstance(module);
  }
}
