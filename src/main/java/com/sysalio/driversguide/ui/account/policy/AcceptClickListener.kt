package com.sysalio.driversguide.ui.account.policy

import android.view.View
import com.sysalio.driversguide.databinding.AbstractPolicyBinding

/**
 * Simple click listener that updates consents based on [AbstractPolicyBinding] and its view model.
 */
internal class AcceptClickListener(
    private val binding: AbstractPolicyBinding
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // With no view model bound, the click does nothing.
        binding.viewModel?.submitConsents()
    }
}
