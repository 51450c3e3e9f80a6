/*
 * Pairs a PDF's metadata with its lazily attached view model.
 */
package com.sysalio.driversguide.ui.injection

import com.sysalio.driversguide.model.data.PdfMetadata

data class PdfRow(val pdfMetadata: PdfMetadata, var pdfViewModel: PdfViewModel?)
