/*
 * Models a downloaded vehicle manual keyed by VIN. It holds eagerly loaded child collections
 * (configs, entries, links, index, picture search, animations, PDFs) and helpers that find car
 * images on local storage. New instances come from ManualBuilder, which points each PDF record
 * back at the manual, while ORMLite uses the public no-arg constructor. The List getters turn a
 * non-List collection into an ArrayList once and keep that copy. Image helpers resolve files under
 * the per-VIN directory given by FileUtils and read the file system on each call.
 */
package com.sysalio.driversguide.model.data;

import android.content.Context;
import android.util.SparseArray;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.util.BitmapCache;
import com.sysalio.driversguide.util.BrandStrings;
import com.sysalio.driversguide.util.DemoCarImageResolver;
import com.sysalio.driversguide.util.FileUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import timber.log.Timber;

import org.joda.time.DateTime;

@DatabaseTable
public class Manual implements Serializable {
    /**
     * The VIN is the primary key and is not generated. It must therefore be set before the row is
     * stored.
     */
    @DatabaseField(id = true)
    private String mVin;

    @DatabaseField
    private String mCodeModel;

    @DatabaseField
    private String mContentUrl;

    @DatabaseField
    private String mGraphicUrl;

    @DatabaseField
    private String mTbid;

    @DatabaseField
    private DateTime mBuildVersion;

    @DatabaseField
    private String mIntegrationLevel;

    @DatabaseField
    private DateTime mCreationDate;

    @DatabaseField
    private String mWwwTocPath;

    @DatabaseField
    private String mWwwIndexPath;

    @DatabaseField
    private String mWwwMapPath;

    @DatabaseField
    private Brand mBrand;

    @DatabaseField
    private String mImageCarPath;

    @DatabaseField
    private DateTime mLastUpdate;
    
    /**
     * With eager = true, ORMLite loads the child rows together with the manual. The ArrayList
     * initializers serve objects built in code through the builder.
     */
    @ForeignCollectionField(eager = true)
    private Collection<ManualConfig> mConfigs = new ArrayList<>();

    @ForeignCollectionField(eager = true)
    private Collection<ManualEntry> mSubEntries = new ArrayList<>();

    @ForeignCollectionField(eager = true)
    private Collection<ManualLink> mLinks = new ArrayList<>();

    @ForeignCollectionField(eager = true)
    private Collection<IndexEntry> mIndexes = new ArrayList<>();

    @ForeignCollectionField(eager = true)
    private Collection<PictureSearchEntry> mPictureSearchEntries = new ArrayList<>();

    @ForeignCollectionField(eager = true)
    private Collection<Animation> mAnimations = new ArrayList<>();

    @DatabaseField
    private boolean mAnimationDownloaded;

    @ForeignCollectionField(eager = true)
    private Collection<PdfMetadata> mPdfLinks = new ArrayList<>();

    @DatabaseField
    private String mDescriptionText;

    @DatabaseField
    private String mValidityPath;

    @DatabaseField
    private boolean mLoaded;

    public void setBrand(Brand brand) {
        mBrand = brand;
    }

    public Brand getBrand() {
        return mBrand;
    }

    public void setDescriptionText(String descriptionText) {
        mDescriptionText = descriptionText;
    }

    public String getCodeModel() {
        return mCodeModel;
    }

    public void setValidityPath(String validityPath) {
        mValidityPath = validityPath;
    }

    /**
     * Collects constructor values fluently. build iterates the PDF list, so withPdfLinks must be
     * called before build.
     */
    public static class ManualBuilder {

        private String vin;
        private String codeModel;
        private String contentUrl;
        private String graphicUrl;
        private String tbid;
        private DateTime buildVersion;
        private String integrationLevel;
        private DateTime creationDate;
        private List<PdfMetadata> pdfLinks;
        private Brand brand;

        public ManualBuilder withBuildVersion(DateTime buildVersion) {
            this.buildVersion = buildVersion;
            return this;
        }

        public ManualBuilder withCodeModel(String codeModel) {
            this.codeModel = codeModel;
            return this;
        }

