/*
 * Customer profile that Gson parses and ORMLite persists, keyed by ucid instead of a generated id.
 * Its vehicles list and account response live in their own tables.
 */
package com.sysalio.driversguide.model.api.account

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * The foreign flags make ORMLite create linked rows on insert and reload them on read. The type
 * field has no DatabaseField, so it is parsed but not stored.
 */
@DatabaseTable
data class Customer(
    @SerializedName("birthday")
    @DatabaseField
    private val birthday: String? = null,

    @SerializedName("givenName")
    @DatabaseField
    var givenName: String? = null,

    @SerializedName("surname")
    @DatabaseField
    var surname: String? = null,

    @SerializedName("vehicles")
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    val vehicles: VehiclesList? = null,

    @SerializedName("partnerCategory")
    @DatabaseField
    val partnerCategory: String = "",

    @SerializedName("salutation")
    @DatabaseField
    private val salutation: String? = null,

    @SerializedName("ucid")
    @DatabaseField(id = true)
    private val ucid: String? = null,

    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    var accountResponse: AccountResponse? = null,

    @SerializedName("type")
    val type: String? = null
)
