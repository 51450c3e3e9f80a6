package com.sysalio.driversguide.util

import com.sysalio.driversguide.account.TokenStore
import com.sysalio.driversguide.analytics.AnalyticsEvent2
import com.sysalio.driversguide.analytics.AnalyticsTracker
import com.sysalio.driversguide.analytics.LogLevel
import com.sysalio.driversguide.net.TokenApi
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.HttpException
import timber.log.Timber
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.NoSuchPaddingException

/**
 * Interceptor that authorizes requests and refreshes the authentication token when the session
 * has expired or a request is rejected
 */
class GcdmAuthInterceptor(
    private val accessTokenStore: TokenStore, private val authService: TokenApi,
) : Interceptor {

    /**
     * Serializes token refreshes across concurrent requests that share this interceptor.
     */
    private val lock = Any()

    override fun intercept(chain: Interceptor.Chain): Response {
        val initialRequest = chain.request()
        // Token the request was sent with, compared later to detect a refresh by another request
        val requestAccessToken = accessTokenStore.getAccessToken()
        val requestBuilder = initialRequest.newBuilder()
        // When the session has expired, the token is refreshed before sending, while holding the
        // lock. A null result becomes NullResponseException.
        if (accessTokenStore.isSessionExpired()) {
            synchronized(lock) {
                return proceedWithRefresh(chain, requestBuilder)
                    ?: throw NullResponseException()
            }
        } else {
            requestBuilder.header("Authorization",
                                  accessTokenStore.getAuthorizationHeader())
            val nextRequest = requestBuilder.build()
            try {
                val res = chain.proceed(nextRequest)
                // If another request changed the token meanwhile, the original 401 response is
                // returned unchanged.
                if (res.code == 401) {
                    // Only refresh the token if no one else has already refreshed the token
                    synchronized(lock) {
                        if (accessTokenStore.getAccessToken() == requestAccessToken) {
                            // the refused response must be closed before the chain makes the retry
                            res.close()
                            return proceedWithRefresh(chain, requestBuilder)
                                ?: throw NullResponseException()
                        }
                    }
                }
                return res
            } catch (e: IOException) {
                Timber.e(e)
                // Only refresh the token if no one else has already refreshed the token
                synchronized(lock) {
                    if (accessTokenStore.getAccessToken() == requestAccessToken) {
                        return proceedWithRefresh(chain, requestBuilder)
                            ?: throw e
                    }
                }
                // Reached only when the request failed with an IOException and another request had
                // already changed the token.
                Timber.e("No exception but GcdmAuthInterceptor has failed to return a response (this should be impossible)")
                throw e
            }
        }
    }

    private fun proceedWithRefresh(
        chain: Interceptor.Chain, requestBuilder: Request.Builder,
    ): Response? {
        // Throws a network IOException; returns null on any other refresh failure. Stored tokens
        // are cleared on a 401 after the retry, or on a 400 or 401 from the refresh call.
        return try {
            val res = refreshAndProceed(chain, requestBuilder)
            if (res.code == 401) {
                clearSession()
            }
            res
        } catch (t: Throwable) {
            AnalyticsTracker.dispatch(AnalyticsEvent2.RefreshRequestFailed.apply {
                data["serverError"] = "Failed to login"
                addErrorDetails(t)
                level = LogLevel.ERROR
            })
            if (t is HttpException && (t.code() == 400 || t.code() == 401)) {
                clearSession()
            }
            // A network failure stays an IOException (blockingGet wraps it in a RuntimeException).
            (t as? IOException ?: t.cause as? IOException)?.let { throw it }
            null
        }
    }

    /**
     * Assumes current thread holds [lock]
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    private fun refreshAndProceed(
        chain: Interceptor.Chain, requestBuilder: Request.Builder,
    ): Response {
        AnalyticsTracker.dispatch(AnalyticsEvent2.ReceivedRefreshRequest)
        // Blocks the calling thread until the refresh completes.
        val updatedToken = authService.refreshToken(accessTokenStore.getRefreshToken()).blockingGet()
        // Tokens are stored before the retry, so threads waiting on the lock see a changed token
        // and skip their own refresh.
        accessTokenStore.storeTokens(updatedToken)
        // header() replaces the existing Authorization value rather than adding a second one.
        requestBuilder.header("Authorization", accessTokenStore.getAuthorizationHeader())
        val newRequest = requestBuilder.build()
        AnalyticsTracker.dispatch(AnalyticsEvent2.RefreshRequestComplete)
        return chain.proceed(newRequest)
    }

    private fun clearSession() {
        accessTokenStore.clear()
    }

    class NullResponseException :
        Exception("The response returned by GcdmAuthInterceptor was null...")
}
