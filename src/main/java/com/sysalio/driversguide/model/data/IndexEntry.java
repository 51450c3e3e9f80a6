/*
 * Holds one index row of a manual: a display title, an optional sort title and a target. compareTo
 * orders rows by sort title, falling back to the title. equals and hashCode use only the three
 * text fields, so two rows with different ids or owning manuals can still be equal.
 */
package com.sysalio.driversguide.model.data;

import androidx.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class IndexEntry implements Serializable, Comparable<IndexEntry> {
    @DatabaseField(generatedId = true)
    private int mId;

    /**
     * This is the foreign key to the owning manual. Here it is set only through the one-argument
     * constructor.
     */
    @DatabaseField(foreign = true)
    private Manual mManual;

    @DatabaseField
    private String mSortTitle;

    @DatabaseField
    private String mTarget;

    @DatabaseField
    private String mTitle;

    @Keep
    public IndexEntry() {
        // Default constructor required by ORMLite
    }
    
    public IndexEntry(Manual manual) {
        mManual = manual;
    }

    public String getSortTitle() {
        return mSortTitle;
    }

    public String getTarget() {
        return mTarget;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setSortTitle(String sortTitle) {
        mSortTitle = sortTitle;
    }

    public void setTarget(String target) {
        mTarget = target;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Each side uses its sort title when present, else its title. For example, a null sort title
     * with the title "Brakes" compares as "Brakes". An entry with neither sorts after one that has
     * a key, and when both lack one the result is 1.
     */
    @Override
    public int compareTo(IndexEntry another) {
        String sort1 = getSortTitle();
        String sort2 = another.getSortTitle();
        if (sort1 == null) {
            sort1 = getTitle();
        }
        if (sort2 == null) {
            sort2 = another.getTitle();
        }
        if (sort1 == null || sort2 == null) {
            return sort1 == null ? 1 : -1;
        }
        return sort1.compareTo(sort2);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class is required, so an instance of a subclass is never equal.
        if (o == null || IndexEntry.class != o.getClass()) {
            return false;
        }

        IndexEntry that = (IndexEntry) o;

        if (mSortTitle != null ? !mSortTitle.equals(that.mSortTitle) : that.mSortTitle != null) {
            return false;
        }
        if (mTarget != null ? !mTarget.equals(that.mTarget) : that.mTarget != null) {
            return false;
        }
        return mTitle != null ? mTitle.equals(that.mTitle) : that.mTitle == null;

    }

    @Override
    public int hashCode() {
        // Folds sort title, target and title with factor 31, counting null as 0. This matches the
        // fields and null handling of equals.
        int result = mSortTitle != null ? mSortTitle.hashCode() : 0;
        result = 31 * result + (mTarget != null ? mTarget.hashCode() : 0);
        result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
        return result;
    }
}
