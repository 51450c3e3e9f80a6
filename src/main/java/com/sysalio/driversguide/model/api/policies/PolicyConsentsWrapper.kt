/*
 * Wraps a nullable consent list; null and empty lists stay distinct.
 */
package com.sysalio.driversguide.model.api.policies

data class PolicyConsentsWrapper(val consents: List<PolicyConsent>?)
