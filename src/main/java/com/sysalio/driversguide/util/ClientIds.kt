/*
 * Picks a client ID from the locale's country, with one value for Canada and the United States and
 * another for every other country.
 */
package com.sysalio.driversguide.util

import java.util.Locale

class ClientIds {
  companion object ClientIdResolver {

    fun getClientId(locale: Locale = Locale.getDefault()): String {
      return when (Country2.fromLocale(locale)) {
        Country2.CANADA, Country2.UNITED_STATES ->
          "<CLIENT_ID_NORTH_AMERICA>"
        else ->
          "<CLIENT_ID_DEFAULT>"
      }
    }
  }
}
