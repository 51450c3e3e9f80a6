/*
 * Supplies a java.security KeyStore from KeyStoreHelper.loadKeyStore, routing get() and the static
 * proxy through provideKeyStore, which rejects a null result with a NullPointerException. The
 * factory keeps no copy, so each get() calls loadKeyStore again.
 */
package com.sysalio.driversguide.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.KeyStore;

public final class KeyStoreFactory implements Factory<KeyStore> {
  private final KeyStoreHelper module;

  public KeyStoreFactory(KeyStoreHelper module) {
    this.module = module;
  }

  @Override
  public KeyStore get() {
    return proxyProvideKeyStore(module);
  }

  public static KeyStoreFactory create(KeyStoreHelper module) {
    return new KeyStoreFactory(module);
  }

  public static KeyStore proxyProvideKeyStore(KeyStoreHelper instance) {
    return provideKeyStore(instance);
  }

  public static KeyStore provideKeyStore(KeyStoreHelper instance) {
    return Preconditions.checkNotNull(instance.loadKeyStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
