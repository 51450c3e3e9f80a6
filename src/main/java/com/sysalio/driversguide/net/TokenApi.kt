/*
 * Declares two form-encoded OAuth token requests to one endpoint, each returning a TokenResponse.
 */
package com.sysalio.driversguide.net

import com.sysalio.driversguide.util.callbackUrl
import java.util.UUID
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * TokenApi defines a REST access to the token service.
 */
interface TokenApi {

    /**
     * Trades a refresh token for new tokens; grant_type defaults to refresh_token.
     */
    @FormUrlEncoded
    @POST("/gcdm/oauth/token")
    fun refreshToken(@Field(value = "refresh_token") refreshToken: String,
                     @Field(value = "grant_type") grantType: String = "refresh_token")
            : io.reactivex.Single<TokenResponse>

    /**
     * Trades an authorization code for tokens; redirect_uri and state go in the query, not the
     * form, and state defaults to a new random UUID.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("/gcdm/oauth/token")
    fun exchangeToken(@Field(value = "code") code: String,
                      @Field(value = "grant_type") grantType: String = "authorization_code",
                      @Query(value = "redirect_uri") redirectUri: String = callbackUrl(),
                      @Query(value = "state") state: String = UUID.randomUUID().toString())
            : io.reactivex.Single<TokenResponse>

}
