/*
 * Builds a PrivacyConsentManager through NetworkModule.provideSyncManager from a PrivacyPolicyApi,
 * a PrivacyPolicyStore and an Android Context. The PrivacyPolicyApi is the type ApiServiceFactory2
 * yields. Each get resolves all three providers and calls the module, with no caching in this
 * factory.
 */
package com.sysalio.driversguide.di;

import android.content.Context;

import com.sysalio.driversguide.account.PrivacyConsentManager;
import com.sysalio.driversguide.manual.PrivacyPolicyStore;
import com.sysalio.driversguide.net.PrivacyPolicyApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceRepositoryFactory implements Factory<PrivacyConsentManager> {
  private final NetworkModule module;

  /**
   * Despite its name, this provider yields the PrivacyPolicyApi that becomes the first argument of
   * provideSyncManager.
   */
  private final Provider<PrivacyPolicyApi> viewModelProvider;

  private final Provider<PrivacyPolicyStore> localDataProvider;

  private final Provider<Context> contextProvider;

  public ServiceRepositoryFactory(NetworkModule module,
      Provider<PrivacyPolicyApi> viewModelProvider,
      Provider<PrivacyPolicyStore> localDataProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.viewModelProvider = viewModelProvider;
    this.localDataProvider = localDataProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PrivacyConsentManager get() {
    return proxyProvideServiceRepository(module, viewModelProvider, localDataProvider, contextProvider);
  }

  public static ServiceRepositoryFactory create(NetworkModule module,
      Provider<PrivacyPolicyApi> viewModelProvider,
      Provider<PrivacyPolicyStore> localDataProvider, Provider<Context> contextProvider) {
    return new ServiceRepositoryFactory(module, viewModelProvider, localDataProvider, contextProvider);
  }

  public static PrivacyConsentManager proxyProvideServiceRepository(NetworkModule instance,
      Provider<PrivacyPolicyApi> viewModelProvider,
      Provider<PrivacyPolicyStore> localDataProvider, Provider<Context> contextProvider) {
    // Arguments resolve left to right: the PrivacyPolicyApi first, then the PrivacyPolicyStore,
    // then the Context. All are fetched anew on each call.
    return provideServiceRepository(instance, viewModelProvider.get(), localDataProvider.get(), contextProvider.get());
  }

  public static PrivacyConsentManager provideServiceRepository(NetworkModule instance,
      PrivacyPolicyApi privacyPolicyApi, PrivacyPolicyStore privacyPolicyStore,
      Context context) {
    // A null from provideSyncManager fails here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideSyncManager(privacyPolicyApi, privacyPolicyStore, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
