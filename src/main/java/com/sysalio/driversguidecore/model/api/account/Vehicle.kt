/*
 * Vehicle record parsed by Gson and stored by OrmLite with a generated id. Its linked extension is
 * created and reloaded along with it, and a foreign column points back to the owning list.
 */
package com.sysalio.driversguidecore.model.api.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * shouldDelete has no DatabaseField, so it lives only in the JSON and defaults to false rather
 * than being saved.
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
) {
    // The parent back reference is left out of these methods so a loaded parent and its vehicles do not recurse into each other.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Vehicle) return false
        // Compares every field except the parent list, and compares the extension by value through
        // its own data-class equality.
        return vehicleGUID == other.vehicleGUID && model == other.model && vin == other.vin &&
            brand == other.brand && extension == other.extension &&
            shouldDelete == other.shouldDelete && id == other.id
    }

    /**
     * Hashes the same seven values that equals compares, so equal vehicles get equal hashes.
     */
    override fun hashCode(): Int =
        listOf(vehicleGUID, model, vin, brand, extension, shouldDelete, id).hashCode()

    override fun toString(): String =
        "Vehicle(vehicleGUID=$vehicleGUID, model=$model, vin=$vin, brand=$brand, " +
            "extension=$extension, shouldDelete=$shouldDelete, id=$id)"
}
