/*
 * Resolves the language for a country and a brand and joins them into a country-language-brand
 * string. When the requested language is not in the country's supported list, it dispatches an
 * analytics event and uses the country's fallback language instead.
 */
package com.sysalio.driversguide.util

import com.sysalio.driversguide.analytics.AnalyticsEvent2
import com.sysalio.driversguide.analytics.AnalyticsTracker
import com.sysalio.driversguide.model.data.Brand

class BrandLocale constructor(private val country: Country?, private val brand: Brand, language: String) {
  val language: String?

  init {
    this.language = if (country?.supportedLanguages()?.contains(language) == true) {
      language
    } else {
      AnalyticsTracker.dispatch(AnalyticsEvent2.FallbackLanguageUsed.apply {
        getData()["Attempted Locale"] = "$language-${country?.code}"
      })
      // With a null country, the event records "null" as the code, the language becomes null, and
      // so does qualifiedLocale.
      country?.fallBackLanguage()
    }
  }

  val qualifiedLocale: String?
    get() = when {
      country == null -> null
      language == null -> null
      else -> "${country.code}-$language-${brand.label}"
    }
}
