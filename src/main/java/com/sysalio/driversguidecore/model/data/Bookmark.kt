package com.sysalio.driversguidecore.model.data

import androidx.annotation.Keep

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
class Bookmark {

    @DatabaseField(generatedId = true)
    @Keep
    private var mId: Int = 0

    /**
     * This must be assigned before it is read, or access throws. OrmLite fills it from the column,
     * and the second constructor sets it directly.
     */
    @DatabaseField(columnName = "mManualVin")
    lateinit var manualVin: String

    @DatabaseField(columnName = "mTitle")
    var title: String? = null
        private set

    @DatabaseField(columnName = "mTarget")
    var target: String? = null
        private set

    /**
     * Constructor for OrmLite.
     */
    @Keep
    constructor() {
    }

    /**
     * Constructs a bookmark item.
     *
     * @param manualVin
     * the VIN of the manual to which this bookmark belongs
     * @param title
     * the title of the entry
     * @param target
     * the direct link to the position in the manual
     */
    constructor(
        manualVin: String,
        title: String?,
        target: String?
    ) {
        this.manualVin = manualVin
        this.title = title
        this.target = target
    }

    /**
     * Two bookmarks are equal when VIN, title and target all match. The generated row id is
     * ignored, so a stored copy equals an unsaved one.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj !is Bookmark) {
            return false
        }

        val other = obj

        return this.manualVin == other.manualVin && this.title == other.title && this.target == other.target
    }

    /**
     * Uses the same three fields as equals. A null title or target contributes 0.
     */
    override fun hashCode(): Int {
        var hash = 0
        hash += manualVin.hashCode()
        hash += (title?.hashCode() ?: 0) * 7
        hash += (target?.hashCode() ?: 0) * 31
        return hash
    }
}
