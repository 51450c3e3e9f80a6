package com.sysalio.driversguide.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the com.google.gson.e_2 instance from ApplicationModule.provideGson. No caching is done
 * in this factory.
 */
public final class GsonFactory implements Factory<com.google.gson.e_2> {
  private final ApplicationModule module;

  public GsonFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public com.google.gson.e_2 get() {
    return proxyProvideGson(module);
  }

  public static GsonFactory create(ApplicationModule module) {
    return new GsonFactory(module);
  }

  public static com.google.gson.e_2 proxyProvideGson(ApplicationModule instance) {
    return provideGson(instance);
  }

  public static com.google.gson.e_2 provideGson(ApplicationModule instance) {
    // The binding is non-null, so a null result from the module throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
