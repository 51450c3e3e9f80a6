/*
 * Needs no other dependency, so get is a direct call into the module behind a null check.
 */
package com.sysalio.driversguide.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the com.google.gson.Gson instance from ApplicationModule.provideGson. No caching is done
 * in this factory.
 */
public final class GsonFactory implements Factory<com.google.gson.Gson> {
  private final ApplicationModule module;

  public GsonFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public com.google.gson.Gson get() {
    return proxyProvideGson(module);
  }

  public static GsonFactory create(ApplicationModule module) {
    return new GsonFactory(module);
  }

  public static com.google.gson.Gson proxyProvideGson(ApplicationModule instance) {
    // With no providers to resolve, this only forwards the module to provideGson.
    return provideGson(instance);
  }

  public static com.google.gson.Gson provideGson(ApplicationModule instance) {
    // A null from provideGson surfaces here as a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
