package com.sysalio.driversguidecore.util

import gd.d0_2
import ke.a_2
import java.io.IOException

/**
 * OkHttpResponseException is an exception that carries the HTTP response that caused it.
 */
class OkHttpResponseException(
    message: String
) : IOException(message) {

    private var response: d0_2? = null
    private var requestInfo: String? = null

    /**
     * Yields -1 when no response has been attached to this exception.
     */
    val statusCode: Int
        get() = response?.q() ?: -1

    companion object Factory {
        /**
         * Factory function to create a new [OkHttpResponseException] instance
         *
         * @param response The response that caused the exception
         * @param requestInfo [String] that describes the failed call
         */
        fun create(response: d0_2, requestInfo: String?): OkHttpResponseException {
            // The response text always goes into the message, and the body is added when it can be
            // read.
            var message = "OkHttpResponse: $response"
            val body = response.a()
            if (body != null) {
                try {
                    // Reading the body may throw, for example on an already consumed stream; the
                    // exception is then still built without the body.
                    message += "\nResponseBody:\n" + body.D()
                } catch (e: Exception) {
                    a_2.h("newException() failure: no action required here, move on: $e")
                }
            }

            // Response and request info are set after construction because the constructor accepts
            // only the message.
            return OkHttpResponseException(message).apply {
                setResponse(this, response)
                setRequestInfo(this, requestInfo)
            }
        }

        private fun setResponse(exception: OkHttpResponseException, response: d0_2?) {
            exception.response = response
        }

        private fun setRequestInfo(exception: OkHttpResponseException, requestInfo: String?) {
            exception.requestInfo = requestInfo
        }
    }
}
