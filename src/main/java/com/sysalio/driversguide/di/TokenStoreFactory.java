/*
 * Dagger factory for AccountStore that resolves a ManualsDatabaseHelper on each get() and passes
 * it to ApplicationModule.provideTokenStore, which constructs a new AccountStore around it.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper;
import com.sysalio.driversguide.manual.AccountStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TokenStoreFactory implements Factory<AccountStore> {
  private final ApplicationModule module;

  /**
   * Helper handed to the AccountStore constructor; a new AccountStore is made on each get() even
   * when this provider returns the same helper.
   */
  private final Provider<ManualsDatabaseHelper> preferenceHelperProvider;

  public TokenStoreFactory(ApplicationModule module,
      Provider<ManualsDatabaseHelper> preferenceHelperProvider) {
    this.module = module;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  public static TokenStoreFactory create(ApplicationModule module,
      Provider<ManualsDatabaseHelper> preferenceHelperProvider) {
    return new TokenStoreFactory(module, preferenceHelperProvider);
  }

  public static AccountStore provideInstance(ApplicationModule module,
      Provider<ManualsDatabaseHelper> preferenceHelperProvider) {
    return proxyProvideTokenStore(module, preferenceHelperProvider.get());
  }

  public static AccountStore proxyProvideTokenStore(ApplicationModule instance,
      ManualsDatabaseHelper preferenceHelper) {
    // A null result stops injection with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideTokenStore(preferenceHelper), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AccountStore get() {
    return provideInstance(module, preferenceHelperProvider);
  }
}
