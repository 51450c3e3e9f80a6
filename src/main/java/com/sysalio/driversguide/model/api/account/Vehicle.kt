/*
 * Vehicle entry that Gson parses and ORMLite stores as a row pointing back to its VehiclesList.
 * Its customExtension is auto-created and refreshed in the Extension table.
 */
package com.sysalio.driversguide.model.api.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * shouldDelete is read from the JSON key delete but has no DatabaseField, so it never reaches the
 * table.
 */
@DatabaseTable
data class Vehicle(
    @SerializedName("vehicleGUID")
    @DatabaseField
    private val vehicleGUID: String? = null,
    @SerializedName("model")
    @DatabaseField
    val model: String? = null,
    @SerializedName("vin")
    @DatabaseField
    val vin: String? = null,
    @SerializedName("brand")
    @DatabaseField
    var brand: String? = null,
    @SerializedName("customExtension")
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    val extension: Extension? = null,
    @SerializedName("delete")
    var shouldDelete: Boolean? = false,
    @DatabaseField(foreign = true)
    private val vehiclesList: VehiclesList? = null,
    @DatabaseField(generatedId = true)
    @Keep
    private val id: Int? = null
)
