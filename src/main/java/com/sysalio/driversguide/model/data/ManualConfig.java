/*
 * Describes one named configuration of a manual, mapping a name to a content path and a TOC path.
 * Manual.findPath and findTocPath search these by name. Equality, hash and text form cover only
 * name, path and TOC path, leaving out the generated id and the owning manual.
 */
package com.sysalio.driversguide.model.data;

import androidx.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

@DatabaseTable
public class ManualConfig implements Serializable {
    @DatabaseField(generatedId = true)
    @Keep
    private int mId;

    @DatabaseField
    private String mName;

    /**
     * Foreign key to the owning manual, set only through setManual. Manual.setConfigs does not set
     * it.
     */
    @DatabaseField(foreign = true)
    private Manual mManual;

    @DatabaseField
    private String mPath;

    @DatabaseField
    private String mTocPath;

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    public String getTocPath() {
        return mTocPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof, so an instance of a subclass can compare equal to a ManualConfig.
        if (o == null || !(o instanceof ManualConfig)) {
            return false;
        }

        ManualConfig that = (ManualConfig) o;

        // Objects.equals treats two nulls as equal, so configs whose fields are all null match
        // each other.
        return Objects.equals(mName, that.mName)
                && Objects.equals(mPath, that.mPath)
                && Objects.equals(mTocPath, that.mTocPath);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, keeping the two consistent.
        return Objects.hash(mName, mPath, mTocPath);
    }

    @Override
    public String toString() {
        return "ManualConfig{"
                + "mName='" + mName + '\''
                + ", mPath='" + mPath + '\''
                + ", mTocPath='" + mTocPath + '\''
                + '}';
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setTocPath(String tocPath) {
        mTocPath = tocPath;
    }

    public void setManual(Manual manual) {
        mManual = manual;
    }
}
