package com.sysalio.driversguide.util

import java.util.Locale
import java.util.NoSuchElementException

/**
 * Supported countries.
 *
 * @property code the ISO-3166-1 two letter country code
 */
enum class Country(val code: String) {
    /**
     * Codes are upper case because every lookup compares against upper-cased input.
     */
    AUSTRIA("AT"),
    AUSTRALIA("AU"),
    BELGIUM("BE"),
    BRAZIL("BR"),
    BRUNEI("BN"),
    BULGARIA("BG"),
    CANADA("CA"),
    CROATIA("HR"),
    CYPRUS("CY"),
    CZECH_REPUBLIC("CZ"),
    DENMARK("DK"),
    ESTONIA("EE"),
    FINLAND("FI"),
    FRANCE("FR"),
    GERMANY("DE"),
    GREECE("GR"),
    HUNGARY("HU"),
    INDONESIA("ID"),
    IRELAND("IE"),
    ITALY("IT"),
    JAPAN("JP"),
    KOREA("KR"),
    LATVIA("LV"),
    LITHUANIA("LT"),
    LUXEMBOURG("LU"),
    MAYLASIA("MY"),
    MALTA("MT"),
    MEXICO("MX"),
    MONACO("MC"),
    NETHERLANDS("NL"),
    NEW_ZEALAND("NZ"),
    NORWAY("NO"),
    PHILIPPINES("PH"),
    POLAND("PL"),
    PORTUGAL("PT"),
    ROMANIA("RO"),
    RUSSIA("RU"),
    SINGAPORE("SG"),
    SLOVAKIA("SK"),
    SLOVENIA("SI"),
    SOUTH_AFRICA("ZA"),
    SPAIN("ES"),
    SRI_LANKA("LK"),
    SWEDEN("SE"),
    SWITZERLAND("CH"),
    TAIWAN("TW"),
    UKRAINE("UA"),
    UNITED_KINGDOM("GB"),
    UNITED_STATES("US");

    companion object {

        /**
         * Returns a country that matches the ISO-3166-1 code, null if no match is found
         *
         * @param countryCode the ISO-3166-1 two letter country code
         * @return the Country with [Country.code] matching [countryCode]
         */
        fun findByCode(countryCode: String): Country? {
            return try {
                // Input is upper-cased with the default locale, so "de" matches GERMANY. If
                // nothing matches, first throws, and that becomes null.
                values().first { it.code == countryCode.uppercase(Locale.getDefault()) }
            } catch (e: NoSuchElementException) {
                null
            }
        }

        /**
         * Returns a country that matches [Locale]'s country, null if no match is found
         *
         * @param locale the locale for which to find a matching country
         * @return the Country with [Country.code] matching [Locale.getCountry]
         */
        fun findByLocale(locale: Locale = Locale.getDefault()): Country? {
            return try {
                val countryCode = locale.country
                // This branch upper-cases with the given locale's own rules. A locale with no
                // country matches nothing and returns null.
                values().first { it.code == countryCode.uppercase(locale) }
            } catch (e: NoSuchElementException) {
                null
            }
        }

        /**
         * Returns a country that matches the default [Locale]'s country, null if no match is found.
         *
         * @return The first country where the code matches the default [Locale] country.
         */
        fun findForDefaultLocale(): Country? {
            // Takes the default locale's country through findByCode instead of findByLocale.
            return findByCode(Locale.getDefault().country.uppercase(Locale.getDefault()))
        }

        /**
         * Determines whether the default [Locale] corresponds to a supported country.
         *
         * @return true if [findByLocale] returns a country, false otherwise
         */
        @JvmStatic
        fun isSupportedDefaultLocale(): Boolean {
            // Delegates to findByLocale with its default argument, Locale.getDefault().
            return findByLocale() != null
        }

        /**
         * The country of this build (flavour "china"): sign-in, account, privacy consent and the
         * VIN consent apply to it.
         */
        @JvmStatic
        fun isChina(): Boolean = com.sysalio.driversguide.china.BuildConfig.FLAVOR == "china"

        @JvmStatic
        fun isAccountAvailable(): Boolean = isChina()

        @JvmStatic
        fun isDeleteDownloadOptionAvailable(): Boolean = isChina()

        @JvmStatic
        fun showVinWarning(): Boolean = isChina()

        @JvmStatic
        fun requiresVinConsent(): Boolean = isChina()
    }
}
