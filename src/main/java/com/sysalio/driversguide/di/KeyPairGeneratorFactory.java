package com.sysalio.driversguide.di;

import g.a.b;
import g.a.c;

import java.security.KeyPairGenerator;

/**
 * Provider for the key pair generator from the key store helper.
 */
public final class KeyPairGeneratorFactory implements b<KeyPairGenerator> {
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

  /**
   * A null generator from the helper fails here with the message below.
   */
  public static KeyPairGenerator provideKeyPairGenerator(KeyStoreHelper instance) {
    return c.a(instance.createKeyPairGenerator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
