/*
 * Immutable value of an id, a name and a visible flag; data-class equality compares all three.
 */
package com.sysalio.driversguide.model.api.policies

data class PurposeData(
    val id: Int,
    val name: String,
    val visible: Boolean
)
