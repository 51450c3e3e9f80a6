/*
 * Supplies TokenStore objects by taking a Context, a KeyPairGenerator and a KeyStore from three
 * providers and passing them to NetworkModule.provideSecureStorage. Calls go from get() to
 * provideInstance to proxyProvideSecureStorageHelper, with the providers resolved once per call in
 * the order context, generator, store. The factory keeps no TokenStore, so each get() returns
 * whatever the module builds, which with NetworkModule as shown is a new object each time.
 */
package com.sysalio.driversguide.di;

import android.content.Context;

import com.sysalio.driversguide.account.TokenStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.KeyPairGenerator;
import java.security.KeyStore;

import javax.inject.Provider;

public final class KeyStoreHelperFactory implements Factory<TokenStore> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<KeyPairGenerator> keyPairGeneratorProvider;

  private final Provider<KeyStore> keyStoreProvider;

  public KeyStoreHelperFactory(NetworkModule module, Provider<Context> contextProvider,
      Provider<KeyPairGenerator> keyPairGeneratorProvider, Provider<KeyStore> keyStoreProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.keyPairGeneratorProvider = keyPairGeneratorProvider;
    this.keyStoreProvider = keyStoreProvider;
  }

  public static KeyStoreHelperFactory create(NetworkModule module,
      Provider<Context> contextProvider, Provider<KeyPairGenerator> keyPairGeneratorProvider,
      Provider<KeyStore> keyStoreProvider) {
    return new KeyStoreHelperFactory(module, contextProvider, keyPairGeneratorProvider, keyStoreProvider);
  }

  public static TokenStore provideInstance(NetworkModule module,
      Provider<Context> contextProvider, Provider<KeyPairGenerator> keyPairGeneratorProvider,
      Provider<KeyStore> keyStoreProvider) {
    return proxyProvideSecureStorageHelper(module, contextProvider.get(), keyPairGeneratorProvider.get(), keyStoreProvider.get());
  }

  public static TokenStore proxyProvideSecureStorageHelper(NetworkModule instance,
      Context context, KeyPairGenerator generator, KeyStore store) {
    // The module reorders the last two values when it constructs, calling new TokenStore(context,
    // store, generator), so this call must keep the (context, generator, store) order of
    // provideSecureStorage's own parameters.
    return Preconditions.checkNotNull(instance.provideSecureStorage(context, generator, store), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public TokenStore get() {
    return provideInstance(module, contextProvider, keyPairGeneratorProvider, keyStoreProvider);
  }
}
