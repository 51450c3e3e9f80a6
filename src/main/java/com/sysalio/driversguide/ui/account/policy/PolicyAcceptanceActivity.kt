package com.sysalio.driversguide.ui.account.policy

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.sysalio.driversguide.SingleFragmentActivity

/**
 * Activity that displays privacy policy and accepts consent.
 */
class PolicyAcceptanceActivity : SingleFragmentActivity() {

    companion object {
        /**
         * Creates an intent.
         *
         * @param context Context to use.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, PolicyAcceptanceActivity::class.java)
    }

    /**
     * The fragment is given this activity as its FragmentNavigator, so the policy details screen
     * is added through the same host.
     */
    override fun createFragment(): Fragment =
        PolicyAcceptanceFragment.newInstance(this)

    /**
     * Always true for this screen, whatever the base class does with that answer.
     */
    override fun showUpButton(): Boolean {
        return true
    }
}
