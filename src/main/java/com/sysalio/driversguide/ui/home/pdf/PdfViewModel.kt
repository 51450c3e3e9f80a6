/*
 * Backs a data-bound PDF list. On construction it injects the manual store and PDF cache and
 * subscribes to the current manual. For each emitted manual it subscribes to that manual's PDFs
 * and passes every emitted list to the adapter. Errors from either stream are only logged. The
 * enabled flag is held in a BehaviorSubject that starts at false and is mirrored into the
 * adapter's selection mode, and savePdfs passes each selected entry to the cache's removePdfFile
 * before clearing the selection.
 */
package com.sysalio.driversguide.ui.home.pdf

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguide.manual.ManualStore
import com.sysalio.driversguide.manual.PdfMetadataCache
import com.sysalio.driversguide.model.data.Manual
import com.sysalio.driversguide.model.data.PdfMetadata
import com.sysalio.driversguide.ui.injection.PdfListAdapter
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import javax.inject.Inject
import timber.log.Timber

class PdfViewModel(
    context: Context
) : BaseObservable() {

    val enabled: Subject<Boolean> = BehaviorSubject.createDefault(false)
    val pdfMetadataSubject: BehaviorSubject<PdfMetadata> = BehaviorSubject.create()

    @Bindable
    val pdfList: PdfListAdapter = PdfListAdapter(pdfMetadataSubject)
    @Bindable
    val visibleCount: Int = 1

    @Inject
    lateinit var mManualStore: ManualStore

    @Inject
    lateinit var mPdfStore: PdfMetadataCache

    init {
        // Injection must come first, because reading the lateinit stores on the next line before
        // they are set throws UninitializedPropertyAccessException.
        DriversGuideApplication.appComponentOf(context).injectPdfViewModel(this)
        mManualStore.currentManual()
            .subscribe(
                ActionConsumer(::initialize),
                ActionConsumer<Throwable>(Timber::e)
            )
        // Selection starts off, matching the enabled subject's default of false.
        pdfList.setSelectionEnabled(false)
    }

    /**
     * Removes the selected PDFs from the store and clears the selection.
     */
    fun savePdfs() {
        pdfList.getSelectedPdfs().forEach {
            mPdfStore.removePdfFile(it)
        }
        pdfList.clearSelection()
    }

    private fun initialize(manual: Manual) {
        mPdfStore.getPdfsForManual(manual)
            .subscribe(
                ActionConsumer(::setPdfs),
                ActionConsumer<Throwable>(Timber::e)
            )
    }

    fun setPdfs(pdfs: List<PdfMetadata>) {
        pdfList.setPdfs(pdfs)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled.onNext(enabled)
        pdfList.setSelectionEnabled(enabled)
    }
}
