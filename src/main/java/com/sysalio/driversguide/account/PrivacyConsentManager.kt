/*
 * Fetches the privacy policy for the device's country, stores it when it is relevant, and
 * publishes the success or failure on policySubject. It also builds consent records from a policy
 * and decides whether stored consents still cover a policy. fetchPolicy works in the background on
 * the io scheduler, and the fetching flag drops calls made while a request is in flight.
 * buildConsents and needsConsent do not touch the network; they only combine stored or given data.
 */
package com.sysalio.driversguide.account

import android.annotation.SuppressLint
import android.content.Context
import com.sysalio.driversguide.analytics.AnalyticsEvent2 as AnalyticsEvent
import com.sysalio.driversguide.analytics.AnalyticsTracker
import com.sysalio.driversguide.analytics.LogLevel
import com.sysalio.driversguide.manual.PrivacyPolicyStore
import com.sysalio.driversguide.net.DataResult
import com.sysalio.driversguide.net.PrivacyPolicyApi
import com.sysalio.driversguide.model.api.policies.PolicyConsent
import com.sysalio.driversguide.model.api.policies.PrivacyPolicy
import com.sysalio.driversguide.model.api.policies.UsageDefinition
import com.sysalio.driversguide.util.appName
import com.sysalio.driversguide.util.brandName
import com.sysalio.driversguide.util.DeviceUtils
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat

/**
 * Stores and provides the necessary communication to the Privacy Policy API.
 */
@SuppressLint("CheckResult")
class PrivacyConsentManager(private val privacyService: PrivacyPolicyApi,
                            private val policyStore: PrivacyPolicyStore,
                            private val context: Context) {
    /**
     * Set before subscribing and cleared in both the success and error handlers, so a request that
     * never completes blocks all later fetches.
     */
    private var fetching = false
    /**
     * Delivers a result only to subscribers present when it is emitted, so a screen must subscribe
     * before calling fetchPolicy.
     */
    val policySubject: PublishSubject<DataResult<PrivacyPolicy>> = PublishSubject.create()

    /**
     * An absent store value becomes an empty list, which needsConsent treats as needing consent.
     */
    fun getStoredConsents(): List<PolicyConsent> = policyStore.getConsents() ?: emptyList()

    fun getCurrentPolicy(): PrivacyPolicy? = policyStore.getPrivacyPolicy()

    fun fetchPolicy() {
        if (!fetching) {
            fetching = true

            privacyService.getPrivacyPolicy(DeviceUtils.getCountryCode(Locale.getDefault()))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .doOnNext { policy ->
                        if (policy.getPolicyIsRelevant()) {
                            policyStore.setPrivacyPolicy(policy)
                        } else {
                            AnalyticsTracker.dispatch(AnalyticsEvent.PrivacyPolicyNotRelevant)
                        }
                    }
                    .subscribe({
                        policySubject.onNext(DataResult.success(it))
                        fetching = false
                    }, { error ->
                        timber.log.Timber.e(error, "Error fetching privacy policy")
                        // The event's fields are set in place before it is dispatched.
                        AnalyticsTracker.dispatch(AnalyticsEvent.PrivacyPolicyFetchFailed.apply {
                            data["serverError"] = "Failed to fetch the privacy policy for country '${DeviceUtils.getCountryCode(Locale.getDefault())}'"
                            level = LogLevel.ERROR
                            addErrorDetails(error)
                        })

                        policySubject.onNext(DataResult.failure(error))
                        fetching = false
                    })
        }
    }

    fun buildConsents(policy: PrivacyPolicy?): List<PolicyConsent> {
        val consents = mutableListOf<PolicyConsent>()

        policy?.let {
            // All consents from one call share this single GMT timestamp.
            val now = DateTime.now().withZone(DateTimeZone.forID("GMT"))
            val timestamp = ISODateTimeFormat.dateTime().print(now)

            it.currentLanguageAndBrandTextBlock()?.let { textBlock ->
                val usageDefinition: UsageDefinition? = textBlock.usageDefinitions?.firstOrNull()

                // Only the first usage definition is used. One consent is made per legal entity,
                // purpose and usage, so 2 entities, 3 purposes and 1 usage give 6 consents. A null
                // policy, text block, definition or entity list yields an empty list.
                usageDefinition?.let {
                    it.legalEntities?.forEach { legalEntity ->
                        usageDefinition.purposes.forEach { purpose ->
                            usageDefinition.usages.forEach { usage ->
                                val countryCode = DeviceUtils.getCountryCode(Locale.getDefault())
                                val initialConsentLanguage = textBlock.language
                                val legalEntityName = legalEntity.name
                                val majorVer = policy.majorVersion
                                val minorVer = policy.minorVersion
                                val privacyPolicyName = policy.name
                                val purposeName = purpose.purpose.name
                                // The local name shadows the constructor's context, so the field
                                // is reached through this.context.
                                val context = "${appName(this.context)} ${brandName(this.context)} Android"
                                val usageName = usage.usage.name
                                val tenantId = textBlock.brand?.name
                                // Every consent is recorded with the status "ACCEPT".
                                val consent = PolicyConsent(timestamp, legalEntityName,
                                        purposeName, "ACCEPT", privacyPolicyName, minorVer,
                                        initialConsentLanguage, usageName, majorVer, context,
                                        countryCode, tenantId)
                                consents.add(consent)
                            }
                        }
                    }
                }
            }
        }

        return consents
    }

    companion object {
        fun needsConsent(userConsents: List<PolicyConsent>, policy: PrivacyPolicy?): Boolean {
            if (userConsents.isEmpty()) {
                return true
            }

            // Matches the consent's policyId against the policy name; only the first match counts.
            val userConsent = userConsents.find { it.policyId == policy?.name }

            // Consent is needed unless the match's major version is at least the policy's. Stored
            // 2 against policy 3 gives true, and stored 3 gives false. Minor versions are ignored,
            // and a null policy always gives true.
            return !(userConsent != null && policy != null && userConsent.majorVersion >= policy.majorVersion)
        }
    }
}
