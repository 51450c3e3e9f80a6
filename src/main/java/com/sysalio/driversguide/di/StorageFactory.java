/*
 * Builds a ManualsDatabaseHelper from an Android Context through
 * ApplicationModule.provideDataStore. The helper is the type ClientSessionFactory and
 * PreferencesFactory2 consume. Each get resolves the Context and calls the module again.
 */
package com.sysalio.driversguide.di;

import android.content.Context;

import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageFactory implements Factory<ManualsDatabaseHelper> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public StorageFactory(ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ManualsDatabaseHelper get() {
    return proxyProvideStorage(module, contextProvider);
  }

  public static StorageFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new StorageFactory(module, contextProvider);
  }

  public static ManualsDatabaseHelper proxyProvideStorage(ApplicationModule instance,
      Provider<Context> contextProvider) {
    // The Context is taken from its provider only when a helper is requested.
    return provideStorage(instance, contextProvider.get());
  }

  public static ManualsDatabaseHelper provideStorage(ApplicationModule instance,
      Context context) {
    // If provideDataStore returns null, a NullPointerException with this message is thrown rather
    // than a null helper being returned.
    return Preconditions.checkNotNull(
        instance.provideDataStore(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
