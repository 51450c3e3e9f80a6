/*
 * Drives one PDF list item, showing its title and a download or disclosure icon and tint depending
 * on whether the metadata has a file path. Tapping an item without a path starts
 * PdfDownloadService with a new id from DownloadRegistry and subscribes to that id's progress on
 * the main thread. Tapping an item with a path opens it in PdfViewerActivity. The progress and
 * error observers both end by reapplying the metadata and releasing the download. setReadOnly
 * reads the stored path, so the holder calls it after setPdfMetadata.
 */
package com.sysalio.driversguide.ui.injection

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguide.china.R
import com.sysalio.driversguide.manual.ManualStore
import com.sysalio.driversguide.model.data.PdfMetadata
import com.sysalio.driversguide.service.DownloadRegistry
import com.sysalio.driversguide.service.PdfDownloadService
import com.sysalio.driversguide.ui.home.pdf.PdfViewerActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.Subject
import timber.log.Timber
import java.util.UUID
import javax.inject.Inject

/**
 *
 * Backed by: [com.sysalio.driversguide.ui.injection.PdfListAdapter.onCreateViewHolder]
 *
 * The ViewModel for each item in a [androidx.recyclerview.widget.RecyclerView] list of PDFs.
 * Manages the presentation state for each item (value of [hasLink] is used to set icon and tint for the
 * download action, value of [downloading] determines the visibilities and whether a tap opens the PDF).
 */
