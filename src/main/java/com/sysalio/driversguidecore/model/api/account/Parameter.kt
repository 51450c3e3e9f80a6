/*
 * Key-value entry stored by OrmLite with a generated id and a foreign column pointing back to its
 * extension.
 */
package com.sysalio.driversguidecore.model.api.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
class Parameter(
    @DatabaseField
    @SerializedName("key") val key: String? = null,
    @DatabaseField
    @SerializedName("value") val value: String? = null,
    @DatabaseField(
        foreign = true
    )
    @Transient
    var extension: Extension? = null,
    @Keep
    @DatabaseField(generatedId = true)
    val id: Int? = null
) {
    /**
     * Identity is the id alone, so two unsaved parameters with null ids compare equal and both
     * hash to 0; any other class is unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (Parameter::class.java != other?.javaClass) {
            return false
        }
        other as Parameter
        return id == other.id
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    override fun toString(): String {
        // Prints only the extension's id, not the Extension itself, so printing an extension with
        // its parameters does not loop.
        return "ID:${id ?: "[no id]"}," +
                " Key:${key ?: "[no key]"}," +
                " Value:${value ?: "[no value]"}," +
                " ExtensionID:${extension?.id ?: "[no extension id]"}"
    }
}
