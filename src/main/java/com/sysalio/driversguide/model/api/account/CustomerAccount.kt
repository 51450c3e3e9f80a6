/*
 * Gson-mapped customer account, grouping the customer, user account and consents, stored under
 * JSON keys that differ from the property names.
 */
package com.sysalio.driversguide.model.api.account

import com.sysalio.driversguide.model.api.policies.PolicyConsent
import com.google.gson.annotations.SerializedName

/**
 * All three properties default to null, so a missing JSON key leaves its property null.
 */
data class CustomerAccount(
        @SerializedName("businessPartner") val customer: Customer? = null,
        @SerializedName("userAccount") val userAccount: AccountResponse? = null,
        @SerializedName("contactPolicyConsents") val consents: List<PolicyConsent>? = null
)