class PdfViewModel(private val context: Context, private val downloadFailedSubject: Subject<PdfMetadata>) :
    BaseObservable() {
    @Inject
    lateinit var mDownloadManager: DownloadRegistry

    @Inject
    lateinit var manualStore: ManualStore

    /**
     * Null until setPdfMetadata is called; while it is null, a tap reaches startDownload, which
     * then does nothing.
     */
    private var pdfMetadata: PdfMetadata? = null
    private var readOnly: Boolean = false

    @Bindable
    val title = ObservableField("")
    private val downloading = ObservableBoolean(false)

    @Bindable
    val unavailableVisibility: ObservableInt = object : ObservableInt(downloading) {
        override fun get() = if (downloading.get() || readOnly) View.GONE else View.VISIBLE
    }
    private val hasLink = ObservableBoolean(false)

    @Bindable
    val iconDrawable = object : ObservableField<Drawable>(hasLink) {
        override fun get(): Drawable? = when {
            hasLink.get() -> ContextCompat.getDrawable(context, R.drawable.ic_disclosure)
            else -> ContextCompat.getDrawable(context, R.drawable.ic_download)
        }
    }

    @Bindable
    val tintColor = object : ObservableField<ColorStateList>(hasLink) {
        override fun get(): ColorStateList? = when {
            hasLink.get() -> ContextCompat.getColorStateList(context, R.color.gray_secondary)
            else -> ContextCompat.getColorStateList(context, R.color.brand)
        }
    }

    @Bindable
    val downloadButtonVisibility = ObservableInt(View.GONE)

    @Bindable
    val viewButtonVisibility = object : ObservableInt(downloading) {
        override fun get() = when {
            downloading.get() -> View.VISIBLE
            else -> View.GONE
        }
    }

    @Bindable
    val downloadProgress = ObservableInt(0)
    /**
     * Read and cleared by PdfListAdapter, and reset to false whenever new metadata is set.
     */
    val selected = ObservableBoolean(false)

    private var downloadDisposable: Disposable? = null
    private var downloadId: UUID? = null

    init {
        // Runs after the property initializers and fills the lateinit fields before any method can
        // use them.
        DriversGuideApplication.appComponentOf(context).injectManualDetailViewHolder(this)
    }

    private fun startDownload() {
        Timber.d("Beginning download of $title")
        pdfMetadata?.let {
            // The same id is given to the service and to the progress stream below, which ties the
            // two together.
            downloadId = mDownloadManager.newDownloadId()
            context.startService(
                PdfDownloadService.createIntent(
                    context,
                    downloadId!!,
                    it.manual,
                    it
                )
            )
            downloading.set(true)
            // Observed on the main thread because the observers write bindable fields that the
            // views read.
            downloadDisposable = mDownloadManager.observeProgress(downloadId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PdfProgressObserver(it, this), PdfErrorObserver(it, this))
        }
    }

    private fun cancelDownload() {
        // Called on both the success path and the error path, so the registry is released and no
        // more progress reaches this model.
        mDownloadManager.releaseFromUi(downloadId)
        downloadDisposable?.dispose()
    }

    fun onClick() {
        if (!readOnly) {
            if (pdfMetadata?.filePath.isNullOrBlank()) {
                startDownload()
            } else {
                pdfMetadata?.let { metadata ->
                    if (!metadata.filePath.isNullOrEmpty() && !downloading.get()) {
                        val intent = PdfViewerActivity.createIntentForPath(context, metadata.filePath)
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Reapplies the metadata the observer captured, which resets selection and visibilities, then
     * clears downloading and releases the download.
     */
    private fun onDownloadSucceeded(metadata: PdfMetadata) {
        setPdfMetadata(metadata)
        downloading.set(false)
        cancelDownload()
    }

    private class PdfErrorObserver(
        private val metadata: PdfMetadata,
        private val viewModel: PdfViewModel
    ) : Consumer<Throwable> {
        /**
         * Uses the same reset as success, then emits the metadata on the shared subject from the
         * adapter.
         */
        override fun accept(e: Throwable) {
            Timber.e(e, "Failed to download PDF")
            viewModel.onDownloadSucceeded(metadata)
            viewModel.downloadFailedSubject.onNext(metadata)
        }
    }

    private class PdfProgressObserver(
        private val metadata: PdfMetadata,
        private val viewModel: PdfViewModel
    ) : Consumer<Int> {
        /**
         * Each value is written to downloadProgress and announced, but only TOTAL_PROGRESS ends
         * the download. For example, 999 only updates the bar, while 1000 resets state. hasLink is
         * set after the reset because setPdfMetadata recomputes it from the captured metadata,
         * whose path may still be blank.
         */
        override fun accept(progress: Int) {
            viewModel.downloadProgress.set(progress)
            viewModel.downloadProgress.notifyChange()

            if (progress == TOTAL_PROGRESS) {
                viewModel.onDownloadSucceeded(metadata)
                viewModel.hasLink.set(true)
            }
        }
    }

    /**
     * Runs on every bind, so selection and visibilities reset for whichever row the model now
     * shows. hasLink and the unavailable view both follow whether filePath is blank.
     */
    fun setPdfMetadata(pdfMetadata: PdfMetadata) {
        this.pdfMetadata = pdfMetadata
        title.set(pdfMetadata.documentType)
        title.notifyChange()
        selected.set(false)
        selected.notifyChange()
        hasLink.set(!pdfMetadata.filePath.isNullOrBlank())
        updateVisibilities(
            unavailable = pdfMetadata.filePath.isNullOrBlank(),
            viewButton = false,
            downloadButton = false
        )
    }

    fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
        // True when the path is null or empty. With readOnly false this shows the unavailable
        // view; with readOnly true and a path present it shows the download button.
        val hasDownload = pdfMetadata?.filePath.isNullOrEmpty()
        updateVisibilities(
            unavailable = hasDownload && !readOnly,
            viewButton = false,
            downloadButton = !hasDownload && readOnly
        )
    }

    /**
     * Sets each visibility from its flag and then notifies all three, so bound views refresh even
     * when a value did not change.
     */
    private fun updateVisibilities(
        unavailable: Boolean,
        viewButton: Boolean,
        downloadButton: Boolean
    ) {
        unavailableVisibility.set(if (unavailable) View.VISIBLE else View.GONE)
        viewButtonVisibility.set(if (viewButton) View.VISIBLE else View.GONE)
        downloadButtonVisibility.set(if (downloadButton) View.VISIBLE else View.GONE)
        unavailableVisibility.notifyChange()
        viewButtonVisibility.notifyChange()
        downloadButtonVisibility.notifyChange()
    }

    companion object {
        // Progress value reported once a download has finished
        private const val TOTAL_PROGRESS = 1000
    }

}
