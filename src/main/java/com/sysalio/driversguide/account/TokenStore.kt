package com.sysalio.driversguide.account

import android.content.Context
import android.content.SharedPreferences
import android.security.KeyPairGeneratorSpec
import android.util.Base64
import com.sysalio.driversguide.net.TokenResponse
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.UnrecoverableEntryException
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.security.auth.x500.X500Principal

/**
 * Manages the secure storage of authorization token.
 */
class TokenStore(private val applicationContext: Context,
                 private val keyStore: KeyStore,
                 private val keyPairGen: KeyPairGenerator) {
    private val preferences: SharedPreferences
    private var accessToken: String? = null
    private var refreshToken: String? = null
    private var expiration = -1L

    init {
        preferences = applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // The key pair must exist before any token is encrypted or decrypted.
        ensureKeyPair()

        preferences.edit().apply {
            // The fields hold the encrypted Base64 form; tokens are decrypted only when read
            // through the getters.
            this@TokenStore.accessToken = preferences.getString(KEY_ACCESS_TOKEN, null)
            this@TokenStore.refreshToken = preferences.getString(KEY_REFRESH_TOKEN, null)
            this@TokenStore.expiration = preferences.getLong(KEY_EXPIRATION, -1L)

            apply()
        }
    }

    /**
     * Checks for encryption keys, and if none are found, generates a keypair using the KeyPairGenerator.
     * The key is created under the specified alias in the Android Key Store.
     */
    private fun ensureKeyPair() {
        // The key is generated only once, so tokens stored earlier under the same alias stay
        // decryptable.
        if (!keyStore.containsAlias(KEY_ALIAS)) {
            val startDate = Calendar.getInstance()
            val endDate = Calendar.getInstance()
            // The certificate is valid for 20 years from the moment of generation.
            endDate.add(Calendar.YEAR, 20)

            val spec = KeyPairGeneratorSpec.Builder(applicationContext)
                    .setAlias(KEY_ALIAS)
                    .setSerialNumber(BigInteger.ONE)
                    .setSubject(X500Principal("CN=$KEY_ALIAS CA Certificate"))
                    .setStartDate(startDate.time)
                    .setEndDate(endDate.time)
                    .build()

            keyPairGen.initialize(spec)
            keyPairGen.generateKeyPair()
        }
    }

    /**
     * Expiration is in epoch seconds, e.g. 1,700,000,000,000 ms / 1000 = 1,700,000,000 s. The -1
     * default is always in the past, so no stored expiry means expired.
     */
    private fun isNotExpired(): Boolean =
            expiration > Date().time / TimeUnit.SECONDS.toMillis(1)

    /**
     * Stores the authorization tokens securely.
     */
    fun storeTokens(raw: TokenResponse) {
        raw.let {
            setAccessToken(it.accessToken!!)

            // A missing refresh token in the response keeps the previously stored one.
            it.refreshToken?.let { refreshToken -> setRefreshToken(refreshToken) }

            setExpiration(it.expiresIn)
            // the token type is read but not stored
            it.tokenType
        }
    }

    /**
     * Returns the decrypted refresh token if set, or "Error".
     */
    fun getRefreshToken(): String {
        return refreshToken?.decrypt() ?: "Error"
    }

    /**
     * Encrypts and stores the given refresh token.
     */
    fun setRefreshToken(token: String) {
        refreshToken = token.encrypt()
        preferences.edit().putString(KEY_REFRESH_TOKEN, refreshToken.toString()).apply()
    }

    /**
     * Returns the decrypted access token if set, or "Error".
     */
    fun getAccessToken(): String {
        return accessToken?.decrypt() ?: "Error"
    }

    /**
     * Encrypts and stores the given access token.
     */
    fun setAccessToken(token: String) {
        accessToken = token.encrypt()
        preferences.edit().putString(KEY_ACCESS_TOKEN, accessToken.toString()).apply()
    }

    /**
     * Returns the authorization header, or empty if there is no access token.
     */
    fun getAuthorizationHeader(): String {
        val accessToken = getAccessToken()

        // A missing or unreadable token yields an empty header instead of a bare "Bearer".
        return if (accessToken != "Error") {
            "Bearer $accessToken"
        } else {
            ""
        }
    }

    /**
     * Checks whether user is already logged in or not
     */
    fun isLoggedIn(): Boolean {
        // This checks the stored encrypted value, not whether it decrypts.
        return !accessToken.isNullOrEmpty() && isNotExpired()
    }

    /**
     * Checks whether user's session is expired or not: not logged in, but a refresh token is stored.
     */
    fun isSessionExpired(): Boolean {
        // A blank refresh token counts as none.
        return !isLoggedIn() && refreshToken != null && refreshToken!!.isNotBlank()
    }


    /**
     * ENCRYPTION HELPER FUNCTIONS
     */

    /**
     * Encrypts the given String and returns a Base64-encoded encrypted String.
     *
     * @return Base64-encoded encrypted String, or an empty string on error.
     */
    private fun String.encrypt(): String {
        var encoded = ""

        try {
            // Encryption uses the certificate's public key; decryption needs the private key under
            // the same alias.
            val privateKeyEntry = keyStore.getEntry(KEY_ALIAS, null) as? KeyStore.PrivateKeyEntry
            val outputStream = ByteArrayOutputStream()

            val inCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            inCipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry?.certificate?.publicKey)
            CipherOutputStream(outputStream, inCipher).apply {
                write(toByteArray(charset("UTF-8")))
                close()
            }

            // Base64 lets the binary ciphertext be stored as a string preference.
            encoded = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
        } catch (e: KeyStoreException) {
        } catch (e: UnrecoverableEntryException) {
        } catch (e: IOException) {
        }

        // This is empty if one of the caught exceptions occurred.
        return encoded
    }

    private fun String.decrypt(): String {
        var decrypted = ""

        try {
            val privateKeyEntry = keyStore.getEntry(KEY_ALIAS, null) as? KeyStore.PrivateKeyEntry
            val outCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            outCipher.init(Cipher.DECRYPT_MODE, privateKeyEntry?.privateKey)
            val buffer = ArrayList<Byte>()
            val cipherInputStream = CipherInputStream(ByteArrayInputStream(Base64.decode(this, Base64.DEFAULT)), outCipher)
            var nextByte = cipherInputStream.read()

            // read() returns -1 at the end of the stream; every other value is a single byte.
            while (nextByte != -1) {
                buffer.add(nextByte.toByte())
                nextByte = cipherInputStream.read()
            }

            decrypted = String(buffer.toByteArray(), 0, buffer.size, Charset.forName("UTF-8"))
        } catch (e: KeyStoreException) {
        } catch (e: UnrecoverableEntryException) {
        } catch (e: IOException) {
        }

        return decrypted
    }

    /**
     * This clears memory and preferences; the key pair in the key store is kept.
     */
    fun clear() {
        accessToken = null
        refreshToken = null
        expiration = -1
        preferences.edit().apply {
            remove(KEY_ACCESS_TOKEN)
            remove(KEY_REFRESH_TOKEN)
            remove(KEY_EXPIRATION)
            apply()
        }
    }

    private fun setExpiration(value: Long) {
        // expiresIn is in seconds and is added to the current epoch seconds, e.g. 3600 +
        // 1,700,000,000 = 1,700,003,600.
        expiration = value + Date().time / TimeUnit.SECONDS.toMillis(1)
        preferences.edit().putLong(KEY_EXPIRATION, expiration).apply()
    }

    companion object {
        private const val KEY_ALIAS = "com.sysalio.driversguide"
        private const val PREF_NAME = "BMW_PREFS"
        private const val KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN"
        private const val KEY_REFRESH_TOKEN = "KEY_REFRESH_TOKEN"
        private const val KEY_EXPIRATION = "KEY_EXPIRATION"
    }
}
