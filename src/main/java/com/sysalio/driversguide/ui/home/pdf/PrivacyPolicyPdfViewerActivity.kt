/*
 * Shows a PDF by resource id: createIntent stores the id and optional toolbar title under this
 * activity's own keys, and createFragment hands both to PrivacyPolicyPdfViewerFragment.
 */
package com.sysalio.driversguide.ui.home.pdf

import android.content.Context
import android.content.Intent
import com.sysalio.driversguide.BaseToolbarFragment
import com.sysalio.driversguide.SingleFragmentActivity2

class PrivacyPolicyPdfViewerActivity : SingleFragmentActivity2() {

    companion object {
        fun createIntent(
            context: Context,
            pdfResId: Int,
            toolbarTitle: String?
        ): Intent {
            val intent = Intent(context, PrivacyPolicyPdfViewerActivity::class.java)
            intent.putExtra("PrivacyPolicyPdfViewActivity.pdfResId", pdfResId)
            intent.putExtra("PrivacyPolicyPdfViewActivity.toolbarTitle", toolbarTitle)
            return intent
        }
    }

    override fun createFragment(): BaseToolbarFragment {
        // A missing id arrives as -1 and is passed on unchanged; unlike PdfViewerActivity there is
        // no path fallback.
        val pdfResId = intent.getIntExtra("PrivacyPolicyPdfViewActivity.pdfResId", -1)
        val toolbarTitle = intent.getStringExtra("PrivacyPolicyPdfViewActivity.toolbarTitle")

        return PrivacyPolicyPdfViewerFragment.newInstance(pdfResId, toolbarTitle)
    }
}
