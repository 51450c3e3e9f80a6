/*
 * Immutable value pairing a PurposeData with an integer validityInDays.
 */
package com.sysalio.driversguide.model.api.policies

data class Purpose(
    val id: Int,
    val purpose: PurposeData,
    val validityInDays: Int
)
