/*
 * Dagger factory for BookmarkStore: each get() resolves a ManualsDatabaseHelper and has
 * ApplicationModule.provideSettingsStore wrap it in a new BookmarkStore.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper;
import com.sysalio.driversguide.manual.BookmarkStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsStoreFactory implements Factory<BookmarkStore> {
  private final ApplicationModule module;

  /**
   * Yields the helper passed to the BookmarkStore constructor; ApplicationModule.provideDataStore
   * makes a new helper per call, so whether stores share one helper depends on how this provider
   * is bound.
   */
  private final Provider<ManualsDatabaseHelper> preferenceHelperProvider;

  public SettingsStoreFactory(ApplicationModule module,
      Provider<ManualsDatabaseHelper> preferenceHelperProvider) {
    this.module = module;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  public static SettingsStoreFactory create(ApplicationModule module,
      Provider<ManualsDatabaseHelper> preferenceHelperProvider) {
    return new SettingsStoreFactory(module, preferenceHelperProvider);
  }

  public static BookmarkStore provideInstance(ApplicationModule module,
      Provider<ManualsDatabaseHelper> preferenceHelperProvider) {
    return proxyProvideSettingsStore(module, preferenceHelperProvider.get());
  }

  public static BookmarkStore proxyProvideSettingsStore(ApplicationModule instance,
      ManualsDatabaseHelper preferenceHelper) {
    // checkNotNull turns a null from the module into a NullPointerException with this message, so
    // a null is never injected.
    return Preconditions.checkNotNull(instance.provideSettingsStore(preferenceHelper), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BookmarkStore get() {
    return provideInstance(module, preferenceHelperProvider);
  }
}
