/*
 * Stores one index entry of a Manual as an ORMLite row with a title, target, initial and sort
 * title. The sortTitle getter derives a comparison key from the stored sort title, and compareTo
 * orders entries by that key, so sorted lists ignore accents and case. equals and hashCode use the
 * raw stored fields instead.
 */
package com.sysalio.driversguidecore.model.data

import androidx.annotation.Keep

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable
import java.text.Normalizer
import java.util.Locale

@DatabaseTable
class IndexEntry : Serializable, Comparable<IndexEntry> {


    @DatabaseField(generatedId = true)
    private var mId: Int = 0

    @DatabaseField
    private var mInitial: String? = null

    @DatabaseField
    private var mSortTitle: String? = null

    @DatabaseField(columnName = "mManual_id", foreign = true)
    private var manual: Manual? = null

    @DatabaseField(columnName = "mTitle")
    var title: String? = null

    @DatabaseField(columnName = "mTarget")
    var target: String? = null

    /**
     * Constructor for OrmLite.
     */
    @Keep
    constructor() {
    }

    /**
     * Constructs an index item.
     *
     * @param manual
     * the manual to which the index item belongs
     */
    constructor(manual: Manual?) {
        this.manual = manual
    }

    /**
     * Returns the initial of the index entry.
     *
     * @return the initial of the index entry.
     */
    var initial: String?
        get() = mInitial ?: ""
        set(initial) {
            // A null value is stored as null, and only the getter turns it into an empty string.
            mInitial = initial
        }

    /**
     * Returns the sort title of the index entry.
     *
     * @return the sort title of the index entry
     */
    var sortTitle: String?
        get() {
            if (mSortTitle != null) {
                // Decomposes accented letters, then strips the combining marks and lowercases with
                // the default locale, so "Été" becomes "ete".
                val temp = Normalizer.normalize(mSortTitle, Normalizer.Form.NFD)
                return Regex("\\p{InCombiningDiacriticalMarks}+").replace(temp, "")
                    .lowercase(Locale.getDefault())
            }
            // A missing sort title yields an empty string, which sorts before every non-empty key.
            return ""
        }
        set(sortTitle) {
            mSortTitle = sortTitle
        }

    override fun compareTo(other: IndexEntry): Int {
        var thisTitle: String? = this.sortTitle
        var anotherTitle: String? = other.sortTitle
        if (thisTitle == null) {
            thisTitle = this.title
        }
        if (anotherTitle == null) {
            anotherTitle = other.title
        }
        return if (thisTitle != null && anotherTitle != null) {
            // Plain String order by UTF-16 code unit on the normalized keys.
            thisTitle.compareTo(anotherTitle)
        } else if (thisTitle == null) {
            1
        } else {
            -1
        }
    }

    /**
     * Compares mSortTitle, target, mInitial and title. The id and owning manual are ignored, so
     * matching entries of two manuals count as equal.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is IndexEntry) {
            return false
        }
        val other = obj as IndexEntry?
        if (this.mSortTitle != other!!.mSortTitle) {
            return false
        } else if (this.target != other.target) {
            return false
        } else
            return if (this.mInitial != other.mInitial) {
                false
            } else this.title == other.title
    }

    override fun hashCode(): Int {
        // Uses the same four fields as equals, so equal entries hash alike. With all four fields
        // null the hash is 0.
        var hash = (mSortTitle?.hashCode() ?: 0) * 31
        hash = (hash + (target?.hashCode() ?: 0)) * 31
        hash = (hash + (title?.hashCode() ?: 0)) * 31
        hash += mInitial?.hashCode() ?: 0
        return hash
    }

    companion object
}
