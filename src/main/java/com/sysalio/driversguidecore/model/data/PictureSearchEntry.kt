/*
 * Stores one picture-search image of a manual as an ORMLite row, with its size, title id and the
 * hotspots that ORMLite loads eagerly from rows pointing back here. addHotspot creates the
 * collection on demand, while hotspots swaps any non-list collection for an ArrayList copy that
 * later calls reuse. nonPanoramicHotspots filters that list, and the three view checks test
 * substrings of titleId.
 */
package com.sysalio.driversguidecore.model.data

import android.text.TextUtils

import androidx.annotation.Keep

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable

import common.CollectionHelper

import java.io.Serializable
import java.util.ArrayList

@DatabaseTable
class PictureSearchEntry : Serializable {

    @DatabaseField(generatedId = true)
    @Keep
    private var mId: Int = 0

    @DatabaseField(columnName = "mTitleId")
    var titleId: String? = null

    @DatabaseField(columnName = "mName")
    var name: String? = null

    @DatabaseField(columnName = "mImagePath")
    var imagePath: String? = null

    @DatabaseField(columnName = "mImageWidth")
    var imageWidth: Float = 0.toFloat()

    @DatabaseField(columnName = "mImageHeight")
    var imageHeight: Float = 0.toFloat()

    @DatabaseField(columnName = "mTargetSource")
    var targetSource: String? = null
        private set

    @DatabaseField(columnName = "mManual_id", foreign = true)
    var manual: Manual? = null
        private set

    /**
     * Null for entries built with the no-argument constructor until addHotspot or hotspots creates
     * a list.
     */
    @ForeignCollectionField(eager = true)
    private var mHotspots: MutableCollection<PictureSearchHotspot>? = null

    /**
     * Standard constructor.
     */
    @Keep
    constructor()

    /**
     * Constructor.
     *
     * @param manual the manual
     * @param targetSourceCandidate the targetSource to set
     */
    constructor(manual: Manual?, targetSourceCandidate: String?) {
        // targetSource and manual have private setters, so this is the only place in this class
        // that assigns them.
        this.manual = manual
        targetSource = targetSourceCandidate
        mHotspots = ArrayList()
    }

    /**
     * Add hotspot that belongs to this picture search result.
     *
     * @param pictureSearchHotspot the hotspot to set
     */
    fun addHotspot(pictureSearchHotspot: PictureSearchHotspot) {
        if (mHotspots == null) {
            mHotspots = ArrayList()
        }
        val currentHotspots = mHotspots
        // The local copy lets the null check smart-cast the mutable property; the add happens only
        // when CollectionHelper.canAdd allows it.
        if (currentHotspots != null && CollectionHelper.canAdd(currentHotspots, pictureSearchHotspot)) {
            currentHotspots.add(pictureSearchHotspot)
        }
    }

    val nonPanoramicHotspots: List<PictureSearchHotspot>
        get() {
            val hotspots = ArrayList<PictureSearchHotspot>()
            // Reads through hotspots, so the stored collection may be replaced here too; order is
            // kept, e.g. A (panoramic), B, C gives [B, C].
            for (hotspot in this.hotspots) {
                if (!hotspot.isInPanoramicView) {
                    hotspots.add(hotspot)
                }
            }
            return hotspots
        }

    val hotspots: List<PictureSearchHotspot>
        get() {
            // The stored collection is replaced by a list copy when it is not a list yet
            if (mHotspots !is List) {
                // Null becomes an empty list; after the swap, addHotspot adds to this ArrayList
                // rather than to the collection ORMLite loaded.
                val hotspots = ArrayList(mHotspots ?: ArrayList())
                mHotspots = hotspots
                return hotspots
            }
            @Suppress("UNCHECKED_CAST")
            return mHotspots as List<PictureSearchHotspot>
        }

    val isFrontView: Boolean
        get() {
            val currentTitleId = titleId
            // A null or empty titleId gives false; any id containing the section id, e.g.
            // "gfx__exterior__front__view_1", counts.
            return currentTitleId != null && !TextUtils.isEmpty(currentTitleId) &&
                currentTitleId.contains(FRONT_VIEW_SECTION_ID)
        }

    val isRearView: Boolean
        get() {
            val currentTitleId = titleId
            return currentTitleId != null && !TextUtils.isEmpty(currentTitleId) &&
                currentTitleId.contains(REAR_VIEW_SECTION_ID)
        }

    val isPanoramicView: Boolean
        get() {
            val currentTitleId = titleId
            return currentTitleId != null && !TextUtils.isEmpty(currentTitleId) &&
                currentTitleId.contains(INT_PANORAMIC_VIEW_SECTION_ID)
        }

    companion object {
        private const val FRONT_VIEW_SECTION_ID = "gfx__exterior__front__view"
        private const val REAR_VIEW_SECTION_ID = "gfx__exterior__rear__view"
        /**
         * Public so PictureSearchHotspot can test its target against the same id.
         */
        const val INT_PANORAMIC_VIEW_SECTION_ID = "gfx__interior__panoramic__view"
    }
}
