/*
 * Describes one PDF document tied to a manual as an ORMLite row: its URL, document type, size and
 * unit as text, and a local file path, with the owning manual stored by id in mManual_id.
 */
package com.sysalio.driversguidecore.model.data

import androidx.annotation.Keep

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

@DatabaseTable
class PdfMetadata : Serializable {

    /**
     * Assigned by the database on insert; the private setter leaves writing it to ORMLite.
     */
    @DatabaseField(columnName = "mId", generatedId = true)
    @Keep
    var id: Int = 0
        private set

    @DatabaseField(columnName = "mUrl")
    var url: String? = null

    @DatabaseField(columnName = "mDocumentType")
    var documentType: String? = null

    @DatabaseField(columnName = "mSize")
    var size: String? = null

    @DatabaseField(columnName = "mUnit")
    var unit: String? = null

    @DatabaseField(columnName = "mFilePath")
    var filePath: String? = null

    @DatabaseField(columnName = "mManual_id", foreign = true)
    var manual: Manual? = null

    /**
     * Default constructor for ORMLite
     */
    @Keep
    constructor() {
        // empty constructor
    }

    companion object
}
