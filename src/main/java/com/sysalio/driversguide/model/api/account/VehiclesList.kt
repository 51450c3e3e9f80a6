/*
 * Wraps the vehicles array from JSON. ORMLite gives it a generated id and eagerly loads the
 * Vehicle rows that reference it.
 */
package com.sysalio.driversguide.model.api.account

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
data class VehiclesList(
    @ForeignCollectionField(eager = true)
    @SerializedName("vehicles")
    var vehicles: Collection<Vehicle>? = null,

    @DatabaseField(generatedId = true)
    val id: Int? = null
)
