/*
 * Holds one typed link of a manual, with a target, title, description and image path, stored as a
 * row that refers to its manual. A link is built either with type and manual together, or by the
 * ORM and then attached with setManual. Manual.addLink and addLinks put links in the manual's
 * list.
 */
package com.sysalio.driversguide.model.data;

import androidx.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class ManualLink implements Serializable {
    @DatabaseField(generatedId = true)
    @Keep
    private int mId;

    @DatabaseField(foreign = true)
    private Manual mManual;

    /**
     * An integer type fixed at construction. This class gives no setter or getter for it.
     */
    @DatabaseField
    private int mType;

    @DatabaseField
    private String mTarget;

    @DatabaseField
    private String mTitle;

    @DatabaseField
    private String mDescriptionText;

    @DatabaseField
    private String mImagePath;

    @Keep
    public ManualLink() {
        // Default constructor required by ORMLite
    }

    public void setDescriptionText(String descriptionText) {
        mDescriptionText = descriptionText;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setTarget(String target) {
        mTarget = target;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Sets type and owner at once. The text fields are filled afterwards through the setters.
     */
    public ManualLink(int type, Manual manual) {
        mType = type;
        mManual = manual;
    }

    public String getTarget() {
        return mTarget;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setManual(Manual manual) {
        mManual = manual;
    }
}
