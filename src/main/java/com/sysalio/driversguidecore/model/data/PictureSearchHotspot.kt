/*
 * Stores one hotspot point, x and y, on a picture-search image with a name and a target, linked to
 * its PictureSearchEntry by the mPictureSearchEntry_id column that fills the entry's eager hotspot
 * collection.
 */
package com.sysalio.driversguidecore.model.data

import androidx.annotation.Keep

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

@DatabaseTable
class PictureSearchHotspot : Serializable {

    @DatabaseField(generatedId = true)
    @Keep
    private var mId: Int = 0

    @DatabaseField(columnName = "mName")
    var name: String? = null

    @DatabaseField(columnName = "mTarget")
    var target: String? = null

    @DatabaseField(columnName = "mX")
    var x: Float = 0.toFloat()

    @DatabaseField(columnName = "mY")
    var y: Float = 0.toFloat()

    @DatabaseField(columnName = "mPictureSearchEntry_id", foreign = true)
    var pictureSearchEntry: PictureSearchEntry? = null
        private set

    /**
     * Default constructor.
     */
    @Keep
    constructor()

    /**
     * Constructor.
     *
     * @param pictureSearchEntry the pictureSearchEntry to set
     */
    constructor(pictureSearchEntry: PictureSearchEntry?) {
        this.pictureSearchEntry = pictureSearchEntry
    }

    /**
     * True only when target contains the entry's panoramic section id; a null target gives false,
     * which keeps the hotspot in nonPanoramicHotspots.
     */
    val isInPanoramicView: Boolean
        get() = target?.contains(PictureSearchEntry.INT_PANORAMIC_VIEW_SECTION_ID) ?: false

    companion object
}
