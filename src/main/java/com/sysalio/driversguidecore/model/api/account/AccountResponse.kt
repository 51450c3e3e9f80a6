/*
 * Account record that Gson fills from JSON and OrmLite stores in its own table, with a row id
 * OrmLite generates on insert.
 */
package com.sysalio.driversguidecore.model.api.account

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
data class AccountResponse(
    @DatabaseField
    @SerializedName("mail") var email: String = "",
    @DatabaseField
    @SerializedName("notificationLevel") val notificationLevel: String? = null,
    @DatabaseField
    @SerializedName("authenticationLevel") val authenticationLevel: String? = null,
    @DatabaseField
    @SerializedName("secretKnowledgeActivated") val secretKnowledgeActivated: Boolean? = null,
    @DatabaseField
    @SerializedName("status") val status: String? = null,
    @DatabaseField
    @SerializedName("pwPolicyConform") val pwPolicyConform: Boolean? = null,
    @DatabaseField(generatedId = true)
    val id: Int? = null
) {
    fun isActivated(): Boolean {
        // Exact, case-sensitive match on status, so a null status or a differently cased one such
        // as "activated" gives false.
        return (this.status == "ACTIVATED")
    }

    companion object
}
