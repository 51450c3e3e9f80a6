/*
 * Shows a two-button analytics consent panel. The negative button sets the analytics privacy
 * status to opt-out and the positive button sets it to opt-in. Either choice then finishes the
 * host activity with RESULT_OK, so the caller learns that a choice was made but not which one.
 */
package com.sysalio.driversguide.ui.splash

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.adobe.mobile.Config
import com.adobe.mobile.MobilePrivacyStatus
import com.sysalio.driversguide.BaseFragment
import com.sysalio.driversguide.china.R
import com.sysalio.driversguide.databinding.ButtonPanelBinding

class OptAnalyticsFragment : BaseFragment() {

    /**
     * This is assigned in onCreateView and read in onViewCreated, which runs afterwards.
     */
    private lateinit var binding: ButtonPanelBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_opt_analytics,
            container,
            false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.negativeButton.setOnClickListener {
            Config.setPrivacyStatus(MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_OUT)
            onOptionSelected()
        }
        binding.positiveButton.setOnClickListener {
            Config.setPrivacyStatus(MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_IN)
            onOptionSelected()
        }
    }

    /**
     * When the fragment is detached the whole block is skipped. The transition override follows
     * finish so that the closing screen uses the slide-down animations.
     */
    private fun onOptionSelected() {
        activity?.apply {
            setResult(Activity.RESULT_OK)
            finish()
            overridePendingTransition(R.anim.slide_down_enter,
                                      R.anim.slide_down_exit)
        }
    }

}
