/*
 * Turns a car brand and the country of a locale into Android string resources and the text they
 * hold: app name, support emails, legal entity, imprint contacts, disclaimers, FTC links and demo
 * VINs. Most values follow one path: a private *Id function picks a resource ID with a nested when
 * over Brand and Country2.fromLocale, and a public wrapper passes that ID to context.getString.
 * Public functions default to Brands.defaultBrand and Locale.getDefault(), and @JvmOverloads gives
 * Java callers the same defaults. An ID of 0 means "no such string" and becomes an empty result.
 * Formatting helpers build on brandName, appName and liabilityBrandTitle, and no state is kept
 * between calls.
 */
@file:JvmName("BrandStrings")

package com.sysalio.driversguide.util

import android.content.Context
import com.sysalio.driversguide.Brands
import com.sysalio.driversguide.china.R
import com.sysalio.driversguide.model.data.Brand
import com.sysalio.driversguide.model.data.Brand.BMW
import com.sysalio.driversguide.model.data.Brand.BMWM
import com.sysalio.driversguide.model.data.Brand.BMWi
import com.sysalio.driversguide.model.data.Brand.MINI
import com.sysalio.driversguide.util.Country2.CANADA
import com.sysalio.driversguide.util.Country2.CHINA
import com.sysalio.driversguide.util.Country2.GERMANY
import com.sysalio.driversguide.util.Country2.ITALY
import com.sysalio.driversguide.util.Country2.JAPAN
import com.sysalio.driversguide.util.Country2.KOREA
import com.sysalio.driversguide.util.Country2.RUSSIA
import com.sysalio.driversguide.util.Country2.SOUTH_AFRICA
import com.sysalio.driversguide.util.Country2.TAIWAN
import com.sysalio.driversguide.util.Country2.UNITED_KINGDOM
import com.sysalio.driversguide.util.Country2.UNITED_STATES
import java.util.Locale

@JvmOverloads
fun appName(
    context: Context,
    brand: Brand = Brands.defaultBrand,
    locale: Locale = Locale.getDefault()
): String {
    return context.getString(appNameId(brand, locale))
}

@JvmOverloads
fun customerServiceEmail(
    context: Context,
    brand: Brand = Brands.defaultBrand,
    locale: Locale = Locale.getDefault()
): String {
    return context.getString(customerServiceEmailId(brand, locale))
}

fun wrongBrandMainContent(context: Context, brand: Brand): String {
    // The template gets the brand name as its first argument and the app name as its second.
    // appName uses the default locale here, because no locale is passed in.
    return context.getString(R.string.popup_wrong_brand_main_content, brandName(context, brand), appName(context, brand))
}

@JvmOverloads
fun ftcLink(
    context: Context,
    brand: Brand = Brands.defaultBrand,
    locale: Locale = Locale.getDefault()
): String {
    val id = ftcLinkId(brand, locale)
    // getString(0) would throw Resources.NotFoundException, so the 0 from ftcLinkId becomes "" and
    // callers can test for an empty string to hide the link.
    return if (id == 0) "" else {
        context.getString(id)
    }
}

// Returns 0 when there is no FTC link for this brand and country.
private fun ftcLinkId(brand: Brand, locale: Locale): Int {
    return when (brand) {
        // All three BMW brands share one link, and only a United States locale has one. For
        // example, BMWM with Locale.UK gives 0.
        Brand.BMW, Brand.BMWM, Brand.BMWi -> when (Country2.fromLocale(locale)) {
            UNITED_STATES -> R.string.start_disclaimer_FTC_link_bmw_us
            else -> 0
        }
        Brand.MINI -> when (Country2.fromLocale(locale)) {
            UNITED_STATES -> R.string.start_disclaimer_FTC_link_mini_us
            else -> 0
        }
    }
}

@JvmOverloads
fun imprintHours(context: Context, locale: Locale = Locale.getDefault()): String {
    // The brand plays no part here. Only the four listed countries have their own hours, and every
    // other country, including one Country2 cannot place, gets the default string.
    return when (Country2.fromLocale(locale)) {
        GERMANY -> context.getString(R.string.imprint_hours_de)
        ITALY -> context.getString(R.string.imprint_hours_it)
        RUSSIA -> context.getString(R.string.imprint_hours_ru)
        SOUTH_AFRICA -> context.getString(R.string.imprint_hours_za)
        else -> context.getString(R.string.imprint_hours_default)
    }
}

