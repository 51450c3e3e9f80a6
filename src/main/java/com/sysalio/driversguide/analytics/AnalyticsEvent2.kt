/*
 * Defines the analytics events whose names get a "GCDM." prefix, plus two events that carry
 * consent or error payloads. Each event offers a name, a level and a data map that vendors read
 * through getData, and payload events merge their payload into that map on every read. The events
 * without parameters are singletons, so every dispatch of one of them shares its data map and
 * level, and addErrorDetails writes into that same map.
 */
package com.sysalio.driversguide.analytics

import com.sysalio.driversguide.model.api.policies.PolicyConsent
import java.io.PrintWriter
import java.io.StringWriter
import retrofit2.HttpException

sealed class AnalyticsEvent2 : TrackableEvent {
    class PolicyConsentsEvent(val consents: Array<PolicyConsent>) : AnalyticsEvent2()
    class ErrorEvent(val payload: HashMap<String, Any>) : AnalyticsEvent2()

    // GCDM events
    object PrivacyPolicyNotRelevant : AnalyticsEvent2()
    object NoPrivacyPolicyFound : AnalyticsEvent2()
    object PrivacyPolicyFetchFailed : AnalyticsEvent2()
    object ReceivedRefreshRequest : AnalyticsEvent2()
    object RefreshRequestFailed : AnalyticsEvent2()
    object RefreshRequestComplete : AnalyticsEvent2()
    object UserLoginFailed : AnalyticsEvent2()
    object UserLoggedIn : AnalyticsEvent2()
    object UserLoggedOut : AnalyticsEvent2()
    object FallbackLanguageUsed : AnalyticsEvent2()
    object RegistrationFailed : AnalyticsEvent2()
    object GetTokenRequestFailed : AnalyticsEvent2()
    object CustomerDataFetchFailed : AnalyticsEvent2()
    object UserDoesNotExist : AnalyticsEvent2()

    /**
     * For object events this map is shared, so entries added by earlier calls stay for later
     * dispatches.
     */
    internal val data = HashMap<String, Any>()

    override val name: String
        get() = "GCDM." + when (this) {
            PrivacyPolicyNotRelevant -> "privacyPolicyFoundButNotRelevant"
            NoPrivacyPolicyFound -> "noPrivacyPolicyFound"
            PrivacyPolicyFetchFailed -> "privacyPolicyFetchFail"
            ReceivedRefreshRequest -> "receivedRefreshRequest"
            RefreshRequestFailed -> "refreshRequestFailedEvent"
            RefreshRequestComplete -> "refreshRequestComplete"
            UserLoginFailed -> "userFailedLoginEvent"
            UserLoggedIn -> "userSuccessfullyLoggedIn"
            UserLoggedOut -> "userLoggedOut"
            FallbackLanguageUsed -> "fallbackLanguageUsed"
            RegistrationFailed -> "registrationFailed"
            GetTokenRequestFailed -> "getTokenRequestFailed"
            CustomerDataFetchFailed -> "customerDataFetchFailed"
            UserDoesNotExist -> "userDoesNotExist"
            is PolicyConsentsEvent -> "contactPolicyConsents"
            is ErrorEvent -> "error"
        }
    /**
     * Mutable: setting it on an object event changes the level of every later dispatch of that
     * event.
     */
    override var level: LogLevel = LogLevel.INFO

    override fun getData(): HashMap<String, Any> {
        when (this) {
            is PolicyConsentsEvent -> {
                // The keys are always Consent[1] to Consent[n], so repeated reads overwrite
                // entries instead of adding more.
                data.putAll(this.consents.toConsentMap())
            }
            is ErrorEvent -> {
                data.putAll(this.payload)
            }
            else -> Unit
        }
        return data
    }

fun addErrorDetails(error: Throwable) {
    // The key is the throwable's toString, so each distinct error adds its own entry; a null
    // message gives "Error: null".
    getData()[error.toString()] = "Error: ${error.message?.sanitizeEmail()}"
    if (error is HttpException) {
        getData()["errorRequestUrl"] =
            error.response()?.raw()?.request?.url?.toString()?.sanitizeEmail() ?: "errorRequestUrl is null"
        getData()["errorBody"] = error.response()?.errorBody()?.string()?.sanitizeEmail() ?: "null"
        getData()["responseHeaders"] = error.response()?.headers().toString().sanitizeEmail()
    }
    val errorAsString = StringWriter()
    error.printStackTrace(PrintWriter(errorAsString))
    getData()["stackTrace"] = errorAsString.toString().sanitizeEmail()
}
}
