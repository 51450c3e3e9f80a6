/*
 * Key/value pair from JSON, stored as a row linked to its Extension by foreign key. Because that
 * link is transient, Gson skips it when serializing.
 */
package com.sysalio.driversguide.model.api.account

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
class Parameter(
    @SerializedName("key")
    @DatabaseField
    private val key: String? = null,

    @SerializedName("value")
    @DatabaseField
    val value: String? = null,

    @DatabaseField(foreign = true)
    @Transient
    var extension: Extension? = null,

    @DatabaseField(generatedId = true)
    @Keep
    private val id: Int? = null
) {

    /**
     * Equality compares only the database id, so two unsaved parameters with null ids are equal
     * whatever their key and value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Parameter

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id ?: 0
    }

    /**
     * Nulls print as placeholders; for example, an unsaved parameter begins with ID:[no id].
     */
    override fun toString(): String {
        return "ID:${id?.toString() ?: "[no id]"}, Key:${key ?: "[no key]"}, Value:${value
            ?: "[no value]"}, " +
                "ExtensionID:${extension?.id?.toString() ?: "[no extension id]"}"
    }
}
