/*
 * One consent given to a policy, with its ids, date, major and minor version, language and
 * country; only brand may be null.
 */
package com.sysalio.driversguide.model.api.policies

data class PolicyConsent(
        val consentDate: String,
        val legalEntityId: String,
        val purposeId: String,
        val consent: String,
        val policyId: String,
        val minorVersion: Int,
        val language: String,
        val usageId: String,
        val majorVersion: Int,
        val touchpointId: String,
        val country: String,
        val brand: String?)
