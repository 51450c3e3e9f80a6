/*
 * Shows the required-update screen as a single fragment with no toolbar or up button, and closes
 * the whole task when back is pressed.
 */
package com.sysalio.driversguide.ui.requiredupdate

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.sysalio.driversguide.SingleFragmentActivity

class RequiredUpdateActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment  = RequiredUpdateFragment.newInstance()

    override fun hasToolbar() = false

    override fun showUpButton() = false

    override fun onBackPressed() {
        super.onBackPressed()
        // Also finishes the activities beneath this one, so back leaves the app instead of
        // returning past the update screen.
        finishAffinity()
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, RequiredUpdateActivity::class.java)
    }
}
