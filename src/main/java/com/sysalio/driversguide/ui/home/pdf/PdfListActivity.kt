/*
 * Hosts a single PdfListFragment; createIntent builds the explicit intent that starts this
 * activity.
 */
package com.sysalio.driversguide.ui.home.pdf

import android.content.Context
import android.content.Intent
import com.sysalio.driversguide.SingleFragmentActivity2

class PdfListActivity : SingleFragmentActivity2() {

    override fun createFragment() = PdfListFragment.newInstance()

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, PdfListActivity::class.java)
        }
    }
}
