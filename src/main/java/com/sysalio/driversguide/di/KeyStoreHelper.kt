package com.sysalio.driversguide.di

import java.security.KeyPairGenerator
import java.security.KeyStore

/**
 * This instance creates a [KeyPairGenerator] and opens a [KeyStore] for use within Android Applications.
 */
class KeyStoreHelper {

    fun createKeyPairGenerator(): KeyPairGenerator {
        // The key pair is generated inside the Android key store, not in app memory.
        return KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
    }

    fun loadKeyStore(): KeyStore {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // A null load parameter opens the Android key store, which needs no input stream or
        // password.
        keyStore.load(null)
        return keyStore
    }
}
