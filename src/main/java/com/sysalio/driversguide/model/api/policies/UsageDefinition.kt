/*
 * Ties lists of legal entities, purposes and usages to one ordinalNumber and a pair of primary and
 * secondary texts.
 */
package com.sysalio.driversguide.model.api.policies

data class UsageDefinition(
    val id: Int,
    val legalEntities: List<LegalEntity>,
    val ordinalNumber: Int,
    val purposes: List<Purpose>,
    val textPrimary: String,
    val textSecondary: String,
    val usages: List<Usage>
)
