/*
 * Keeps the privacy policy and the list of policy consents as Gson JSON strings in
 * SharedPreferences, with in-memory copies of both. Both are read once at construction. Each
 * setter serializes its value, writes it with apply and updates the field at once. Consents are
 * wrapped in PolicyConsentsWrapper before they are serialized, and unwrapped after they are
 * parsed.
 */
package com.sysalio.driversguide.manual

import android.content.SharedPreferences
import com.sysalio.driversguide.model.api.policies.PolicyConsent
import com.sysalio.driversguide.model.api.policies.PolicyConsentsWrapper
import com.sysalio.driversguide.model.api.policies.PrivacyPolicy
import com.google.gson.Gson

class PrivacyPolicyStore(sharedPreferences: SharedPreferences, private val gson: Gson) {

    private var privacyPolicy: PrivacyPolicy? = null
    private var consents: List<PolicyConsent>? = null
    private val preferences: SharedPreferences = sharedPreferences

    init {
        loadFromPreferences()
    }

    private fun loadFromPreferences() {
        // A missing key gives the empty default, which Gson parses to null, so the matching field
        // ends up null.
        val privacyPolicyJson = preferences.getString(KEY_PRIVACY_POLICY, "")
        val consentsJson = preferences.getString(KEY_CONSENTS, "")

        val policy = gson.fromJson(privacyPolicyJson, PrivacyPolicy::class.java)
        val consentsWrapper = gson.fromJson(consentsJson, PolicyConsentsWrapper::class.java)

        privacyPolicy = policy
        consents = consentsWrapper?.consents
    }

    /**
     * Only the policy key is removed; stored consents stay.
     */
    fun clearPrivacyPolicy() {
        val editor = preferences.edit()
        editor.remove(KEY_PRIVACY_POLICY)
        editor.apply()
        privacyPolicy = null
    }

    fun getPrivacyPolicy(): PrivacyPolicy? {
        if (privacyPolicy == null) {
            loadFromPreferences()
        }
        return privacyPolicy
    }

    fun getConsents(): List<PolicyConsent>? {
        if (consents != null) {
            loadFromPreferences()
        }
        return consents
    }

    /**
     * A null list is accepted and is serialized inside the wrapper.
     */
    fun setConsents(consents: List<PolicyConsent>?) {
        val wrapper = PolicyConsentsWrapper(consents)
        val consentsJson = gson.toJson(wrapper)
        val editor = preferences.edit()
        editor.putString(KEY_CONSENTS, consentsJson)
        editor.apply()
        this.consents = consents
    }

    fun setPrivacyPolicy(policy: PrivacyPolicy) {
        val privacyPolicyJson = gson.toJson(policy)
        val editor = preferences.edit()
        editor.putString(KEY_PRIVACY_POLICY, privacyPolicyJson)
        editor.apply()
        privacyPolicy = policy
    }

    /**
     * The same keys are used for reading and writing, so renaming one leaves earlier stored values
     * unread.
     */
    companion object {
        private const val KEY_PRIVACY_POLICY = "KEY_PRIVACY_POLICY"
        private const val KEY_CONSENTS = "KEY_CONSENTS"
    }
}
