/*
 * Wraps one UsageData together with its ordinalNumber and a variant string.
 */
package com.sysalio.driversguide.model.api.policies

data class Usage(
    val id: Int,
    val ordinalNumber: Int,
    val usage: UsageData,
    val variant: String
)