@JvmOverloads
fun imprintTelephone(context: Context, locale: Locale = Locale.getDefault()): String {
    return when (Country2.fromLocale(locale)) {
        GERMANY -> context.getString(R.string.imprint_telephone_de)
        ITALY -> context.getString(R.string.imprint_telephone_it)
        RUSSIA -> context.getString(R.string.imprint_telephone_ru)
        SOUTH_AFRICA -> context.getString(R.string.imprint_telephone_za)
        else -> context.getString(R.string.imprint_telephone_default)
    }
}

/**
 * The parameter order differs from the other functions: locale comes before brand. The Java
 * overloads are therefore (context), (context, locale) and (context, locale, brand).
 */
@JvmOverloads
fun imprintEmail(context: Context, locale: Locale = Locale.getDefault(), brand: Brand = Brands.defaultBrand): String {
    return when (Country2.fromLocale(locale)) {
        GERMANY -> context.getString(R.string.imprint_email_de)
        ITALY -> context.getString(R.string.imprint_email_it)
        // Only Russia and South Africa split by brand. BMW, BMWM and BMWi all fall to the bmw
        // variant through else.
        RUSSIA -> when (brand) {
            Brand.MINI -> context.getString(R.string.imprint_email_mini_ru)
            else -> context.getString(R.string.imprint_email_bmw_ru)
        }
        SOUTH_AFRICA -> when (brand) {
            Brand.MINI -> context.getString(R.string.imprint_email_mini_za)
            else -> context.getString(R.string.imprint_email_bmw_za)
        }
        else -> context.getString(R.string.imprint_email_default)
    }
}

private fun countrySuffix(locale: Locale): String {
    // Builds the suffix from the locale's country code. For example, Locale("en", "US") gives
    // "_us", which supportedCarDisclaimer appends to its key.
    return "_" + locale.country.lowercase(Locale.getDefault())
}

// Looks up the country-specific string first and falls back to the "_row" variant.
@JvmOverloads
fun supportedCarDisclaimer(
    context: Context,
    brand: Brand = Brands.defaultBrand,
    locale: Locale = Locale.getDefault()
): String {
    // Resource names are built at runtime, so they must match the string names in the resources
    // exactly. For example, a US locale tries keyBase + "_us" first and keyBase + "_row" second.
    val keyBase = "start_disclaimer_supported_car_content${brand.suffix}"
    val countrySpecificKey = keyBase + countrySuffix(locale)
    val rowKey = "${keyBase}_row"
    // getIdentifier returns 0 for an unknown name. takeIf turns that 0 into null, so the elvis
    // operator falls back to the "_row" lookup.
    val stringId =
        context.resources.getIdentifier(countrySpecificKey, "string", context.packageName)
            .takeIf { it != 0 }
            ?: context.resources.getIdentifier(rowKey, "string", context.packageName)

    // This is reached only when both names are missing. The message names just the row key,
    // although the country key was tried as well.
    if (stringId == 0) throw Exception("Could not find string with key $rowKey")
    return context.getString(stringId)
}

@JvmOverloads
fun additionalVideos(
    context: Context,
    brand: Brand = Brands.defaultBrand,
    locale: Locale = Locale.getDefault()
): String {
    // additionalVideosId gives 0 for BMWi and MINI, so those brands always get "".
    val id = additionalVideosId(brand, locale)
    return if (id == 0) "" else {
        context.getString(id)
    }
}

private fun additionalVideosId(brand: Brand, locale: Locale): Int {
    return when (brand) {
        // BMW and BMWM share URLs, and China has a URL of its own. For example, BMWM with
        // Locale.CHINA gives additional_videos_url_android_bmw_cn.
        BMW, BMWM -> when (Country2.fromLocale(locale)) {
            CHINA -> R.string.additional_videos_url_android_bmw_cn
            else -> R.string.additional_videos_url_android_bmw
        }
        BMWi, MINI -> 0
    }
}

/**
 * The template takes one argument: the liability title for the default brand.
 */
fun formatWithLiabilityTitle(context: Context, templateId: Int) = context.getString(templateId, liabilityBrandTitle(context))

@JvmOverloads
fun legalEntity(
    context: Context,
    brand: Brand = Brands.defaultBrand,
    locale: Locale = Locale.getDefault()
): String {
    return context.getString(legalEntityId(brand, locale))
}

