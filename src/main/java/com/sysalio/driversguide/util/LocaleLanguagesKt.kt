/*
 * Maps each Country to its language codes. supportedLanguages gives the codes a country accepts,
 * and fallBackLanguage gives the one code used when a requested code is not accepted. BrandLocale
 * checks the requested language against supportedLanguages and falls back to fallBackLanguage when
 * the language is missing. Both functions are when expressions with no else branch, so adding a
 * Country constant stops compilation until both functions handle it.
 */
package com.sysalio.driversguide.util

import com.sysalio.driversguide.util.Country.*

fun Country.fallBackLanguage(): String {
  // Every country falls back to en, and every list in supportedLanguages contains en, so the
  // fallback language is always one the country supports.
  @Suppress("UnnecessaryVariable") val language = when (this) {
    AUSTRIA, AUSTRALIA, BELGIUM, BRAZIL, BRUNEI, BULGARIA, CANADA, CROATIA, CYPRUS, CZECH_REPUBLIC, DENMARK,
    ESTONIA, FINLAND, FRANCE, GERMANY, GREECE, HUNGARY, INDONESIA, IRELAND,
    ITALY, JAPAN, KOREA, LATVIA, LITHUANIA, LUXEMBOURG, MAYLASIA, MALTA, MEXICO, MONACO, NETHERLANDS,
    NEW_ZEALAND, NORWAY, PHILIPPINES, POLAND, PORTUGAL, ROMANIA, RUSSIA, SINGAPORE, SLOVAKIA, SLOVENIA,
    SOUTH_AFRICA, SPAIN, SRI_LANKA, SWEDEN, SWITZERLAND, TAIWAN, UKRAINE, UNITED_KINGDOM, UNITED_STATES -> "en"
  }
  return language
}

fun Country.supportedLanguages(): Array<String> {
  @Suppress("UnnecessaryVariable") val languages = when (this) {
    // The order within an array does not matter, because BrandLocale only tests membership with
    // contains; for example, SWITZERLAND accepts de, en, fr and it, so a request for rm resolves
    // to en.
    AUSTRIA -> arrayOf("de","en")
    AUSTRALIA -> arrayOf("en")
    BELGIUM -> arrayOf("de","en","fr","nl")
    BRAZIL -> arrayOf("en","pt")
    BRUNEI -> arrayOf("en","ms")
    BULGARIA -> arrayOf("bg","en")
    CANADA -> arrayOf("en","fr")
    CROATIA -> arrayOf("en","hr")
    CYPRUS -> arrayOf("el","en","tr")
    CZECH_REPUBLIC -> arrayOf("cs","en")
    DENMARK -> arrayOf("da","en")
    ESTONIA -> arrayOf("en","et")
    FINLAND -> arrayOf("en","fi")
    FRANCE -> arrayOf("en","fr")
    GERMANY -> arrayOf("en","de")
    GREECE -> arrayOf("el","en")
    HUNGARY -> arrayOf("en","hu")
    INDONESIA -> arrayOf("en","id")
    IRELAND -> arrayOf("en")
    ITALY -> arrayOf("en","it")
    JAPAN -> arrayOf("en","ja")
    KOREA -> arrayOf("en","ko")
    LATVIA -> arrayOf("en","lv")
    LITHUANIA -> arrayOf("en","lt")
    LUXEMBOURG -> arrayOf("en","fr")
    MAYLASIA -> arrayOf("en")
    MALTA -> arrayOf("en","mt")
    MEXICO -> arrayOf("en","es")
    MONACO -> arrayOf("en","fr")
    NETHERLANDS -> arrayOf("en","nl")
    NEW_ZEALAND -> arrayOf("en")
    NORWAY -> arrayOf("en","no")
    PHILIPPINES -> arrayOf("en")
    POLAND -> arrayOf("en", "pl")
    PORTUGAL -> arrayOf("en","pt")
    ROMANIA -> arrayOf("en","ro")
    RUSSIA -> arrayOf("en","ru")
    SINGAPORE -> arrayOf("en")
    SLOVAKIA -> arrayOf("en","sk")
    SLOVENIA -> arrayOf("en","sl")
    SOUTH_AFRICA -> arrayOf("en")
    SPAIN -> arrayOf("en","es")
    SRI_LANKA -> arrayOf("en")
    SWEDEN -> arrayOf("en","sv")
    SWITZERLAND -> arrayOf("de","en","fr","it")
    TAIWAN -> arrayOf("en","zh")
    UKRAINE -> arrayOf("en","ru")
    UNITED_KINGDOM -> arrayOf("en")
    UNITED_STATES -> arrayOf("en")
  }

  return languages
}
