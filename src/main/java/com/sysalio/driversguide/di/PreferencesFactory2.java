/*
 * Builds a ManualStore from a ManualsDatabaseHelper through
 * ApplicationModule.provideStorageProvider. The helper is the type StorageFactory yields. Each get
 * resolves the storage provider and calls the module again, with nothing cached.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper;
import com.sysalio.driversguide.manual.ManualStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesFactory2 implements Factory<ManualStore> {
  private final ApplicationModule module;

  private final Provider<ManualsDatabaseHelper> storageProvider;

  public PreferencesFactory2(ApplicationModule module,
      Provider<ManualsDatabaseHelper> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  @Override
  public ManualStore get() {
    return proxyProvidePreferences(module, storageProvider);
  }

  public static PreferencesFactory2 create(ApplicationModule module,
      Provider<ManualsDatabaseHelper> storageProvider) {
    return new PreferencesFactory2(module, storageProvider);
  }

  public static ManualStore proxyProvidePreferences(ApplicationModule instance,
      Provider<ManualsDatabaseHelper> storageProvider) {
    // The database helper is fetched from its provider at call time, not when the factory is
    // created.
    return providePreferences(instance, storageProvider.get());
  }

  public static ManualStore providePreferences(ApplicationModule instance,
      ManualsDatabaseHelper storage) {
    // If provideStorageProvider returns null, a NullPointerException with this message is thrown
    // instead of a ManualStore being returned.
    return Preconditions.checkNotNull(
        instance.provideStorageProvider(storage), "Cannot return null from a non-@Nullable @Provides method");
  }
}