private fun legalEntityId(brand: Brand, locale: Locale): Int {
    // These aliases exist because several branches reuse the same IDs. The BMW/BMWM and BMWi
    // branches give identical results. MINI differs from them only for the United States and
    // Canada, and it shares the China and fallback IDs.
    val main = R.string.country_specific_company
    val us = R.string.country_specific_company_bmw_us
    val ca = R.string.country_specific_company_bmw_ca
    val cn = R.string.country_specific_company_cn
    return when (brand) {
        BMW, BMWM -> when (Country2.fromLocale(locale)) {
            UNITED_STATES -> us
            CANADA -> ca
            CHINA -> cn
            else -> main
        }
        BMWi -> when (Country2.fromLocale(locale)) {
            UNITED_STATES -> us
            CANADA -> ca
            CHINA -> cn
            else -> main
        }
        MINI -> when (Country2.fromLocale(locale)) {
            UNITED_STATES -> R.string.country_specific_company_mini_us
            CANADA -> R.string.country_specific_company_mini_ca
            CHINA -> cn
            else -> main
        }
    }
}

/**
 * BMWM uses the BMW liability title. Only BMWi and MINI have titles of their own.
 */
private fun liabilityTitleId(brand: Brand): Int {
    return when (brand) {
        BMW, BMWM -> R.string.liability_brand_title_bmw
        BMWi -> R.string.liability_brand_title_bmw_i
        MINI -> R.string.liability_brand_title_mini
    }
}

@JvmOverloads
fun disclaimerContent(
    context: Context,
    brand: Brand = Brands.defaultBrand,
    locale: Locale = Locale.getDefault()
): String {
    // The template is found by name at runtime. If that name is missing, getIdentifier returns 0
    // and getString throws. Only the locale chooses the template. appName also receives the
    // locale, while brandName and liabilityBrandTitle depend on the brand alone.
    return when (Country2.fromLocale(locale)) {
        UNITED_STATES -> {
            when (brand) {
                // BMW, BMWM and BMWi share the US template, which takes three arguments: brand
                // name, app name and liability title.
                BMW, BMWM, BMWi -> context.getString(
                    context.resources.getIdentifier(
                        "start_disclaimer_content_bmw_us",
                        "string",
                        context.packageName
                    ),
                    brandName(context, brand),
                    appName(context, brand, locale),
                    liabilityBrandTitle(context, brand)
                )
                // The MINI US template gets just two arguments, with no liability title, unlike
                // every other branch.
                MINI -> context.getString(
                    context.resources.getIdentifier(
                        "start_disclaimer_content_mini_us",
                        "string",
                        context.packageName
                    ),
                    brandName(context, brand),
                    appName(context, brand, locale)
                )
            }
        }
        else -> context.getString(
            context.resources.getIdentifier(
                "start_disclaimer_content_row",
                "string",
                context.packageName
            ),
            brandName(context, brand),
            appName(context, brand, locale),
            liabilityBrandTitle(context, brand)
        )
    }
}

@JvmOverloads
fun ftcLinkCaption(
    context: Context,
    brand: Brand = Brands.defaultBrand,
    locale: Locale = Locale.getDefault()
): String {
    val id = ftcLinkCaptionId(brand, locale)
    return if (id == 0) "" else {
        context.getString(id)
    }
}

/**
 * This mirrors ftcLinkId country for country, so a caption is non-zero exactly when a link is,
 * which means only for the United States.
 */
private fun ftcLinkCaptionId(brand: Brand, locale: Locale): Int {
    return when (brand) {
        Brand.BMW, Brand.BMWM, Brand.BMWi -> when (Country2.fromLocale(locale)) {
            UNITED_STATES -> R.string.start_disclaimer_FTC_link_caption_bmw_us
            else -> 0
        }
        Brand.MINI -> when (Country2.fromLocale(locale)) {
            UNITED_STATES -> R.string.start_disclaimer_FTC_link_caption_mini_us
            else -> 0
        }
    }
}

/**
 * All three BMW brands resolve to brand_title_bmw, so brandName gives the same text for each of
 * them.
 */
private fun brandTitleId(brand: Brand): Int {
    return when (brand) {
        BMW -> R.string.brand_title_bmw
        BMWi -> R.string.brand_title_bmw
        BMWM -> R.string.brand_title_bmw
        MINI -> R.string.brand_title_mini
    }
}

@JvmOverloads
fun brandName(context: Context, brand: Brand = Brands.defaultBrand) =
    context.getString(brandTitleId(brand))

@JvmOverloads
fun liabilityBrandTitle(context: Context, brand: Brand = Brands.defaultBrand): String {
    return context.getString(liabilityTitleId(brand))
}

