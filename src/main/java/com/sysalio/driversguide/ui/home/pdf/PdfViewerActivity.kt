/*
 * Opens a PDF from either a resource id or a file path: each companion builder puts one source
 * plus an optional toolbar title into the intent, and createFragment picks the matching
 * PdfViewerFragment factory.
 */
package com.sysalio.driversguide.ui.home.pdf

import android.content.Context
import android.content.Intent
import com.sysalio.driversguide.BaseToolbarFragment
import com.sysalio.driversguide.SingleFragmentActivity2

class PdfViewerActivity : SingleFragmentActivity2() {

    companion object {
        /**
         * Key strings must match those read in createFragment exactly, or the extras are
         * silently ignored.
         */
        fun createIntentForResId(
            context: Context,
            pdfResId: Int,
            toolbarTitle: String?
        ): Intent {
            val intent = Intent(context, PdfViewerActivity::class.java)
            intent.putExtra("PdfViewActivity.pdfResId", pdfResId)
            intent.putExtra("PdfViewActivity.toolbarTitle", toolbarTitle)
            return intent
        }

        fun createIntentForPath(
            context: Context,
            pdfPath: String,
            toolbarTitle: String? = null
        ): Intent {
            val intent = Intent(context, PdfViewerActivity::class.java)
            intent.putExtra("PdfViewActivity.pdfPath", pdfPath)
            intent.putExtra("PdfViewActivity.toolbarTitle", toolbarTitle)
            return intent
        }
    }

    override fun createFragment(): BaseToolbarFragment {
        val pdfPath = intent.getStringExtra("PdfViewActivity.pdfPath")
        // -1 is the default for an absent id, so an intent from createIntentForPath, which never
        // sets it, takes the path branch.
        val pdfResId = intent.getIntExtra("PdfViewActivity.pdfResId", -1)
        val toolbarTitle = intent.getStringExtra("PdfViewActivity.toolbarTitle")

        return if (pdfResId == -1) {
            // If neither source extra was set, pdfPath is null and !! throws a
            // NullPointerException while the fragment is being created.
            PdfViewerFragment.newInstance(pdfPath!!, toolbarTitle)
        } else {
            PdfViewerFragment.newInstance(pdfResId, toolbarTitle)
        }
    }
}
