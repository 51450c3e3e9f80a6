/*
 * Stored container for vehicles, each of which points back here through its foreign column.
 */
package com.sysalio.driversguidecore.model.api.account

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable

/**
 * The collection is eager, so loading a list also loads all of its vehicles.
 */
@DatabaseTable
data class VehiclesList(
    @ForeignCollectionField(
        eager = true
    )
    @SerializedName("vehicles")
    var vehicles: Collection<Vehicle>? = null,
    @DatabaseField(generatedId = true)
    val id: Int? = null
)
