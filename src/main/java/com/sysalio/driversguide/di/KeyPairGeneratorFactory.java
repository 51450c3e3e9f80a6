/*
 * Supplies a java.security KeyPairGenerator from KeyStoreHelper.createKeyPairGenerator. get() and
 * the static proxy both end in provideKeyPairGenerator, which throws a NullPointerException with
 * the @Provides message if the helper returns null. Each get() asks the helper again, so whether
 * generators are shared is decided there.
 */
package com.sysalio.driversguide.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.KeyPairGenerator;

public final class KeyPairGeneratorFactory implements Factory<KeyPairGenerator> {
  private final KeyStoreHelper module;

  public KeyPairGeneratorFactory(KeyStoreHelper module) {
    this.module = module;
  }

  @Override
  public KeyPairGenerator get() {
    return proxyProvideKeyPairGenerator(module);
  }

  public static KeyPairGeneratorFactory create(KeyStoreHelper module) {
    return new KeyPairGeneratorFactory(module);
  }

  public static KeyPairGenerator proxyProvideKeyPairGenerator(KeyStoreHelper instance) {
    return provideKeyPairGenerator(instance);
  }

  public static KeyPairGenerator provideKeyPairGenerator(KeyStoreHelper instance) {
    return Preconditions.checkNotNull(instance.createKeyPairGenerator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