        public ManualBuilder withContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ManualBuilder withGraphicUrl(String graphicUrl) {
            this.graphicUrl = graphicUrl;
            return this;
        }

        public ManualBuilder withIntegrationLevel(String integrationLevel) {
            this.integrationLevel = integrationLevel;
            return this;
        }

        public ManualBuilder withTbid(String tbid) {
            this.tbid = tbid;
            return this;
        }

        public ManualBuilder withVin(String vin) {
            this.vin = vin;
            return this;
        }

        public ManualBuilder withPdfLinks(List<PdfMetadata> pdfLinks) {
            this.pdfLinks = pdfLinks;
            return this;
        }

        public ManualBuilder withCreationDate(DateTime creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        /**
         * Converts the brand code with Brand.fromCode at the time of this call, not at build time.
         */
        public ManualBuilder withBrand(String brand) {
            this.brand = Brand.fromCode(brand);
            return this;
        }

        /**
         * Sets each PDF record's manual before storing the list, so their foreign key refers to
         * this manual. The brand is then set from the builder, replacing the constructor default
         * even when withBrand was never called, in which case it becomes null.
         */
        public Manual build() {
            Manual manual = new Manual(vin, codeModel, contentUrl, graphicUrl,
                    tbid, buildVersion, integrationLevel, creationDate);

            for (PdfMetadata pdfLink : pdfLinks) {
                pdfLink.setManual(manual);
            }
            manual.setPdfLinks(pdfLinks);
            manual.setBrand(brand);
            return manual;
        }
    }


