/*
 * Declares a Retrofit call that fetches the privacy policy document for one country as an
 * Observable.
 */
package com.sysalio.driversguide.net

import com.sysalio.driversguide.model.api.policies.PrivacyPolicy
import com.sysalio.driversguide.util.ClientIds
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * PrivacyPolicyApi retrieves the privacy policy for a country.
 */
interface PrivacyPolicyApi {

    /**
     * The country code fills the path, and the KeyId header defaults to ClientIds.getClientId(),
     * computed when the caller omits it.
     */
    @GET("/pm2/pm-document-service/api/v1/documents/Drivers_Guide_Privacy_Policy/{countryCode}")
    fun getPrivacyPolicy(
            @Path(value = "countryCode") countryCode: String,
            @Header("KeyId") clientId: String = ClientIds.getClientId()
    ): io.reactivex.Observable<PrivacyPolicy>

}
