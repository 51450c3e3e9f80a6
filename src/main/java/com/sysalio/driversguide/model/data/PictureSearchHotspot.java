package com.sysalio.driversguide.model.data;

import androidx.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The Picture Search Hotspot model.
 */
@DatabaseTable
public class PictureSearchHotspot implements Serializable {
    @DatabaseField(generatedId = true)
    @Keep
    private int mId;

    // Related entry
    @DatabaseField(foreign = true)
    private PictureSearchEntry mPictureSearchEntry;

    // Hotspot name
    @DatabaseField
    private String mName;

    // Hotspot X location
    @DatabaseField
    private float mX;

    // Hotspot Y location
    @DatabaseField
    private float mY;

    // Hotspot target
    @DatabaseField
    private String mTarget;


    /**
     * Default constructor.
     */
    @Keep
    public PictureSearchHotspot() {
    }

    public String getName() {
        return mName;
    }

    public void setTarget(String target) {
        mTarget = target;
    }

    public String getTarget() {
        return mTarget;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    /**
     * Returns true if the hotspot's target points to the panoramic view picture.
     */
    public boolean isPanoramic() {
        // A null target is never panoramic. The marker is the same one
        // PictureSearchEntry.hasPanoramicView looks for, so filtering hotspots stays consistent
        // with entries.
        return mTarget != null && mTarget.contains("gfx__interior__panoramic__view");
    }

    /**
     * Constructor.
     *
     * @param entry the related picture search entry
     */
    public PictureSearchHotspot(PictureSearchEntry entry) {
        // This sets the foreign key that ORMLite uses to attach the hotspot to its entry's
        // mHotspots collection.
        mPictureSearchEntry = entry;
    }

    /**
     * Construction method for setting the hotspot name.
     *
     * @param name the hotspot name
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * Construction method for setting the hotspot Y location.
     *
     * @param y the hotspot Y location
     */
    public void setY(float y) {
        mY = y;
    }

    /**
     * Construction method for setting the hotspot X location.
     *
     * @param x the hotspot X location
     */
    public void setX(float x) {
        mX = x;
    }

    /**
     * Return the mPictureSearchEntry related entry.
     *
     * @return the Hotspots related picture search entry
     */
    public PictureSearchEntry getEntry() {
        return mPictureSearchEntry;
    }
}
