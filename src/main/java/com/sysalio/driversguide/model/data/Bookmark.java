/*
 * Stores a saved bookmark row holding a manual VIN, a title and a target. Equality is defined over
 * those three values, so two bookmarks with different database ids still compare equal.
 */
package com.sysalio.driversguide.model.data;

import androidx.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Bookmark {

    /**
     * ORMLite assigns this on insert. It is left out of equals and hashCode, so it does not affect
     * matching.
     */
    @DatabaseField(generatedId = true)
    @Keep
    private int mId; // used by ORMLite

    @DatabaseField
    private String mManualVin;

    @DatabaseField
    private String mTitle;

    @DatabaseField
    private String mTarget;

    @Keep
    public Bookmark() {
        // Default constructor required by ORMLite
    }

    public String getManualVin() {
        return mManualVin;
    }

    public String getTarget() {
        return mTarget;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * A null or non-Bookmark argument returns false before any field is read. Otherwise all three
     * fields are dereferenced, so they are expected to be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Bookmark)) {
            return false;
        }
        Bookmark other = (Bookmark) o;
        return mManualVin.equals(other.mManualVin)
                && mTitle.equals(other.mTitle)
                && mTarget.equals(other.mTarget);
    }

    /**
     * Title is weighted by 7 and target by 31, so the same strings placed in different fields
     * usually give different hashes.
     */
    @Override
    public int hashCode() {
        return mManualVin.hashCode()
                + 7 * mTitle.hashCode()
                + 31 * mTarget.hashCode();
    }

    public Bookmark(String manualVin, String title, String target) {
        this.mManualVin = manualVin;
        mTitle = title;
        mTarget = target;
    }
}
