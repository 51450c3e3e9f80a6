/*
 * Holds one list item's binding; bind pushes the metadata and then the read-only flag into the
 * binding's view model, and does nothing if there is none.
 */
package com.sysalio.driversguide.ui.injection

import androidx.recyclerview.widget.RecyclerView
import com.sysalio.driversguide.databinding.IconLabelBindingBase
import com.sysalio.driversguide.model.data.PdfMetadata

class PdfViewHolder(val binding: IconLabelBindingBase) : RecyclerView.ViewHolder(binding.root) {
    fun bind(pdf: PdfMetadata, readOnly: Boolean) {
        binding.model?.setPdfMetadata(pdf)
        binding.model?.setReadOnly(readOnly)
    }
}
