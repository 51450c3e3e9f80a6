/*
 * Immutable value holding a usage's id, name, description and semantic strings plus five Boolean
 * flags; data-class equality compares every field.
 */
package com.sysalio.driversguide.model.api.policies

data class UsageData(
    val id: Int,
    val description: String,
    val implicit: Boolean,
    val lockable: Boolean,
    val mandatory: Boolean,
    val name: String,
    val optional: Boolean,
    val semantic: String,
    val visible: Boolean
)
