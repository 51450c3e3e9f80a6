/*
 * Tells whether the country of the device's default locale is one that isLocalSupportCountry
 * accepts.
 */
package com.sysalio.driversguide.util

import java.util.Locale

class CountryChecks {
  companion object CountryCheck {
    fun isLocalSupportLocale(): Boolean {
      val isoCountryCode = Locale.getDefault().country
      return isLocalSupportCountry(Country2.fromCountryCode(isoCountryCode))
    }
  }
}
