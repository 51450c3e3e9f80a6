/*
 * Groups usage definitions and usage texts under one language string, with a brand that may be
 * null.
 */
package com.sysalio.driversguide.model.api.policies

data class TextBlock(
    val id: Int,
    val language: String,
    val usageDefinitions: List<UsageDefinition>,
    val usageText: List<UsageText>,
    val brand: PolicyBrand?
)
