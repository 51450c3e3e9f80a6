/*
 * Maps one animation of a manual to an ORMLite table row, storing its name, description text,
 * image path and video name and path, and is Serializable.
 */
package com.sysalio.driversguidecore.model.data

import androidx.annotation.Keep

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

@DatabaseTable
class Animation : Serializable {

    @DatabaseField(generatedId = true)
    @Keep
    private var mId: Int = 0

    /**
     * Stored as a foreign key, so the column mManual_id holds only the Manual's id.
     */
    @DatabaseField(columnName = "mManual_id", foreign = true)
    var manual: Manual? = null

    @DatabaseField(columnName = "mName")
    var name: String? = null

    @DatabaseField(columnName = "mDescriptionText")
    var descriptionText: String? = null

    @DatabaseField(columnName = "mImagePath")
    var imagePath: String? = null

    @DatabaseField(columnName = "mVideoName")
    var videoName: String? = null

    @DatabaseField(columnName = "mVideoPath")
    var videoPath: String? = null

    companion object
}
