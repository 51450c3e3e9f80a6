/*
 * An OkHttp interceptor that sets the Authorization header on each outgoing request to the Basic
 * header AuthHeaderFactory builds for the configured environment, replacing any existing value.
 */
package com.sysalio.driversguide.util

import com.sysalio.driversguide.database.batch.ApiSettings
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(gcdmBaseUrl: String, private val environment: ApiSettings.Environment) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val newRequest = chain.request().newBuilder()
      .header("Authorization", authorizationHeader(environment))
    // The incoming request stays as it was, and only the rebuilt copy is passed on down the chain.
    return chain.proceed(newRequest.build())
  }

  private fun authorizationHeader(environment: ApiSettings.Environment): String =
      AuthHeaderFactory.buildAuthHeader(environment)
}