/**
 * Any BMW-family brand gets all three IDs, in the order BMW, BMW i, BMW M; MINI gets one. For
 * example, BMWi with Locale.JAPAN gives [demo_vin_bmw_jp, demo_vin_bmw_i_jp, demo_vin_bmw_m_jp].
 */
@JvmOverloads
fun demoVinIdList(
    brand: Brand = Brands.defaultBrand,
    locale: Locale = Locale.getDefault()
): List<Int> {
    return when (brand) {
        BMW, BMWi, BMWM -> when (Country2.fromLocale(locale)) {
            UNITED_STATES -> listOf(
                R.string.demo_vin_bmw_us,
                R.string.demo_vin_bmw_i_us,
                R.string.demo_vin_bmw_m_us
            )
            UNITED_KINGDOM -> listOf(
                R.string.demo_vin_bmw_gb,
                R.string.demo_vin_bmw_i_gb,
                R.string.demo_vin_bmw_m_gb
            )
            JAPAN -> listOf(
                R.string.demo_vin_bmw_jp,
                R.string.demo_vin_bmw_i_jp,
                R.string.demo_vin_bmw_m_jp
            )
            KOREA -> listOf(
                R.string.demo_vin_bmw_kr,
                R.string.demo_vin_bmw_i_kr,
                R.string.demo_vin_bmw_m_kr
            )
            CHINA -> listOf(
                R.string.demo_vin_bmw_cn,
                R.string.demo_vin_bmw_i_cn,
                R.string.demo_vin_bmw_m_cn
            )
            TAIWAN -> listOf(
                R.string.demo_vin_bmw_tw,
                R.string.demo_vin_bmw_i_tw,
                R.string.demo_vin_bmw_m_tw
            )
            CANADA -> listOf(
                R.string.demo_vin_bmw_ca,
                R.string.demo_vin_bmw_i_ca,
                R.string.demo_vin_bmw_m_ca
            )
            else -> listOf(
                R.string.demo_vin_bmw_row,
                R.string.demo_vin_bmw_i_row,
                R.string.demo_vin_bmw_m_row
            )
        }
        MINI -> when (Country2.fromLocale(locale)) {
            UNITED_STATES -> listOf(R.string.demo_vin_mini_us)
            UNITED_KINGDOM -> listOf(R.string.demo_vin_mini_gb)
            JAPAN -> listOf(R.string.demo_vin_mini_jp)
            KOREA -> listOf(R.string.demo_vin_mini_kr)
            CHINA -> listOf(R.string.demo_vin_mini_cn)
            TAIWAN -> listOf(R.string.demo_vin_mini_tw)
            CANADA -> listOf(R.string.demo_vin_mini_ca)
            else -> listOf(R.string.demo_vin_mini_row)
        }
    }
}

/**
 * Both arguments use the default brand and the default locale. The template must take brand name
 * first and app name second.
 */
fun formatBrandAndApp(context: Context, templateId: Int) = context.getString(templateId, brandName(context), appName(context))

@JvmOverloads
fun imprintContentId(
    brand: Brand = Brands.defaultBrand,
    locale: Locale = Locale.getDefault()
): Int {
    // This returns the ID rather than the text, so the caller resolves it. Only Canada splits by
    // brand: MINI gets its own content, and every other brand gets the plain Canada content.
    return when (Country2.fromLocale(locale)) {
        UNITED_STATES -> R.string.main_info_disclaimer_imprint_content_us
        CANADA -> {
            when (brand) {
                MINI -> R.string.main_info_disclaimer_imprint_content_mini_ca
                else -> R.string.main_info_disclaimer_imprint_content_ca
            }
        }
        CHINA -> R.string.main_info_disclaimer_imprint_content_cn
        else -> R.string.main_info_disclaimer_imprint_content_row
    }
}

fun formatWithAppName(context: Context, templateId: Int) = context.getString(templateId, appName(context))

fun formatWithBrandName(context: Context, templateId: Int) = context.getString(templateId, brandName(context))

/**
 * Each brand maps to its own single ID, and that ID matches the brand's entry in demoVinIdList for
 * the same country. For example, BMWi with Locale.CANADA gives demo_vin_bmw_i_ca, the second item
 * of the BMW list for Canada.
 */
