/*
 * Lists PDF manuals in a toolbar screen with an edit mode switched from the options menu.
 * createContent inflates the layout, binds a SearchViewModel and the lazily built PdfViewModel,
 * and subscribes to illustration-search availability and to PDF metadata errors, which open an
 * error dialog. The edit, delete and back actions all go through the view model's enabled state:
 * applyEditMode writes it, reads it back, and updateEditMode restyles the menu items, home icon,
 * status bar and toolbar colours. Every subscription joins one CompositeDisposable that
 * onDestroyView clears.
 */
package com.sysalio.driversguide.ui.home.pdf

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.sysalio.driversguide.BaseToolbarFragment
import com.sysalio.driversguide.Brands
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguide.china.R
import com.sysalio.driversguide.manual.ManualStore
import com.sysalio.driversguide.databinding.PdfFabBindingBase
import com.sysalio.driversguide.model.data.Brand
import com.sysalio.driversguide.ui.loading.ErrorDialogFragment
import com.sysalio.driversguide.ui.loading.SearchViewModel
import com.sysalio.driversguide.ui.loading.ToolbarViewModel
import com.sysalio.driversguide.util.DeviceUtils
import com.sysalio.driversguide.util.DownloadErrorCode
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import timber.log.Timber

class PdfListFragment : BaseToolbarFragment() {
    companion object {
        fun newInstance(): PdfListFragment {
            return PdfListFragment()
        }
    }

    @Inject
    lateinit var mManualStore: ManualStore

    /**
     * clear() rather than dispose() in onDestroyView keeps this container usable, so a recreated
     * view can add new subscriptions to it.
     */
    private val disposables = CompositeDisposable()
    private lateinit var binding: PdfFabBindingBase
    /**
     * Built once per fragment instance on first access, so it outlives view recreation; that first
     * access must happen while attached, as requireContext throws otherwise.
     */
    private val viewModel by lazy { PdfViewModel(requireContext()) }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before createContent, which reads the lateinit mManualStore.
        DriversGuideApplication.appComponentOf(context).injectPdfListFragment(this)
    }

    override fun createViewModel(): ToolbarViewModel {
        return ToolbarViewModel(context, getString(R.string.pdf_manuals))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_pdf_list, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the item as consumed; any other id is left to the base class.
        return when (item.itemId) {
            R.id.menu_item_edit_pdfs -> {
                onEditClicked()
                true
            }
            R.id.menu_item_delete_pdfs -> {
                onDeleteClicked()
                true
            }
            // The toolbar's home button; in edit mode it shows a close icon, and onBackClicked
            // then leaves edit mode instead of finishing.
            android.R.id.home -> {
                onBackClicked()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun createContent(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_pdf_list,
            parent,
            false
        )
        val searchViewModel = SearchViewModel(context, mManualStore)
        // Failures of the availability check are only logged, so the screen still opens and
        // setSmartviewAvailable is simply not called.
        disposables.add(
            mManualStore.hasStartGfxEntries()
                .subscribe(
                    { isAvailable ->
                        searchViewModel.setSmartviewAvailable(isAvailable)
                    },
                    {
                        Timber.e(
                            it,
                            "Error setting search by illustration " +
                                    "availability"
                        )
                    }
                )
        )
        binding.setFabSearchModel(searchViewModel)
        binding.setPdfModel(viewModel)
        // Every emission opens the connection-problem dialog; the emitted value itself is not
        // read.
        disposables.add(
            viewModel.pdfMetadataSubject
                .subscribe(
                    {
                        showErrorDialog(
                            R.string.popup_connectionproblem_main_content,
                            DownloadErrorCode.PdfListPdfDownload
                        )
                    },
                    { Timber.e(it) }
                )
        )

        return binding.root
    }

    override fun hasUpNavigation(): Boolean {
        return true
    }

    private fun applyToolbarColors(primary: Int, primaryDark: Int, text: Int) {
        // Does nothing while detached, since context is then null.
        context?.let {
            val titleColor = ContextCompat.getColor(it, primary)
            val statusBarColor = ContextCompat.getColor(it, primaryDark)
            val backgroundColor = ContextCompat.getColor(it, text)

            // The third colour resource ends up as the toolbar background, the first as the title
            // colour, and the second only drives the status bar.
            getViewModel().titleColor = titleColor
            getViewModel().backgroundColor = backgroundColor

            // Window.statusBarColor exists only from API 21, so older devices keep their status
            // bar colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity?.window?.statusBarColor = statusBarColor
            }
        }
    }

    private fun showErrorDialog(
        message: Int,
        downloadErrorCode:
        DownloadErrorCode
    ) {
        val fragment = ErrorDialogFragment.newInstance(message, downloadErrorCode, false)
        fragment.show(parentFragmentManager, "pdf_error")
    }

    private fun applyEditMode(editMode: Boolean) {
        // Writes the flag, then reads enabled back and styles the UI from that value; first(false)
        // yields false if the stream completes without emitting.
        viewModel.setEnabled(editMode)
        disposables.add(
            viewModel.enabled.first(false)
                .subscribe(
                    {
                        updateEditMode(it)
                    }, { Timber.e(it) }
                )
        )
    }

    private fun updateEditMode(editMode: Boolean) {
        val editItem = toolbar.menu.findItem(R.id.menu_item_edit_pdfs)
        val deleteItem = toolbar.menu.findItem(R.id.menu_item_delete_pdfs)
        // Exactly one of the two items is visible: edit outside edit mode, delete inside it.
        editItem.isVisible = !editMode
        deleteItem.isVisible = editMode

        (activity as AppCompatActivity)
            .supportActionBar?.let {
                // The cast picks the Drawable overload over the resource-id one; a null Drawable
                // restores the theme's default up indicator.
                if (editMode) it.setHomeAsUpIndicator(R.drawable.ic_close)
                else it.setHomeAsUpIndicator(null as Drawable?)
            }
        // Only for BMW and BMWi is the light status bar flag changed: set outside edit mode,
        // cleared during it.
        if (Brands.defaultBrand == Brand.BMW || Brands.defaultBrand == Brand.BMWi) {
            DeviceUtils.setLightStatusBar((activity as AppCompatActivity).window, !editMode)
        }
        // Example: editMode true gives delete_primary as title colour, delete_primary_dark as
        // status bar and delete_toolbar_text as toolbar background.
        if (editMode) {
            applyToolbarColors(
                R.color.delete_primary, R.color.delete_primary_dark,
                R.color.delete_toolbar_text
            )
        } else {
            applyToolbarColors(R.color.primary, R.color.primary_dark, R.color.text_toolbar)
        }
    }

    private fun onDeleteClicked() {
        // savePdfs is called before edit mode is left, so the toolbar returns to normal only after
        // the save has been requested.
        viewModel.savePdfs()
        applyEditMode(false)
    }

    private fun onEditClicked() {
        applyEditMode(true)
    }

    private fun onBackClicked() {
        // In edit mode back only leaves edit mode; otherwise it finishes the activity. If reading
        // the state fails, the error is logged, edit mode is reset and the activity still
        // finishes.
        disposables
            .add(
                viewModel.enabled.first(false)
                    .subscribe(
                        { inEditMode ->
                            if (inEditMode) applyEditMode(false) else requireActivity().finish()
                        },
                        {
                            Timber.e(it)
                            applyEditMode(false)
                            requireActivity().finish()
                        }
                    )
            )
    }
}