    /**
     * Stores the builder values and a default brand constant, which build then overwrites.
     */
    private Manual(String vin, String codeModel, String contentUrl, String graphicUrl, String tbid,
                   DateTime buildVersion, String integrationLevel, DateTime creationDate) {
        mVin = vin;
        mCodeModel = codeModel;
        mContentUrl = contentUrl;
        mGraphicUrl = graphicUrl;
        mTbid = tbid;
        mBuildVersion = buildVersion;
        mIntegrationLevel = integrationLevel;
        mCreationDate = creationDate;
        mBrand = Brand.BMW;
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    public DateTime getCreationDate() {
        return mCreationDate;
    }

    public String getDescriptionText() {
        return mDescriptionText;
    }

    public String getImageCarPath() {
        return mImageCarPath;
    }

    /**
     * When the field holds a non-List collection, such as one filled by the ORM, it is copied into
     * an ArrayList and the field is replaced. This makes the cast valid, and later add calls then
     * modify the copy returned here.
     */
    public List<IndexEntry> getIndexes() {
        if (!(mIndexes instanceof List)) {
            mIndexes = new ArrayList<>(mIndexes);
        }
        return (List<IndexEntry>) mIndexes;
    }

    public String getIntegrationLevel() {
        return mIntegrationLevel;
    }

    public List<ManualLink> getLinks() {
        if (!(mLinks instanceof List)) {
            mLinks = new ArrayList<>(mLinks);
        }

        return (List<ManualLink>) mLinks;
    }

    /**
     * Returned as stored, without the List conversion the other collection getters perform.
     */
    public Collection<PdfMetadata> getPdfLinks() {
        return mPdfLinks;
    }

    public List<PictureSearchEntry> getPictureSearchEntries() {
        if (!(mPictureSearchEntries instanceof List)) {
            mPictureSearchEntries = new ArrayList<>(mPictureSearchEntries);
        }
        return (List<PictureSearchEntry>) mPictureSearchEntries;
    }

    public List<ManualEntry> getSubEntries() {
        if (!(mSubEntries instanceof List)) {
            mSubEntries = new ArrayList<>(mSubEntries);
        }
        return (List<ManualEntry>) mSubEntries;
    }

    public String getTbid() {
        return mTbid;
    }

    public String getVin() {
        return mVin;
    }

    public String getWwwIndexPath() {
        return mWwwIndexPath;
    }

    public String getWwwTocPath() {
        return mWwwTocPath;
    }
    
    /**
     * ORMLite creates rows through this constructor and then fills the fields itself.
     */
    public Manual() {
        // Default constructor required by ORMLite
    }

    public List<Animation> getAnimations() {
        if (!(mAnimations instanceof List)) {
            mAnimations = new ArrayList<>(mAnimations);
        }
        return (List<Animation>) mAnimations;
    }

    /**
     * Adds into whatever collection the field holds at that moment: the ORM's original or the
     * ArrayList copy made by getSubEntries.
     */
    public void addSubEntries(List<ManualEntry> subEntries) {
        mSubEntries.addAll(subEntries);
    }

    public DateTime getBuildVersion() {
        return mBuildVersion;
    }
    
    public void setImageCarPath(String imageCarPath) {
        mImageCarPath = imageCarPath;
    }

    public List<ManualConfig> getConfigs() {
        if (!(mConfigs instanceof List)) {
            mConfigs = new ArrayList<>(mConfigs);
        }
        return (List<ManualConfig>) mConfigs;
    }

    public void setWwwIndexPath(String wwwIndexPath) {
        mWwwIndexPath = wwwIndexPath;
    }

    public void setWwwMapPath(String wwwMapPath) {
        mWwwMapPath = wwwMapPath;
    }

    public void setWwwTocPath(String tocPath) {
        mWwwTocPath = tocPath;
    }

    /**
     * Returns the TOC path of the first config whose name equals configName. The result is null
     * when configName is null or no config matches.
     */
    public String findTocPath(String configName) {
        if (configName == null) {
            return null;
        }
        for (ManualConfig cfg : mConfigs) {
            if (configName.equals(cfg.getName())) {
                return cfg.getTocPath();
            }
        }
        return null;
    }

    /**
     * Replaces the whole list. Unlike the builder's handling of PDF links, it does not set each
     * config's manual.
     */
    public void setConfigs(List<ManualConfig> configs) {
        mConfigs = configs;
    }

    /**
     * Builds a Picasso request for the best available car image, following a fixed priority.
     */
    public RequestCreator loadCarImage(Context context) {
        File carImageDir = FileUtils.getPrefixedFilesDir(context, getVin());
        File carImageDirWithIntegrationLakev = FileUtils.getHtmlDir(carImageDir);
        File carImageDirFile = FileUtils.getVehicleImage(carImageDir);
        File carImageDir2021File = FileUtils.getVehicleImage2021(carImageDir);
        // With no stored image path, the default drawable is returned before the cache or any file
        // is checked.
        if (getImageCarPath() == null) {
            return Picasso.get().load(R.drawable.default_car);
        }
        // The stored image path is resolved relative to the HTML directory inside the VIN
        // directory.
        File carImagePathFile = new File(carImageDirWithIntegrationLakev, getImageCarPath());
        int demoImage = DemoCarImageResolver.getDemoCarImage(getCodeModel());

        // The order is: cached bitmap; the 2021 vehicle image if it passes hasValidityFile; the
        // plain vehicle image; a demo drawable for a demo VIN with a nonzero resource id; the
        // stored-path file; and finally the default drawable.
        if (BitmapCache.INSTANCE.hasBitmap(getVin())) {
            return BitmapCache.INSTANCE.loadBitmap(getVin());
        } else if (hasValidityFile(context)) {
            // Filling the cache here makes the next call for this VIN take the cached-bitmap
            // branch.
            BitmapCache.INSTANCE.cacheBitmap(this, context);
            return Picasso.get().load(carImageDir2021File);
        } else if (carImageDirFile.exists()) {
            return Picasso.get().load(carImageDirFile);
        } else if (BrandStrings.isDemoVin(context, getVin()) && demoImage != 0) {
            return Picasso.get().load(demoImage);
        } else if (carImagePathFile.exists()) {
            return Picasso.get().load(carImagePathFile);
        } else {
            return Picasso.get().load(R.drawable.default_car);
        }
    }

    /**
     * Returns the absolute path of the first image file in the panorama directory, or null if
     * there is none. listFiles does not promise any order, so with several images the pick is not
     * fixed.
     */
    public String findIndexFilePath(Context context) {
        File carImageDir = FileUtils.getPrefixedFilesDir(context, getVin());
        File panoramaDir = FileUtils.getPanoramaDir(carImageDir);
        File[] contentToLook = panoramaDir.listFiles();

        if (panoramaDir.exists() && panoramaDir.isDirectory()) {
            for (File content : contentToLook) {
                if (FileUtils.isImageFile(content)) {
                    return content.getAbsolutePath();
                }
            }
        }
        return null;
    }

    /**
     * True exactly when findIndexFilePath finds an image, so it scans the directory on each call.
     */
    public boolean hasInteriorView(Context context) {
        return findIndexFilePath(context) != null;
    }

    public void addLink(ManualLink manualLink) {
        mLinks.add(manualLink);
    }

    /**
     * The 2021 vehicle image counts only if it exists and is longer than 100 bytes. For example,
     * an 80-byte file returns false, which makes loadCarImage skip that branch.
     */
    public boolean hasValidityFile(Context context) {
        File carImageDir = FileUtils.getPrefixedFilesDir(context, getVin());
        File carImageDirFile = FileUtils.getVehicleImage2021(carImageDir);
        return carImageDirFile.exists() && carImageDirFile.length() > 100;
    }

    public void addLinks(List<ManualLink> manualLinks) {
        mLinks.addAll(manualLinks);
    }

    /**
     * Maps each image's numeric file name to its absolute path. For example, "12.jpg" is stored
     * under key 12.
     */
    public SparseArray<String> getExteriorImages(Context context) {
        SparseArray<String> exteriorImagesPath = new SparseArray<>();
        File carImageDir = FileUtils.getPrefixedFilesDir(context, getVin());
        File cosy360Dir = FileUtils.getCosy360Dir(carImageDir);
        File[] contentToLook = cosy360Dir.listFiles();

        if (cosy360Dir.exists() && cosy360Dir.isDirectory()) {
            for (File content : contentToLook) {
                if (FileUtils.isImageFile(content)) {
                    String fileName = FileUtils.getFileNameWithoutExtension(content);
                    try {
                        // A name that is not an integer is logged and skipped. When two files
                        // parse to the same number, such as "07" and "7", the later one in the
                        // listing replaces the earlier.
                        exteriorImagesPath.put(Integer.parseInt(fileName), content.getAbsolutePath());
                    } catch (NumberFormatException ex) {
                        Timber.e(ex, "All exterior images name must be a number.");
                    }
                }
            }
        }
        return exteriorImagesPath;
    }

    public void addSubEntry(ManualEntry manualEntry) {
        mSubEntries.add(manualEntry);
    }

    public void addPictureSearchEntry(PictureSearchEntry pictureSearchEntry) {
        mPictureSearchEntries.add(pictureSearchEntry);
    }

    public void addAnimation(Animation animation) {
        mAnimations.add(animation);
    }

    public void addIndex(IndexEntry indexEntry) {
        mIndexes.add(indexEntry);
    }

    /**
     * Replaces the collection without setting each record's manual. ManualBuilder.build does that
     * step before calling this.
     */
    public void setPdfLinks(Collection<PdfMetadata> pdfLinks) {
        mPdfLinks = pdfLinks;
    }

    /**
     * Uses the same name lookup as findTocPath but returns the config's content path instead.
     */
    public String findPath(String configName) {
        if (configName == null) {
            return null;
        }
        for (ManualConfig cfg : mConfigs) {
            if (configName.equals(cfg.getName())) {
                return cfg.getPath();
            }
        }

        return null;
    }

    /**
     * Counts only files that FileUtils.isImageFile accepts in the 360 directory, ignoring any
     * other files.
     */
    public boolean hasAllExteriorImages(Context context) {
        File carImageDir = FileUtils.getPrefixedFilesDir(context, getVin());
        File cosy360Dir = FileUtils.getCosy360Dir(carImageDir);
        File[] contentToLook = cosy360Dir.listFiles();
        int imagesCount = 0;

        if (cosy360Dir.exists() && cosy360Dir.isDirectory()) {
            for (File content : contentToLook) {
                if (FileUtils.isImageFile(content)) {
                    imagesCount++;
                }
            }
        }
        // True only for exactly 36 images. For example, 35 or 37 both return false.
        return imagesCount == 36;
    }
}
