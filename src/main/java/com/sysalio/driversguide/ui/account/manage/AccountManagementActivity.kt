/*
 * Hosts AccountFragment as its single fragment and shows an up button; createIntent builds the
 * explicit intent that opens this screen.
 */
package com.sysalio.driversguide.ui.account.manage

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.sysalio.driversguide.SingleFragmentActivity

/**
 * Hosts the account management screen.
 */
class AccountManagementActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment = AccountFragment.create(this)

    override fun showUpButton(): Boolean = true

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, AccountManagementActivity::class.java)
        }
    }

}
