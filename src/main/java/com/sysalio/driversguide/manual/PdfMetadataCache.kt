package com.sysalio.driversguide.manual

import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper
import com.sysalio.driversguide.model.data.Manual
import com.sysalio.driversguide.model.data.PdfMetadata
import com.sysalio.driversguide.util.FileUtils
import androidx.collection.ArrayMap
import io.reactivex.Maybe

/**
 * Caches PdfMetadata entries.
 * Loads them from the database and persists changes to it.
 */
class PdfMetadataCache(mDatabaseHelper: ManualsDatabaseHelper) {

	private val databaseHelper: ManualsDatabaseHelper = mDatabaseHelper

	// A cache of PDF metadata, keyed by the VIN of the manual the metadata belongs to.
	private var pdfsByVin: ArrayMap<String, MutableList<PdfMetadata>> = ArrayMap()

	init {
		loadPdfs()
	}

	private fun loadPdfs() {
		databaseHelper.getPdfMetadataDao().queryForAll().forEach { pdf ->
			ensureVinList(pdf.manual.vin)
			// Safe to force-unwrap because ensureVinList has just added the key.
			pdfsByVin[pdf.manual.vin]!!.add(pdf)
		}
	}

	fun reload() {
		// Drops every cached entry before reading the database again, so deleted rows do not
		// linger.
		pdfsByVin.clear()
		loadPdfs()
	}

	/**
	 * Returns a list of PDF metadata for a manual
	 * @manual the manual to use to find PDF metadata
	 * @return all PdfMetadata instances cached for the VIN of the passed manual
	 */
	fun getPdfsForManual(manual: Manual): Maybe<List<PdfMetadata>> {
		return getPdfsForVin(manual.vin)
	}

	fun getPdfsForVin(vin: String): Maybe<List<PdfMetadata>> {
		// Creating the list first means an unknown VIN yields an empty list, never a null inside
		// Maybe.just.
		ensureVinList(vin)
		return Maybe.just(pdfsByVin[vin])
	}

	fun removePdfFile(pdfMetadata: PdfMetadata) {
		ensureVinList(pdfMetadata.manual.vin)
		// Throws NoSuchElementException when no cached entry has this id.
		val existingPdf = pdfsByVin[pdfMetadata.manual.vin]!!.first { it.id == pdfMetadata.id }

		FileUtils.deleteFile(existingPdf.filePath)
		// Only the file path is cleared; the metadata row stays and is updated.
		existingPdf.filePath = null

		databaseHelper.getPdfMetadataDao().update(existingPdf)
	}

	private fun ensureVinList(vin: String) {
		if (!pdfsByVin.containsKey(vin)) {
			pdfsByVin[vin] = mutableListOf()
		}
	}

	/**
	 * Persists the given pdf. Does not create a new entry, so the pdf must already exist in the database.
	 * @pdf value to persist, with the filePath value set to the current cached file location
	 */
	fun updatePdf(pdfMetadata: PdfMetadata) {
		ensureVinList(pdfMetadata.manual.vin)
		val existingPdf = pdfsByVin[pdfMetadata.manual.vin]?.firstOrNull { it.id == pdfMetadata.id }
		existingPdf?.filePath = pdfMetadata.filePath
		// The passed object, not the cached one, is written, so all its fields reach the database.
		databaseHelper.getPdfMetadataDao().update(pdfMetadata)
	}
}
