package com.sysalio.driversguide.net

import com.google.gson.annotations.SerializedName

/**
 * Mapping class for token responses.
 */
data class TokenResponse(
        @SerializedName("access_token")
        val accessToken: String? = null,
        @SerializedName("token_type")
        val tokenType: String? = null,
        @SerializedName("expires_in")
        val expiresIn: Long = 0,
        @SerializedName("refresh_token")
        val refreshToken: String? = null,
        @SerializedName("scope")
        val scope: String? = null,
        @SerializedName("legacy_login_id")
        val legacyLoginId: String? = null
)
