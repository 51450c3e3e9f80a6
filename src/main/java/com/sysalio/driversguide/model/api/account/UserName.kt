/*
 * Holds a person's first and last name, mapped from JSON by Gson.
 */
package com.sysalio.driversguide.model.api.account

import com.google.gson.annotations.SerializedName

data class UserName(
        @SerializedName("firstName") val firstName: String,
        @SerializedName("lastName") val lastName: String)
