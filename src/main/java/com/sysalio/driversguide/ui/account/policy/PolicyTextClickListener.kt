package com.sysalio.driversguide.ui.account.policy

import android.view.View
import com.sysalio.driversguide.databinding.AbstractPolicyBinding
import com.sysalio.driversguide.model.api.policies.PrivacyPolicy

/**
 * Simple click listener that opens policy that is hosted under policy view model and
 * specified in [AbstractPolicyBinding].
 */
internal class PolicyTextClickListener(
    private val binding: AbstractPolicyBinding,
    private val fragment: PolicyAcceptanceFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val viewModel = binding.viewModel
        // With no policy yet, an empty string is passed, and the details screen shows nothing.
        val policy: PrivacyPolicy? = viewModel?.policy?.get()
        val htmlText = policy?.policyBodyText() ?: ""
        val navigator = fragment.navigator
        val details = PolicyDetailsFragment.newInstance(navigator, htmlText)
        navigator.addFragment(details)
    }
}
