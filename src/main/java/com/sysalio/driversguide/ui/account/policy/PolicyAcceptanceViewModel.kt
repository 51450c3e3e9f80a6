/*
 * Holds the policy being shown and the checkbox state for the consent screen's data binding.
 * isAcceptEnabled and policyText are derived from isChecked and policy through overridden get
 * methods, and they are built on those fields as dependencies, so bound views refresh whenever a
 * source field changes. Submitting consents reads the current policy when called, and the fragment
 * observes the resulting consent events.
 */
package com.sysalio.driversguide.ui.account.policy

import android.content.Context
import android.text.Spanned
import androidx.core.text.HtmlCompat
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguide.account.AccountManager
import com.sysalio.driversguide.account.PrivacyConsentManager
import com.sysalio.driversguide.model.api.policies.PrivacyPolicy
import javax.inject.Inject

/**
 * View model for [PolicyAcceptanceFragment].
 */
class PolicyAcceptanceViewModel(context: Context?) : BaseObservable() {

    val policy = ObservableField<PrivacyPolicy>()

    @Bindable
    val isChecked = ObservableBoolean(false)

    @Bindable
    val isAcceptEnabled = object : ObservableBoolean(isChecked) {
        // Always mirrors isChecked, so checking the box is what enables accept.
        override fun get() = isChecked.get()
    }

    @Bindable
    val policyText = object : ObservableField<Spanned>(policy) {
        override fun get(): Spanned {
            // With no policy loaded this parses an empty string, so the bound view shows blank
            // text rather than failing.
            val policyText = policy.get()?.policyAcceptanceText() ?: ""
            return HtmlCompat.fromHtml(policyText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    @Inject
    lateinit var accountManager: AccountManager

    private val consentEventsDisposable by lazy { accountManager.getConsentEvents() }

    @Inject
    lateinit var policyManager: PrivacyConsentManager

    init {
        // Injection runs during construction, so both managers are set before any method below can
        // use them.
        DriversGuideApplication.appComponentOf(context).injectPolicyAcceptanceViewModel(this)
    }

    internal fun setPolicy(policy: PrivacyPolicy) {
        this.policy.set(policy)
    }

    fun logOut() {
        accountManager.logout()
    }

    /**
     * Updates consents based on the last policy data added to the view model.
     */
    fun submitConsents() {
        // policy.get() is null until setPolicy has run, and that null is passed to buildConsents
        // unchanged.
        val consents = policyManager.buildConsents(policy.get())
        accountManager.updateConsents(consents)
    }
}
