package com.sysalio.driversguidecore.model.api.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Vehicle row tied to its VehiclesList; the extension is created and refreshed with it.
 */
@DatabaseTable
data class Vehicle(
    @DatabaseField
    @SerializedName("vehicleGUID") val vehicleGUID: String? = null,
    @DatabaseField
    @SerializedName("model") val model: String? = null,
    @DatabaseField
    @SerializedName("vin") val vin: String? = null,
    @DatabaseField
    @SerializedName("brand") var brand: String? = null,
    @DatabaseField(
        foreign = true,
        foreignAutoCreate = true,
        foreignAutoRefresh = true
    )
    @SerializedName("customExtension") val extension: Extension? = null,
    @SerializedName(value = "delete") var shouldDelete: Boolean? = false,
    @DatabaseField(foreign = true)
    val vehiclesList: VehiclesList? = null,
    @DatabaseField(generatedId = true)
    @Keep
    val id: Int? = null
)
