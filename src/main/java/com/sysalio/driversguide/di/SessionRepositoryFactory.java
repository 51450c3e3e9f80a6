/*
 * Supplies AccountManager objects by gathering eight dependencies (a Context, the TokenStore, the
 * AccountApi and TokenApi services, the CustomerStore, AccountStore and PrivacyPolicyStore, and a
 * ManualStore) and handing them to NetworkModule.provideSessionRepository. get() passes all nine
 * fields to the static provideInstance, which resolves each provider exactly once, left to right,
 * and forwards the values to proxyProvideSessionRepository for the null check. Because the
 * providers are resolved on every get(), whether these dependencies are shared between calls
 * depends on what the providers return; the factory keeps no AccountManager.
 */
package com.sysalio.driversguide.di;

import android.content.Context;

import com.sysalio.driversguide.account.AccountManager;
import com.sysalio.driversguide.account.TokenStore;
import com.sysalio.driversguide.manual.AccountStore;
import com.sysalio.driversguide.manual.CustomerStore;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.manual.PrivacyPolicyStore;
import com.sysalio.driversguide.net.AccountApi;
import com.sysalio.driversguide.net.TokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionRepositoryFactory implements Factory<AccountManager> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<TokenStore> secureStorageProvider;

  private final Provider<AccountApi> loginApiProvider;

  private final Provider<TokenApi> vehicleApiProvider;

  private final Provider<CustomerStore> userSessionProvider;

  private final Provider<AccountStore> tokenStoreProvider;

  private final Provider<PrivacyPolicyStore> preferenceStoreProvider;

  private final Provider<ManualStore> storageProvider;

  /**
   * All eight provider types are distinct, so a reordering in these positional parameter lists
   * fails to compile rather than wiring the wrong object.
   */
  public SessionRepositoryFactory(NetworkModule module, Provider<Context> contextProvider,
      Provider<TokenStore> secureStorageProvider, Provider<AccountApi> loginApiProvider,
      Provider<TokenApi> vehicleApiProvider, Provider<CustomerStore> userSessionProvider,
      Provider<AccountStore> tokenStoreProvider,
      Provider<PrivacyPolicyStore> preferenceStoreProvider,
      Provider<ManualStore> storageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.secureStorageProvider = secureStorageProvider;
    this.loginApiProvider = loginApiProvider;
    this.vehicleApiProvider = vehicleApiProvider;
    this.userSessionProvider = userSessionProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.storageProvider = storageProvider;
  }

  public static SessionRepositoryFactory create(NetworkModule module,
      Provider<Context> contextProvider, Provider<TokenStore> secureStorageProvider,
      Provider<AccountApi> loginApiProvider, Provider<TokenApi> vehicleApiProvider,
      Provider<CustomerStore> userSessionProvider,
      Provider<AccountStore> tokenStoreProvider,
      Provider<PrivacyPolicyStore> preferenceStoreProvider,
      Provider<ManualStore> storageProvider) {
    return new SessionRepositoryFactory(module, contextProvider, secureStorageProvider, loginApiProvider, vehicleApiProvider, userSessionProvider, tokenStoreProvider, preferenceStoreProvider, storageProvider);
  }

  public static AccountManager provideInstance(NetworkModule module,
      Provider<Context> contextProvider, Provider<TokenStore> secureStorageProvider,
      Provider<AccountApi> loginApiProvider, Provider<TokenApi> vehicleApiProvider,
      Provider<CustomerStore> userSessionProvider,
      Provider<AccountStore> tokenStoreProvider,
      Provider<PrivacyPolicyStore> preferenceStoreProvider,
      Provider<ManualStore> storageProvider) {
    // Any construction work behind the eight providers happens here, before the module method
    // runs; if one provider throws, the providers after it in this list are never resolved.
    return proxyProvideSessionRepository(module, contextProvider.get(), secureStorageProvider.get(), loginApiProvider.get(), vehicleApiProvider.get(), userSessionProvider.get(), tokenStoreProvider.get(), preferenceStoreProvider.get(), storageProvider.get());
  }

  public static AccountManager proxyProvideSessionRepository(
      NetworkModule instance, Context context,
      TokenStore store, AccountApi loginApi,
      TokenApi vehicleApi, CustomerStore preferences,
      AccountStore storage, PrivacyPolicyStore settingsStore,
      ManualStore storageProvider) {
    // A null AccountManager triggers a NullPointerException with this message; with NetworkModule
    // as shown, the method returns a newly constructed AccountManager.
    return Preconditions.checkNotNull(instance.provideSessionRepository(context, store, loginApi, vehicleApi, preferences, storage, settingsStore, storageProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AccountManager get() {
    return provideInstance(module, contextProvider, secureStorageProvider, loginApiProvider, vehicleApiProvider, userSessionProvider, tokenStoreProvider, preferenceStoreProvider, storageProvider);
  }
}
