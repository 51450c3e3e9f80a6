/*
 * Stores one node of a manual's entry tree. Each node has a caller-supplied uid, name, type,
 * target, description and image path, an optional parent link and child entries. Top-level entries
 * are built with the two-argument constructor and added through Manual.addSubEntry or
 * addSubEntries. Children are built with the three-argument constructor and appended to their
 * parent with addSubEntry.
 */
package com.sysalio.driversguide.model.data;

import androidx.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DatabaseTable
public class ManualEntry implements Serializable {
    @DatabaseField(generatedId = true)
    @Keep
    private int mId;

    /**
     * This uid comes from the caller and is separate from the generated mId row key.
     */
    @DatabaseField
    private int mUid;

    /**
     * Self-referencing foreign key to the parent entry. It is null for a top-level entry.
     */
    @DatabaseField(foreign = true)
    private ManualEntry mParentEntry;

    @DatabaseField(foreign = true)
    private Manual mManual;

    @DatabaseField
    private String mName;

    @DatabaseField
    private int mType;

    @DatabaseField
    private String mTarget;

    @DatabaseField
    private String mDescriptionText;

    @DatabaseField
    private String mImagePath;

    /**
     * ORMLite fills this when an entry is loaded. For entries built in code, the constructors
     * start it as an empty ArrayList.
     */
    @ForeignCollectionField(eager = true)
    private Collection<ManualEntry> mSubEntries;

    @Keep
    public ManualEntry() {
        // Default constructor required by ORMLite
    }

    /**
     * Delegates with a null parent, producing a top-level entry.
     */
    public ManualEntry(int uid, Manual manual) {
        this(uid, manual, null);
    }

    public String getDescriptionText() {
        return mDescriptionText;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public ManualEntry getParentEntry() {
        return mParentEntry;
    }

    /**
     * As in Manual, a non-List collection is copied once into an ArrayList that then replaces the
     * field.
     */
    public List<ManualEntry> getSubEntries() {
        if (!(mSubEntries instanceof List)) {
            mSubEntries = new ArrayList<>(mSubEntries);
        }
        return (List<ManualEntry>) mSubEntries;
    }

    public String getTarget() {
        return mTarget;
    }

    public int getUid() {
        return mUid;
    }

    public void setDescriptionText(String descriptionText) {
        mDescriptionText = descriptionText;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public Manual getManual() {
        return mManual;
    }

    public void setTarget(String target) {
        mTarget = target;
    }

    public ManualEntry(int uid, Manual manual, ManualEntry parentEntry) {
        mUid = uid;
        mManual = manual;
        mParentEntry = parentEntry;
        mSubEntries = new ArrayList<>();
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Only appends the child. The child's parent link comes from its own constructor, not from
     * this call.
     */
    public void addSubEntry(ManualEntry subEntry) {
        mSubEntries.add(subEntry);
    }
}
