/*
 * Value record for a legal entity with id, country, names and visibility.
 */
package com.sysalio.driversguide.model.api.policies

data class LegalEntity(
        val id: Int,
        val country: String,
        val label: String,
        val name: String,
        val visible: Boolean)
