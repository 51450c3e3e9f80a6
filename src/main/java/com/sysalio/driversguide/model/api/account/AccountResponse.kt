/*
 * Account record that Gson parses from JSON keys such as mail. ORMLite stores it in its own table,
 * keyed by a generated integer id.
 */
package com.sysalio.driversguide.model.api.account

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
data class AccountResponse(
    @SerializedName("mail")
    @DatabaseField
    var email: String = "",

    @SerializedName("notificationLevel")
    @DatabaseField
    val notificationLevel: String? = null,

    @SerializedName("authenticationLevel")
    @DatabaseField
    val authenticationLevel: String? = null,

    @SerializedName("secretKnowledgeActivated")
    @DatabaseField
    val secretKnowledgeActivated: Boolean? = null,

    @SerializedName("status")
    @DatabaseField
    val status: String? = null,

    @SerializedName("pwPolicyConform")
    @DatabaseField
    val pwPolicyConform: Boolean? = null,

    @DatabaseField(generatedId = true)
    val id: Int? = null
) {
    /**
     * Computed from status and never stored: only the exact string ACTIVATED gives true, and null
     * or any other value gives false.
     */
    val isActivated: Boolean
        get() = status == "ACTIVATED"

    companion object
}
