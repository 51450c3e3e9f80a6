/*
 * Prepares event data for sending: consent arrays become numbered entries, and email addresses are
 * masked.
 */
package com.sysalio.driversguide.analytics

import android.util.Patterns
import com.sysalio.driversguide.model.api.policies.PolicyConsent

fun Array<PolicyConsent>.toConsentMap(): HashMap<String, Any> = buildConsentMap(this)

private fun buildConsentMap(consents: Array<PolicyConsent>): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    // Indices start at 1: two consents give the keys Consent[1] and Consent[2].
    consents.forEachIndexed { index, policyConsent ->
        map["Consent[${index + 1}]"] = policyConsent.toString()
    }
    return map
}

fun String.sanitizeEmail(): String = this.replace(Patterns.EMAIL_ADDRESS.toRegex(), "REDACTED")
