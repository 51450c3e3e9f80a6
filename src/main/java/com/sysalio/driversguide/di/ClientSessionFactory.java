/*
 * Builds a CustomerStore from a ManualsDatabaseHelper and an AccountStore through
 * ApplicationModule.provideUserSession. The factory holds only the module and two providers. Each
 * get resolves both providers and calls the module again, with no caching of its own.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper;
import com.sysalio.driversguide.manual.AccountStore;
import com.sysalio.driversguide.manual.CustomerStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClientSessionFactory implements Factory<CustomerStore> {
  private final ApplicationModule module;

  private final Provider<ManualsDatabaseHelper> storageProvider;

  private final Provider<AccountStore> settingsProvider;

  public ClientSessionFactory(ApplicationModule module,
      Provider<ManualsDatabaseHelper> storageProvider, Provider<AccountStore> settingsProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public CustomerStore get() {
    return proxyProvideClientSession(module, storageProvider, settingsProvider);
  }

  public static ClientSessionFactory create(ApplicationModule module,
      Provider<ManualsDatabaseHelper> storageProvider, Provider<AccountStore> settingsProvider) {
    return new ClientSessionFactory(module, storageProvider, settingsProvider);
  }

  public static CustomerStore proxyProvideClientSession(ApplicationModule instance,
      Provider<ManualsDatabaseHelper> storageProvider, Provider<AccountStore> settingsProvider) {
    // Java evaluates arguments left to right, so the storage provider is resolved before the
    // settings provider. Both are fetched anew on every call.
    return provideClientSession(instance, storageProvider.get(), settingsProvider.get());
  }

  public static CustomerStore provideClientSession(ApplicationModule instance,
      ManualsDatabaseHelper storage, AccountStore settings) {
    // If provideUserSession returns null, a NullPointerException with this message is thrown and
    // no CustomerStore is handed out.
    return Preconditions.checkNotNull(
        instance.provideUserSession(storage, settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
