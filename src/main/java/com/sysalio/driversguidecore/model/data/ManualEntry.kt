/*
 * Persists one entry of a Manual as an ORMLite row that references its Manual and, for nested
 * entries, its parent entry, with child entries held in an eager foreign collection. The database
 * uses the no-arg constructor, which leaves mSubEntries null until the collection is filled, while
 * the internal constructor starts with an empty ArrayList. Children are added only through
 * addSubEntry, which does not set the child's parentEntry.
 */
package com.sysalio.driversguidecore.model.data

import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable
import logging.Logger
import java.io.Serializable

@DatabaseTable
class ManualEntry @Keep constructor() : Serializable {

    @DatabaseField(generatedId = true)
    @Keep
    private var mId = 0

    @DatabaseField(columnName = "mUid")
    var uid = 0
        private set

    @DatabaseField(columnName = "mName")
    var name: String? = null
        private set

    @DatabaseField(columnName = "mTarget")
    var target: String? = null
        private set

    @DatabaseField(columnName = "mType")
    private var type = 0

    @DatabaseField(columnName = "mDescriptionText")
    var descriptionText: String? = null
        private set

    @DatabaseField(columnName = "mImagePath")
    var imagePath: String? = null
        private set

    @DatabaseField(columnName = "mManual_id", foreign = true)
    var manual: Manual? = null
        private set

    @DatabaseField(columnName = "mParentEntry_id", foreign = true)
    var parentEntry: ManualEntry? = null
        private set

    @ForeignCollectionField(eager = true)
    private var mSubEntries: MutableCollection<ManualEntry>? = null

    /**
     * Copies a non-List collection into an ArrayList once and keeps it. It expects mSubEntries to
     * be non-null, since copying null throws NullPointerException.
     */
    val subEntries: List<ManualEntry>
        get() {
            if (mSubEntries !is List<*>)
                mSubEntries = ArrayList(mSubEntries)
            return mSubEntries as List<ManualEntry>
        }

    /**
     * parentEntry defaults to null, which leaves the mParentEntry_id column empty.
     */
    internal constructor(uid: Int, manual: Manual?, parentEntry: ManualEntry? = null) : this() {
        this.uid = uid
        this.manual = manual
        this.parentEntry = parentEntry
        mSubEntries = ArrayList()
    }

    /**
     * When there is no collection yet, the entry is dropped after a log message instead of
     * throwing.
     */
    fun addSubEntry(subEntry: ManualEntry) {
        if (mSubEntries != null) {
            mSubEntries!!.add(subEntry)
        } else {
            Logger.logMessage("addSubEntry(): unable to save subEntry, mSubEntries is null")
        }
    }

    fun setDescriptionText(descriptionText: String?) {
        this.descriptionText = descriptionText
    }

    fun setImagePath(imagePath: String?) {
        this.imagePath = imagePath
    }

    fun setName(name: String?) {
        this.name = name
    }

    fun setTarget(target: String?) {
        this.target = target
    }

    /**
     * type has no getter in this class; it is only stored.
     */
    fun setType(type: Int) {
        this.type = type
    }

    companion object
}
