/*
 * Customer record read from JSON by Gson and stored by OrmLite under ucid. That key is not
 * generated, so it must come with the data.
 */
package com.sysalio.driversguidecore.model.api.account

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * The vehicle list and account are foreign rows: creating a customer also creates them when they
 * lack an id, and querying a customer reloads them.
 */
@DatabaseTable
data class Customer(
    @DatabaseField
    @SerializedName("birthday") val birthday: String? = null,
    @DatabaseField
    @SerializedName("givenName") var givenName: String? = null,
    @DatabaseField
    @SerializedName("surname") var surname: String? = null,
    @DatabaseField(
        foreign = true,
        foreignAutoCreate = true,
        foreignAutoRefresh = true
    )
    @SerializedName("vehicles")
    val vehicles: VehiclesList? = null,
    @DatabaseField
    @SerializedName("partnerCategory") val partnerCategory: String = "",
    @DatabaseField
    @SerializedName("salutation") val salutation: String? = null,
    @DatabaseField(id = true)
    @SerializedName("ucid") val ucid: String? = null,
    @DatabaseField(
        foreign = true,
        foreignAutoCreate = true,
        foreignAutoRefresh = true
    )
    var accountResponse: AccountResponse? = null
)
