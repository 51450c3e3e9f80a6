package com.sysalio.driversguide.model.data;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.sysalio.driversguide.util.HotspotUtilsKt;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The Picture Search Entry model.
 */
@DatabaseTable
public class PictureSearchEntry implements Serializable {
    @DatabaseField(generatedId = true)
    @Keep
    private int mId;

    // Related Manual
    @DatabaseField(foreign = true)
    private Manual mManual;

    // Image path
    @DatabaseField
    private String mImagePath;

    // Image display name
    @DatabaseField
    private String mName;

    // Image title id
    @DatabaseField
    private String mTitleId;

    // Hotspot (interactive areas on image)
    @ForeignCollectionField(eager = true)
    private Collection<PictureSearchHotspot> mHotspots;

    // Image width
    @DatabaseField
    private float mImageWidth;

    // Image height
    @DatabaseField
    private float mImageHeight;

    // Target source
    @DatabaseField
    private String mTargetSource;


    /**
     * Default constructor.
     */
    @Keep
    public PictureSearchEntry() {
    }

    public void setImageHeight(float imageHeight) {
        mImageHeight = imageHeight;
    }

    public void setImageWidth(float imageWidth) {
        mImageWidth = imageWidth;
    }

    public float getImageHeight() {
        return mImageHeight;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public float getImageWidth() {
        return mImageWidth;
    }

    public Manual getManual() {
        return mManual;
    }

    public String getName() {
        return mName;
    }

    public String getTargetSource() {
        return mTargetSource;
    }

    /**
     * Returns true if the image is the front view.
     */
    public boolean hasFrontView() {
        // A null or empty title id counts as "not this view". The check is a substring match, so
        // any title id that contains the marker qualifies.
        return !TextUtils.isEmpty(mTitleId) && mTitleId.contains("gfx__exterior__front__view");
    }

    /**
     * Returns true if the image is the rear view.
     */
    public boolean hasRearView() {
        return !TextUtils.isEmpty(mTitleId) && mTitleId.contains("gfx__exterior__rear__view");
    }

    /**
     * Returns true if the image is the panoramic interior view.
     */
    public boolean hasPanoramicView() {
        return !TextUtils.isEmpty(mTitleId) && mTitleId.contains("gfx__interior__panoramic__view");
    }

    /**
     * Constructor.
     *
     * @param manual       related manual
     * @param targetSource the target source
     */
    public PictureSearchEntry(Manual manual, String targetSource) {
        // Only this constructor creates the hotspot collection. Entries made with the default
        // constructor rely on ORMLite to set mHotspots.
        mManual = manual;
        mTargetSource = targetSource;
        mHotspots = new ArrayList<>();
    }

    /**
     * Construction method for setting the image path.
     *
     * @param path the image path
     */
    public void setImagePath(String path) {
        mImagePath = path;
    }

    /**
     * Construction method for setting the entry name.
     *
     * @param name the pictures name
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * Construction method for setting the entry title id.
     *
     * @param titleId the pictures TitleId
     */
    public void setTitleId(String titleId) {
        mTitleId = titleId;
    }

    /**
     * Construction method for setting the entry hotspot collection.
     *
     * @param hotspot the picture search hotspot to add
     */
    public void addHotspot(PictureSearchHotspot hotspot) {
        // Only hotspots that HotspotUtilsKt.canAddWithoutBeingDuplicate accepts for the current collection are
        // added, so a repeated hotspot is dropped silently. This throws if mHotspots is null,
        // which happens for an entry built with the no-argument constructor before ORMLite fills
        // the collection.
        if (HotspotUtilsKt.canAddWithoutBeingDuplicate(mHotspots, hotspot)) {
            mHotspots.add(hotspot);
        }
    }

    public List<PictureSearchHotspot> getHotspots() {
        // ORMLite fills an eager foreign collection with its own Collection type, which may not be
        // a List. It is copied once into an ArrayList so the cast below succeeds, and later calls
        // return that same list.
        if (!(mHotspots instanceof List<?>)) {
            mHotspots = new ArrayList<>(mHotspots);
        }
        // The returned list is the backing collection itself, so changes made by callers change
        // this entry's hotspots.
        return (List<PictureSearchHotspot>) mHotspots;
    }

    /**
     * Return a list of hotspot without panoramic view targets.
     *
     * @return List<PictureSearchHotspot> a list of Hotspots.
     */
    public List<PictureSearchHotspot> getNonPanoramicHotspots() {
        // This builds a new list on each call, so changing it does not touch the entry's hotspots.
        // A hotspot with a null target is kept.
        List<PictureSearchHotspot> hotspots = new ArrayList<>();
        for (PictureSearchHotspot hotspot : getHotspots()) {
            if (!hotspot.isPanoramic()) {
                hotspots.add(hotspot);
            }
        }
        return hotspots;
    }

}
