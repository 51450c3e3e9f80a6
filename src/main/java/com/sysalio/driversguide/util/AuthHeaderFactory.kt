/*
 * Builds an HTTP Basic Authorization header value by putting "Basic " before the credentials
 * string that ApiSettings returns for an environment.
 */
package com.sysalio.driversguide.util

import com.sysalio.driversguide.database.batch.ApiSettings

class AuthHeaderFactory {
  companion object AuthHeaderBuilder {
    private fun encodeCredentials(environment: ApiSettings.Environment): String =
      ApiSettings.clientCredentials(environment)

    fun buildAuthHeader(environment: ApiSettings.Environment): String =
      "Basic ${encodeCredentials(environment)}"
  }
}
