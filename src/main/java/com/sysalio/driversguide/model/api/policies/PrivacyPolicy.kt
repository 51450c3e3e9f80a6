/*
 * Models a privacy policy and picks, from its text blocks, the first one matching the device
 * locale's language and the app's default brand; relevance and both text getters reuse that
 * lookup.
 */
package com.sysalio.driversguide.model.api.policies

import com.sysalio.driversguide.Brands
import com.sysalio.driversguide.model.data.Brand
import com.sysalio.driversguide.util.DeviceUtils
import java.util.Locale

data class PrivacyPolicy(
        val id: Int,
        val country: String,
        val description: String,
        val majorVersion: Int,
        val minorVersion: Int,
        val name: String,
        val textBlocks: List<TextBlock>,
        val validFrom: String) {

    /**
     * A block without a brand, or with an empty one, fits any app; BMW fits both BMW and BMWi, and
     * other names never match.
     */
    private fun textBlockBrandMatchesAppBrand(brand: String?): Boolean {
        return when (brand) {
            null -> true
            "" -> true
            "BMW" -> Brands.defaultBrand == Brand.BMW || Brands.defaultBrand == Brand.BMWi
            "MINI" -> Brands.defaultBrand == Brand.MINI
            else -> false
        }
    }

    /**
     * Returns null when no block matches; the language name is recomputed from Locale.getDefault()
     * for each block tested.
     */
    fun currentLanguageAndBrandTextBlock(): TextBlock? {
        return textBlocks.firstOrNull {
            it.language == DeviceUtils.getLocalizedLanguageName(Locale.getDefault())
                    && textBlockBrandMatchesAppBrand(it.brand?.name)
        }
    }

    fun getPolicyIsRelevant(): Boolean {
        return currentLanguageAndBrandTextBlock() != null
    }

    fun policyAcceptanceText(): String {
        return currentLanguageAndBrandTextBlock()?.usageDefinitions?.firstOrNull()?.textPrimary ?: ""
    }

    fun policyBodyText(): String {
        return currentLanguageAndBrandTextBlock()?.usageDefinitions?.firstOrNull()?.textSecondary ?: ""
    }
}
