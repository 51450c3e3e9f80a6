/*
 * Shows PDF metadata as selectable rows in a RecyclerView. setPdfs replaces the rows and gives
 * each one a null view model. On the first bind, onBindViewHolder creates a PdfViewModel for the
 * row and stores it on the PdfRow, so selection state stays with the row and not with the recycled
 * view. All models share the constructor's error subject, and reading or clearing the selection
 * goes through the stored models.
 */
package com.sysalio.driversguide.ui.injection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sysalio.driversguide.china.R
import com.sysalio.driversguide.databinding.IconLabelBindingBase
import com.sysalio.driversguide.model.data.PdfMetadata
import io.reactivex.subjects.Subject

/**
 * Displays a list of PDFs.
 */
class PdfListAdapter(pdfDownloadErrorFailedSubject: Subject<PdfMetadata>) :
    RecyclerView.Adapter<PdfViewHolder>() {
    /**
     * Passed to every PdfViewModel this adapter creates; a model emits its row's metadata on it
     * when a download errors.
     */
    private val errorSubject = pdfDownloadErrorFailedSubject

    private var rows = listOf<PdfRow>()
    override fun getItemCount() = rows.size

    fun getSelectedPdfs(): List<PdfMetadata> {
        // Rows that were never bound have no view model, so they count as unselected.
        return rows.filter { it.pdfViewModel?.selected?.get() ?: false }.map { it.pdfMetadata }
    }

    fun clearSelection() {
        rows.forEach { it.pdfViewModel?.selected?.set(false) }
    }

    override fun getItemId(position: Int): Long {
        return rows[position].pdfMetadata.hashCode().toLong()
    }


    override fun onBindViewHolder(holder: PdfViewHolder, position: Int) {
        rows[position].let {
            // Each row keeps its own view model, so a recycled holder never shares one between
            // rows.
            val model = it.pdfViewModel ?: PdfViewModel(holder.binding.root.context, errorSubject)
            holder.binding.model = model
            it.pdfViewModel = model

        }
        // selectionEnabled is passed as the holder's read-only flag, so while selection is on,
        // taps neither download nor open a PDF.
        holder.bind(rows[position].pdfMetadata, selectionEnabled)

    }

    private var selectionEnabled: Boolean = false
    fun setSelectionEnabled(enabled: Boolean) {
        selectionEnabled = enabled
        notifyDataSetChanged()
    }

    fun setPdfs(pdfs: List<PdfMetadata>) {
        rows = pdfs.map { PdfRow(it, null) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdfViewHolder {
        val binding = DataBindingUtil.inflate<IconLabelBindingBase>(
            LayoutInflater.from(parent.context),
            R.layout.list_item_pdf,
            parent,
            false
        )
        // Initial view model for the holder; binding a row replaces it with that row's own.
        binding.model = PdfViewModel(binding.root.context, errorSubject)

        return PdfViewHolder(binding)
    }
}