@JvmOverloads
fun demoVinId(brand: Brand = Brands.defaultBrand, locale: Locale = Locale.getDefault()): Int {
    return when (brand) {
        BMW -> when (Country2.fromLocale(locale)) {
            UNITED_STATES -> R.string.demo_vin_bmw_us
            UNITED_KINGDOM -> R.string.demo_vin_bmw_gb
            JAPAN -> R.string.demo_vin_bmw_jp
            KOREA -> R.string.demo_vin_bmw_kr
            CHINA -> R.string.demo_vin_bmw_cn
            TAIWAN -> R.string.demo_vin_bmw_tw
            CANADA -> R.string.demo_vin_bmw_ca
            else -> R.string.demo_vin_bmw_row
        }
        BMWi -> when (Country2.fromLocale(locale)) {
            UNITED_STATES -> R.string.demo_vin_bmw_i_us
            UNITED_KINGDOM -> R.string.demo_vin_bmw_i_gb
            JAPAN -> R.string.demo_vin_bmw_i_jp
            KOREA -> R.string.demo_vin_bmw_i_kr
            CHINA -> R.string.demo_vin_bmw_i_cn
            TAIWAN -> R.string.demo_vin_bmw_i_tw
            CANADA -> R.string.demo_vin_bmw_i_ca
            else -> R.string.demo_vin_bmw_i_row
        }
        BMWM -> when (Country2.fromLocale(locale)) {
            UNITED_STATES -> R.string.demo_vin_bmw_m_us
            UNITED_KINGDOM -> R.string.demo_vin_bmw_m_gb
            JAPAN -> R.string.demo_vin_bmw_m_jp
            KOREA -> R.string.demo_vin_bmw_m_kr
            CHINA -> R.string.demo_vin_bmw_m_cn
            TAIWAN -> R.string.demo_vin_bmw_m_tw
            CANADA -> R.string.demo_vin_bmw_m_ca
            else -> R.string.demo_vin_bmw_m_row
        }
        MINI -> when (Country2.fromLocale(locale)) {
            UNITED_STATES -> R.string.demo_vin_mini_us
            UNITED_KINGDOM -> R.string.demo_vin_mini_gb
            JAPAN -> R.string.demo_vin_mini_jp
            KOREA -> R.string.demo_vin_mini_kr
            CHINA -> R.string.demo_vin_mini_cn
            TAIWAN -> R.string.demo_vin_mini_tw
            CANADA -> R.string.demo_vin_mini_ca
            else -> R.string.demo_vin_mini_row
        }
    }
}

/**
 * The BMW family splits only on China. MINI also has separate names for the United States and
 * Canada.
 */
private fun appNameId(brand: Brand, locale: Locale): Int {
    return when (brand) {
        BMW, BMWM -> when (Country2.fromLocale(locale)) {
            CHINA -> R.string.app_name_bmw_cn
            else -> R.string.app_name_bmw_row
        }
        BMWi -> when (Country2.fromLocale(locale)) {
            CHINA -> R.string.app_name_bmw_i_cn
            else -> R.string.app_name_bmw_i_row
        }
        MINI -> when (Country2.fromLocale(locale)) {
            UNITED_STATES -> R.string.app_name_mini_us
            CANADA -> R.string.app_name_mini_ca
            CHINA -> R.string.app_name_mini_cn
            else -> R.string.app_name_mini_row
        }
    }
}

/**
 * Only MINI depends on the country, with a separate address for the United States. BMWM shares the
 * BMW address.
 */
private fun customerServiceEmailId(brand: Brand, locale: Locale): Int {
    return when (brand) {
        BMW, BMWM -> R.string.customer_service_email_bmw
        BMWi -> R.string.customer_service_email_bmw_i
        MINI -> when (Country2.fromLocale(locale)) {
            UNITED_STATES -> R.string.customer_service_email_mini_us
            else -> R.string.customer_service_email_mini
        }
    }
}

@JvmOverloads
fun contactSupportEmail(brand: Brand = Brands.defaultBrand, locale: Locale = Locale.getDefault()) = Country2.fromCountryCode(locale.country).getContactSupportEmail(brand)

fun isDemoVin(context: Context, vin: String?): Boolean {
    // Collects four strings for the default locale's country: the three from the BMW list plus the
    // MINI one. Passing Brand.BMW is enough to get every BMW-family VIN. A demo VIN from another
    // country's set is not in this list.
    val demoVins = demoVinIdList(Brand.BMW).map { context.getString(it) } + demoVinIdList(Brand.MINI).map { context.getString(it) }
    // getString never returns null, so a null vin is never found and gives false.
    return demoVins.contains(vin)
}
