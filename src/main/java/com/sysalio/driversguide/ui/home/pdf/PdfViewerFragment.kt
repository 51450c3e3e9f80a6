/*
 * Shows one PDF in a toolbar screen. The PDF comes either from a raw resource id or from a path
 * string, and each of the two factories puts one of these into the fragment's arguments. onCreate
 * reads the toolbar title into a lateinit field, so createViewModel must not run before it.
 * onViewCreated hands the chosen source to the viewer in the binding, sets three boolean options
 * and an error callback, then starts loading. A load error is logged, shown as a toast, and
 * finishes the host activity.
 */
package com.sysalio.driversguide.ui.home.pdf

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.sysalio.driversguide.BaseToolbarFragment
import com.sysalio.driversguide.china.R
import com.sysalio.driversguide.databinding.PdfViewBinding
import com.sysalio.driversguide.ui.loading.ToolbarViewModel
import timber.log.Timber
import java.io.File

class PdfViewerFragment : BaseToolbarFragment() {

    companion object Factory {

        private const val PDF_RES_ID_KEY = "PdfViewFragment.pdfResId"
        private const val PDF_PATH_KEY = "PdfViewFragment.pdfPath"

        private const val TOOLBAR_TITLE_KEY = "PdfViewFragment.toolbarTitle"

        /**
         * Stores only the resource id. onViewCreated treats -1 as no resource, so passing -1 here
         * sends control to the path branch, which finds no path and shows nothing.
         */
        fun newInstance(
            pdfResId: Int,
            toolbarTitle: String?
        ): BaseToolbarFragment = PdfViewerFragment()
            .apply {
                arguments = Bundle().apply {
                    putInt(PDF_RES_ID_KEY, pdfResId)
                    putString(TOOLBAR_TITLE_KEY, toolbarTitle)
                }
            }

        /**
         * Stores no resource id, so in onViewCreated getInt returns its -1 default and the path
         * branch runs. The string is parsed as a Uri there.
         */
        fun newInstance(
            pages: String,
            toolbarTitle: String?
        ): BaseToolbarFragment {
            return PdfViewerFragment()
                .apply {
                    arguments = Bundle().apply {
                        putString(PDF_PATH_KEY, pages)
                        putString(TOOLBAR_TITLE_KEY, toolbarTitle)
                    }
                }
        }
    }

    private lateinit var binding: PdfViewBinding
    private lateinit var toolbarTitle: String

    private fun showErrorToast() {
        Toast.makeText(requireContext(), R.string.pdf_error, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null title, whether passed to the factory or caused by missing arguments, falls back
        // to the generic PDF manuals string.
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
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_pdf_viewer,
            parent,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // -1 is the "no resource" marker and matches the value the path factory leaves unset.
            val pdfRes: Int = it.getInt(PDF_RES_ID_KEY, -1)
            if (pdfRes != -1) {
                val pdfConfig = binding.pdfView.a(resources.openRawResource(pdfRes))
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
            } else {
                arguments?.let { pages ->
                    pages.getString(PDF_PATH_KEY)?.let { path ->
                        val uri = Uri.parse(path)
                        val pdfFile = File(uri.path ?: "pdfPathError")
                        val pdfConfig = binding.pdfView.a(pdfFile)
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
                }
            }
        }
    }

    override fun hasUpNavigation(): Boolean {
        return true
    }

    /**
     * Uses the nullable activity, so a callback that arrives after the fragment has detached does
     * nothing instead of throwing.
     */
    fun closeActivity() {
        activity?.finish()
    }
}
