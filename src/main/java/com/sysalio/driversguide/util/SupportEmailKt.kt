/*
 * Decides, country by country, whether local support is offered and which support e-mail address
 * to show for a brand. isLocalSupportCountry hands off to a fixed set of countries, and
 * CountryChecks passes it the country of the device locale. getContactSupportEmail is a when
 * expression over Country2 with no else branch, so a new constant has to be placed in one of its
 * branches before the code compiles.
 */
package com.sysalio.driversguide.util

import com.sysalio.driversguide.model.data.Brand
import com.sysalio.driversguide.model.data.Brand.MINI
import com.sysalio.driversguide.util.Country2.*

fun isLocalSupportCountry(country: Country2): Boolean =
  checkLocalSupport(country)

/**
 * Only GERMANY, ITALY, RUSSIA and SOUTH_AFRICA return true; REST_OF_WORLD and every other value
 * return false.
 */
private fun checkLocalSupport(country: Country2): Boolean {
  return when (country) {
    GERMANY,
    ITALY,
    RUSSIA,
    SOUTH_AFRICA -> true
    else -> false
  }
}

/**
 * Support e-mail address per country and brand; empty where there is none.
 * */
fun Country2.getContactSupportEmail(brand: Brand): String =
  when (this) {
    UNITED_STATES      -> "support.us@carmaker.example"
    CHINA              -> "support.cn@carmaker.example"
    GERMANY            -> "support.de@carmaker.example"
    UNITED_KINGDOM     -> "support.uk@carmaker.example"
    // JAPAN, SPAIN, RUSSIA, SOUTH_AFRICA and NETHERLANDS are the only entries that depend on the
    // brand, and each gives MINI an address on a separate domain; for example, JAPAN with MINI
    // gives the MINI address and JAPAN with BMW gives the other one.
    JAPAN              -> if (brand == MINI) "support.jp@smallcar.example" else "support.jp@carmaker.example"
    ITALY              -> "support.it@carmaker.example"
    FRANCE             -> "support.fr@carmaker.example"
    SPAIN              -> if (brand == MINI) "support.es@smallcar.example" else "support.es@carmaker.example"
    KOREA              -> "support.kr@carmaker.example"
    AUSTRALIA          -> "support.au@carmaker.example"
    RUSSIA             -> if (brand == MINI) "support.ru@smallcar.example" else "support.ru@carmaker.example"
    SOUTH_AFRICA       -> if (brand == MINI) "support.za@smallcar.example" else "support.za@carmaker.example"

    BELGIUM            -> "support.be@carmaker.example"
    // BRUNEI, SINGAPORE, SRI_LANKA and TURKEY each use their own per-country domain instead of the
    // shared one.
    BRUNEI             -> "support.bn@importer-bn.example"
    CANADA             -> "support.ca@carmaker.example"
    DENMARK            -> "support.dk@carmaker.example"
    FINLAND            -> "support.fi@carmaker.example"
    HONG_KONG          -> "support.hk@carmaker.example"
    INDONESIA          -> "support.id@carmaker.example"
    LUXEMBOURG         -> "support.lu@carmaker.example"
    NETHERLANDS        -> if (brand == MINI) "support.nl@smallcar.example" else "support.nl@carmaker.example"
    PHILIPPINES        -> "support.ph@carmaker.example"
    SINGAPORE          -> "support.sg@importer-sg.example"
    SRI_LANKA          -> "support.lk@importer-lk.example"
    SWEDEN             -> "support.se@carmaker.example"
    SWITZERLAND        -> "support.ch@carmaker.example"
    TAIWAN             -> "support.tw@carmaker.example"
    TURKEY             -> "support.tr@importer-tr.example"

    // These countries, including MACAO and REST_OF_WORLD, get an empty string, which marks that
    // there is no support address.
    AUSTRIA,
    BRAZIL,
    BULGARIA,
    CROATIA,
    CYPRUS,
    CZECH_REPUBLIC,
    ESTONIA,
    GREECE,
    HUNGARY,
    IRELAND,
    LATVIA,
    LITHUANIA,
    MACAO,
    MAYLASIA,
    MALTA,
    MEXICO,
    MONACO,
    NEW_ZEALAND,
    NORWAY,
    POLAND,
    PORTUGAL,
    ROMANIA,
    SLOVAKIA,
    SLOVENIA,
    UKRAINE,
    REST_OF_WORLD      -> ""
  }
