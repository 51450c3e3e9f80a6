/*
 * Shows a privacy-policy PDF from a raw resource in a toolbar screen with accept and reject
 * buttons. The factory stores the resource id and an optional title in the arguments, and onCreate
 * resolves the title for createViewModel with the same fallback string as PdfViewerFragment.
 * onViewCreated loads the resource into the binding's viewer with an error callback that logs,
 * shows a toast and finishes the activity. Accept finishes only this activity. Reject calls
 * finishAffinity, which also finishes the activities below it in the task that share its affinity.
 */
package com.sysalio.driversguide.ui.home.pdf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.sysalio.driversguide.BaseToolbarFragment
import com.sysalio.driversguide.china.R
import com.sysalio.driversguide.databinding.FragmentPrivacyPolicyPdfBinding
import com.sysalio.driversguide.ui.loading.ToolbarViewModel
import timber.log.Timber

class PrivacyPolicyPdfViewerFragment : BaseToolbarFragment() {

    companion object Factory {

        private const val PDF_RES_ID_KEY = "PrivacyPolicyPdfViewerFragment.pdfResId"

        private const val TOOLBAR_TITLE_KEY = "PrivacyPolicyPdfViewerFragment.toolbarTitle"

        fun newInstance(
            pdfResId: Int,
            toolbarTitle: String?
        ): BaseToolbarFragment = PrivacyPolicyPdfViewerFragment()
            .apply {
                arguments = Bundle().apply {
                    putInt(PDF_RES_ID_KEY, pdfResId)
                    putString(TOOLBAR_TITLE_KEY, toolbarTitle)
                }
            }
    }

    private lateinit var binding: FragmentPrivacyPolicyPdfBinding
    private lateinit var toolbarTitle: String

    private fun showErrorToast() {
        Toast.makeText(requireContext(), R.string.pdf_error, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbarTitle = arguments?.getString(TOOLBAR_TITLE_KEY)
            ?: getString(R.string.pdf_manuals)
    }

    override fun createViewModel(): ToolbarViewModel {
        return ToolbarViewModel(requireContext(), toolbarTitle)
    }

    override fun createContent(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPrivacyPolicyPdfBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // There is no explicit default here, so an absent key makes getInt return 0. Unlike
            // PdfViewerFragment, this fragment makes no -1 check.
            val pdfRes: Int = it.getInt(PDF_RES_ID_KEY)
            val pdfConfig = binding.manualPdf.a(resources.openRawResource(pdfRes))
            pdfConfig.c(true)
            pdfConfig.b(true)
            pdfConfig.a(true)
            pdfConfig.a(object : com.github.barteksc.pdfviewer.i.c {
                override fun a(t: Throwable) {
                    Timber.e(t)
                    showErrorToast()
                    closeActivity()
                }
            })
            pdfConfig.a()
        }

        binding.chinaOnlyRejectButton.setOnClickListener {
            requireActivity().finishAffinity()
        }

        binding.acceptButton.setOnClickListener {
            requireActivity().finish()
        }
    }

    override fun hasUpNavigation(): Boolean {
        return true
    }

    /**
     * activity is null once the fragment has detached, and in that case nothing is finished.
     */
    fun closeActivity() {
        activity?.finish()
    }
}
