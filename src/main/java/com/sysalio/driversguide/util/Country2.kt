/*
 * Resolves a locale or a raw code to one of a fixed set of supported countries. It uppercases the
 * two-letter code and compares it with each constant's code, falling back to REST_OF_WORLD when
 * none matches.
 */
package com.sysalio.driversguide.util

import java.util.Locale

/**
 * Resolves a Locale or a country code to a supported country.
 */
enum class Country2(val code: String) {
    /**
     * Input is uppercased before comparison, so each code must be stored in uppercase to match.
     */
    AUSTRIA("AT"), AUSTRALIA("AU"), BELGIUM("BE"), BRAZIL("BR"), BRUNEI("BN"), BULGARIA("BG"),
    CANADA("CA"), CHINA("CN"), CROATIA("HR"), CYPRUS("CY"), CZECH_REPUBLIC("CZ"),
    DENMARK("DK"), ESTONIA("EE"), FINLAND("FI"), FRANCE("FR"), GERMANY("DE"), GREECE("GR"),
    HONG_KONG("HK"), HUNGARY("HU"), INDONESIA("ID"), IRELAND("IE"), ITALY("IT"),
    JAPAN("JP"), KOREA("KR"), LATVIA("LV"), LITHUANIA("LT"), LUXEMBOURG("LU"), MACAO("MO"),
    MAYLASIA("MY"), MALTA("MT"), MEXICO("MX"), MONACO("MC"), NETHERLANDS("NL"), NEW_ZEALAND("NZ"),
    NORWAY("NO"), PHILIPPINES("PH"), POLAND("PL"), PORTUGAL("PT"), ROMANIA("RO"), RUSSIA("RU"),
    SINGAPORE("SG"), SLOVAKIA("SK"), SLOVENIA("SI"), SOUTH_AFRICA("ZA"), SPAIN("ES"),
    SRI_LANKA("LK"), SWEDEN("SE"), SWITZERLAND("CH"), TAIWAN("TW"), TURKEY("TR"), UKRAINE("UA"),
    UNITED_KINGDOM("GB"), UNITED_STATES("US"), REST_OF_WORLD("");

    companion object {
        @JvmStatic
        fun fromLocale(locale: Locale): Country2 {
            // Uppercases with the locale's own rules; a country of "AT" gives AUSTRIA, while an
            // unlisted "XX" gives REST_OF_WORLD.
            val countryCode = locale.country.uppercase(locale)
            return values().firstOrNull { it.code == countryCode } ?: REST_OF_WORLD
        }

        /**
         * Matching ignores case by uppercasing with the default locale, so "gb" resolves to
         * UNITED_KINGDOM.
         */
        fun fromCountryCode(countryCode: String): Country2 =
            values().firstOrNull { it.code == countryCode.uppercase(
                Locale.getDefault()
            ) } ?: REST_OF_WORLD
    }
}
