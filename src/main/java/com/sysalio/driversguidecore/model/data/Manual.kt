/*
 * Holds one vehicle's manual as an ORMLite row keyed by VIN. Metadata and local paths are stored
 * in columns, and configs, links, entries, picture-search entries, animations, indexes and PDF
 * metadata are stored in eager foreign collections. New instances come from Builder, which calls
 * the private constructor and then applies the optional values; the database layer uses the no-arg
 * constructor. The list getters replace any collection that is not already a List with an
 * ArrayList copy, and the add methods append to whichever collection the field holds at that
 * moment. The image helpers derive every path from the VIN-specific manual directory through
 * FileHelper.
 */
package com.sysalio.driversguidecore.model.data

import android.content.Context
import android.util.SparseArray
import com.sysalio.driversguidecore.R
import com.sysalio.driversguidecore.ui.LinkType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import util.CarImageCache
import util.CarImageResolver
import util.DemoChecker
import util.FileHelper
import logging.Logger
import org.joda.time.DateTime
import java.io.File
import java.io.Serializable

@DatabaseTable
class Manual() : Serializable {

    /**
     * Primary key and the input to every FileHelper.manualDir call here; being lateinit, reading
     * it before the Builder or the database has set it throws
     * UninitializedPropertyAccessException.
     */
    @DatabaseField(columnName = "mVin", id = true)
    lateinit var vin: String

    @DatabaseField(columnName = "mLoaded")
    private var isLoaded = false

    @DatabaseField(columnName = "mCorrId")
    var corrId: String? = null
        private set

    @DatabaseField(columnName = "mCodeModel")
    var codeModel: String? = null
        private set

    @DatabaseField(columnName = "mContentUrl")
    var contentUrl: String? = null
        private set

    @DatabaseField(columnName = "mGraphicUrl")
    private var graphicUrl: String? = null

    @DatabaseField(columnName = "mTbid")
    var tbid: String? = null
        private set

    @DatabaseField(columnName = "mAnimationDownloaded")
    private var isAnimationDownloaded = false

    @DatabaseField(columnName = "mBuildVersion")
    var buildVersion: DateTime? = null
        private set

    @DatabaseField(columnName = "mIntegrationLevel")
    var integrationLevel: String? = null
        private set

    /**
     * The private constructor sets BMW, but Builder.build then assigns the Builder's brand, which
     * stays null unless Builder.setBrand was called.
     */
    @DatabaseField(columnName = "mBrand")
    var brand: Brand? = null
        private set

    @DatabaseField(columnName = "mLastUpdate")
    var lastUpdate: DateTime? = null
        private set

    @DatabaseField(columnName = "mCreationDate")
    lateinit var creationDate: DateTime

    /**
     * File name inside FileHelper.carImageDir; when null, loadCarImage goes straight to the
     * default drawable and ignores cached, custom and demo images.
     */
    @DatabaseField(columnName = "mImageCarPath")
    private var imageCarPath: String? = null

    @DatabaseField(columnName = "mWwwMapPath")
    private var wwwMapPath: String? = null

    @DatabaseField(columnName = "mWwwIndexPath")
    var wwwIndexPath: String? = null
        private set

    @DatabaseField(columnName = "mWwwTocPath")
    var wwwTocPath: String? = null
        private set

    @DatabaseField(columnName = "mValidityPath")
    private var validityPath: String? = null

    @DatabaseField(columnName = "mDescriptionText")
    var descriptionText: String? = null
        private set

    @DatabaseField(columnName = "mCosyPanoramaImageUrl")
    var cosyPanoramaImageUrl: String? = null
        private set

    /**
     * Stored through the Cosy360SerializableType persister and, with no columnName given, under
     * the field's own name; cosy360Images exposes it read-only as a Collection.
     */
    @DatabaseField(persisterClass = Cosy360SerializableType::class)
    private var mCosy360Images: ArrayList<Cosy360ImageMetadata>? = null

    /**
     * Builder.build points each PdfMetadata back to this Manual before storing the list;
     * setPdfLinks alone does not do that.
     */
    @ForeignCollectionField(eager = true)
    var pdfLinks: Collection<PdfMetadata> = ArrayList()
        private set

    /**
     * Searched by name in getConfigPath and getConfigTocPath, where the first match in collection
     * order wins.
     */
    @ForeignCollectionField(eager = true)
    private var mConfigs: MutableCollection<ManualConfig> = ArrayList()

    @ForeignCollectionField(eager = true)
    private var mLinks: MutableCollection<ManualLink> = ArrayList()

    @ForeignCollectionField(eager = true)
    private var mSubEntries: MutableCollection<ManualEntry> = ArrayList()

    @ForeignCollectionField(eager = true)
    private var mPictureSearchEntries: MutableCollection<PictureSearchEntry> = ArrayList()

    @ForeignCollectionField(eager = true)
    private var mAnimations: MutableCollection<Animation> = ArrayList()

    @ForeignCollectionField(eager = true)
    private var mIndexes: MutableCollection<IndexEntry> = ArrayList()

    /**
     * The first time mLinks is not a List, it is copied into an ArrayList and the copy is stored.
     * Later reads then return that same list, and later addLink, addLinks and removeLinksOfType
     * calls change the copy rather than the earlier collection. The returned list is the backing
     * field itself, not a snapshot.
     */
    val links: List<ManualLink>
        get() {
            if (mLinks !is List<ManualLink>) {
                mLinks = ArrayList(mLinks)
            }
            return mLinks as List<ManualLink>
        }

    val cosy360Images : Collection<Cosy360ImageMetadata>?
        get() = mCosy360Images

    /**
     * In demo mode, as DemoChecker decides for this VIN, returns a fixed label per brand; for
     * example, MINI gives "MINI-DEMO". A null or unlisted brand, and every non-demo manual, gets
     * codeModel, which may be null.
     */
    fun getDisplayCodeModel(context: Context): String? {
        if (DemoChecker.isDemo(context, vin)) {
            return when (brand) {
                Brand.BMW -> "BMW-DEMO"
                Brand.BMWi -> "BMW-i-DEMO"
                Brand.BMWM -> "BMW-M-DEMO"
                Brand.MINI -> "MINI-DEMO"
                else -> codeModel
            }
        }
        return codeModel
    }

    /**
     * Returns the absolute path of the first image file that listFiles yields in the manual's
     * images directory. listFiles has no defined order, so with several images any of them may
     * come back. Returns null when the directory is missing, is not a directory, is unreadable or
     * holds no image.
     */
    fun findManualFilePath(context: Context): String? {
        val imageDir = FileHelper.imagesDir(FileHelper.manualDir(context, vin))
        if (imageDir.exists() && imageDir.isDirectory) {
            val files: Array<File> = imageDir.listFiles() ?: return null
            for (file: File? in files) {
                if (file != null && FileHelper.isImageFile(file)) {
                    return file.absolutePath
                }
            }
        }
        return null
    }

    /**
     * Linear scan by exact name. A null name, no match, or a matching config whose path is null
     * all return null, so callers cannot tell them apart. Duplicate names resolve to the first in
     * collection order.
     */
    fun getConfigPath(configName: String?): String? {
        if (configName == null) {
            return null
        }
        for (config in mConfigs) {
            if (configName == config.name) {
                return config.path
            }
        }
        return null
    }

    val pictureSearchEntries: List<PictureSearchEntry>
        get() {
            if (mPictureSearchEntries !is List<PictureSearchEntry>) {
                mPictureSearchEntries = ArrayList(mPictureSearchEntries)
            }
            return mPictureSearchEntries as List<PictureSearchEntry>
        }

    val subEntries: List<ManualEntry>
        get() {
            if (mSubEntries !is List<ManualEntry>) {
                mSubEntries = ArrayList(mSubEntries)
            }
            return mSubEntries as List<ManualEntry>
        }

    /**
     * Same lookup as getConfigPath, but returns the matching config's tocPath.
     */
    fun getConfigTocPath(configName: String?): String? {
        if (configName == null) {
            return null
        }
        for (config in mConfigs) {
            if (configName == config.name) {
                return config.tocPath
            }
        }
        return null
    }

    /**
     * Builds a Picasso request without loading it into any target; width and height are passed
     * only to CarImageCache.cache. With imageCarPath set, sources are tried in order: the
     * CarImageCache entry for this VIN, the cached file when isCachedImageReady, the custom image
     * file, the bundled demo resource in demo mode, the manual's image at
     * carImageDir/imageCarPath, then the default drawable.
     */
    fun loadCarImage(context: Context, width: Int, height: Int): RequestCreator {
        val manualDir = FileHelper.manualDir(context, vin)
        val carImagesDir = FileHelper.carImageDir(manualDir)
        val customCarImageFile = FileHelper.customCarImageFile(manualDir)
        val cachedCarImageFile = FileHelper.cachedCarImageFile(manualDir)
        val codeName = imageCarPath
        return if (codeName == null) {
            Picasso.get().load(R.drawable.default_car)
        } else {
            val imageFile = File(carImagesDir, codeName)
            // Resolved before the branches even when unused; a null codeModel is passed as
            // orEmpty() gives it, and a result of 0 is treated as no resource by the demo branch.
            val demoImageRes = CarImageResolver.resourceFor(codeModel.orEmpty())
            val cache = CarImageCache
            // The cache check comes first, so once CarImageCache holds this VIN none of the files
            // below are consulted.
            if (cache.isCached(vin)) {
                cache.load(vin)
            } else if (isCachedImageReady(context)) {
                // 1) Кэшированное изображение
                cache.cache(this, context, width, height)
                Picasso.get().load(cachedCarImageFile)
            } else if (customCarImageFile.exists()) {
                // 2) Собственное изображение автомобиля
                Picasso.get().load(customCarImageFile)
            } else if (DemoChecker.isDemo(context, vin) && demoImageRes != 0) {
                // 3) Встроенные demo-картинки для демо-авто
                Picasso.get().load(demoImageRes)
            } else if (imageFile.exists()) {
                // 4) Изображение из данных руководства
                Picasso.get().load(imageFile)
            } else {
                // 5) Placeholder
                Picasso.get().load(R.drawable.default_car)
            }
        }
    }

    /**
     * A file counts as ready only if it exists and is longer than 100 bytes, so an empty or
     * exactly 100-byte file is treated as absent and loadCarImage falls through to the next
     * source.
     */
    fun isCachedImageReady(context: Context): Boolean {
        val cachedFile = FileHelper.cachedCarImageFile(FileHelper.manualDir(context, vin))
        return cachedFile.exists() && cachedFile.length() > 100
    }

    /**
     * Walks mLinks with its own iterator and removes in place, so it changes whatever collection
     * mLinks currently holds. The comparison uses ===, so only the exact instance that
     * LinkType.typeOf returns matches.
     */
    fun removeLinksOfType(type: LinkType) {
        val iter = mLinks.iterator()
        while (iter.hasNext()) {
            val link = iter.next()
            if (LinkType.typeOf(link) === type) {
                iter.remove()
            }
        }
    }

    /**
     * Maps each image file in the exterior directory to the integer parsed from
     * FileHelper.baseName; for example, a base name "12" becomes key 12. Non-numeric names are
     * logged and skipped, and names that parse to the same number, such as "05" and "5", keep
     * whichever is listed last. An empty SparseArray comes back when the directory is missing or
     * unreadable.
     */
    fun getExteriorImages(context: Context): SparseArray<String?> {
        val images = SparseArray<String?>()
        val exteriorImagesDir = FileHelper.exteriorImageDir(
            FileHelper.manualDir(
                context, vin
            )
        )


        if (exteriorImagesDir.exists() && exteriorImagesDir.isDirectory) {
            val files = exteriorImagesDir.listFiles() ?: return images
            for (file in files) {
                if (FileHelper.isImageFile(file)) {
                    val name = FileHelper.baseName(file)
                    try {
                        images.put(name.toInt(), file.absolutePath)
                    } catch (e: NumberFormatException) {
                        Logger.logException(e, "All exterior images name must be a number.")
                    }
                }
            }
        }
        return images
    }

    /**
     * Counts image files without parsing their names, so the result can differ from the number of
     * keys getExteriorImages returns when names are non-numeric or collide.
     */
    fun countExteriorImages(context: Context): Int {
        val dir = FileHelper.exteriorImageDir(FileHelper.manualDir(context, vin))
        var count = 0
        if (dir.exists() && dir.isDirectory) {
            val files = dir.listFiles() ?: return 0

            for (file in files) {
                if (file != null && FileHelper.isImageFile(file)) {
                    count++
                }
            }
        }
        return count
    }

    /**
     * True only for exactly 36 image files; 35 or 37 both give false.
     */
    fun hasCompleteExteriorImages(context: Context): Boolean {
        return countExteriorImages(context) == 36
    }

    /**
     * Same copy-on-first-read behaviour as links.
     */
    val animations: List<Animation>
        get() {
            if (mAnimations !is List<Animation>) {
                mAnimations = ArrayList(mAnimations)
            }
            return mAnimations as List<Animation>
        }

    /**
     * Same as links; getConfigPath and getConfigTocPath scan the field whether or not it has been
     * copied yet.
     */
    val configs: List<ManualConfig>
        get() {
            if (mConfigs !is List<ManualConfig>) {
                mConfigs = ArrayList(mConfigs)
            }
            return mConfigs as List<ManualConfig>
        }

    /**
     * Same copy-on-first-read behaviour as links.
     */
    val indexes: List<IndexEntry>
        get() {
            if (mIndexes !is List<IndexEntry>) {
                mIndexes = ArrayList(mIndexes)
            }
            return mIndexes as List<IndexEntry>
        }

    /**
     * Called only from Builder.build here; sets brand to BMW, which build then overwrites.
     */
    private constructor(
        vin: String,
        codeModel: String?,
        contentUrl: String?,
        graphicUrl: String?,
        tbid: String?,
        buildVersion: DateTime?,
        integrationLevel: String?,
        creationDate: DateTime
    ) : this() {
        this.vin = vin
        this.codeModel = codeModel
        this.contentUrl = contentUrl
        this.graphicUrl = graphicUrl
        this.tbid = tbid
        this.buildVersion = buildVersion
        this.integrationLevel = integrationLevel
        this.creationDate = creationDate
        this.brand = Brand.BMW
    }

    fun setBrand(brand: Brand?) {
        this.brand = brand
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up here, and replaces any
     * collection the database supplied.
     */
    fun setConfigs(configs: MutableList<ManualConfig>) {
        this.mConfigs = configs
    }

    fun setCorrId(corrId: String?) {
        this.corrId = corrId
    }

    fun setCosy360Images(cosy360Images: ArrayList<Cosy360ImageMetadata>?) {
        this.mCosy360Images = cosy360Images
    }

    fun setCosyPanoramaImageUrl(cosyPanoramaImageUrl: String?) {
        this.cosyPanoramaImageUrl = cosyPanoramaImageUrl
    }

    fun setDescriptionText(descriptionText: String?) {
        this.descriptionText = descriptionText
    }

    fun setImageCarPath(imageCarPath: String?) {
        this.imageCarPath = imageCarPath
    }

    fun setLastUpdate(lastUpdate: DateTime?) {
        this.lastUpdate = lastUpdate
    }

    /**
     * Stores the reference as given and does not set each PdfMetadata's manual; Builder.build does
     * that before calling it.
     */
    fun setPdfLinks(pdfLinks: Collection<PdfMetadata>) {
        this.pdfLinks = pdfLinks
    }

    fun setValidityPath(validityPath: String?) {
        this.validityPath = validityPath
    }

    fun addAnimation(animation: Animation) {
        this.mAnimations.add(animation)
    }

    /**
     * A null list is ignored; entries are appended to the current mConfigs with no duplicate
     * check, and getConfigPath would only ever see the first of two same-named configs.
     */
    fun addConfigs(configs: List<ManualConfig>?) {
        if (configs != null) {
            this.mConfigs.addAll(configs)
        }
    }

    fun setWwwIndexPath(wwwIndexPath: String?) {
        this.wwwIndexPath = wwwIndexPath
    }

    fun setWwwMapPath(wwwMapPath: String?) {
        this.wwwMapPath = wwwMapPath
    }

    fun setWwwTocPath(wwwTocPath: String?) {
        this.wwwTocPath = wwwTocPath
    }

    fun addIndex(index: IndexEntry) {
        this.mIndexes.add(index)
    }

    /**
     * addManualLink and addLink do the same thing: append to the current mLinks without a
     * duplicate check.
     */
    fun addManualLink(manualLink: ManualLink) {
        this.mLinks.add(manualLink)
    }

    /**
     * A null list is ignored, like addConfigs.
     */
    fun addLinks(links: List<ManualLink>?) {
        if (links != null) {
            this.mLinks.addAll(links)
        }
    }

    fun addLink(link: ManualLink) {
        this.mLinks.add(link)
    }

    fun addPictureSearchEntry(pictureSearchEntry: PictureSearchEntry) {
        this.mPictureSearchEntries.add(pictureSearchEntry)
    }

    /**
     * A null list is ignored; entries are appended to whatever collection mSubEntries holds.
     */
    fun addSubEntries(entries: List<ManualEntry>?) {
        if (entries != null) {
            this.mSubEntries.addAll(entries)
        }
    }

    fun addSubEntry(manualEntry: ManualEntry) {
        this.mSubEntries.add(manualEntry)
    }

    /**
     * vin and creationDate are lateinit and go straight to the constructor, so build throws
     * UninitializedPropertyAccessException unless setVin and setCreationDate were called first;
     * every other value may stay null.
     */
    class Builder {
        private lateinit var vin: String
        private var corrId: String? = null
        private var codeModel: String? = null
        private var contentUrl: String? = null
        private var graphicUrl: String? = null
        private var tbid: String? = null
        private var buildVersion: DateTime? = null
        private var brand: Brand? = null
        private var integrationLevel: String? = null
        private var pdfLinks: List<PdfMetadata>? = null
        private lateinit var creationDate: DateTime
        private var lastUpdate: DateTime? = null
        private var cosyPanoramaImageUrl: String? = null
        private var cosy360Images : ArrayList<Cosy360ImageMetadata>? = null

        fun setVin(vin: String): Builder {
            this.vin = vin
            return this
        }

        fun setCorrId(corrId: String?): Builder {
            this.corrId = corrId
            return this
        }

        fun setCodeModel(codeModel: String?): Builder {
            this.codeModel = codeModel
            return this
        }

        fun setContentUrl(contentUrl: String?): Builder {
            this.contentUrl = contentUrl
            return this
        }

        fun setGraphicUrl(graphicUrl: String?): Builder {
            this.graphicUrl = graphicUrl
            return this
        }

        fun setTbid(tbid: String?): Builder {
            this.tbid = tbid
            return this
        }

        fun setBuildVersion(buildVersion: DateTime?): Builder {
            this.buildVersion = buildVersion
            return this
        }

        fun setIntegrationLevel(integrationLevel: String?): Builder {
            this.integrationLevel = integrationLevel
            return this
        }

        fun setPdfLinks(pdfLinks: List<PdfMetadata>?): Builder {
            this.pdfLinks = pdfLinks
            return this
        }

        /**
         * Takes the brand as text and stores whatever Brand.fromString returns for it.
         */
        fun setBrand(brand: String?): Builder {
            this.brand = Brand.fromString(brand)
            return this
        }

        fun setCreationDate(creationDate: DateTime): Builder {
            this.creationDate = creationDate
            return this
        }

        fun setLastUpdate(lastUpdate: DateTime?): Builder {
            this.lastUpdate = lastUpdate
            return this
        }

        fun setCosyPanoramaImageUrl(cosyPanoramaImageUrl: String?): Builder {
            this.cosyPanoramaImageUrl = cosyPanoramaImageUrl
            return this
        }

        fun setCosy360Images(cosy360Images : ArrayList<Cosy360ImageMetadata>?): Builder {
            this.cosy360Images = cosy360Images
            return this
        }

        /**
         * Creates the Manual and links each PDF entry back to it. It then copies brand, lastUpdate
         * and corrId unconditionally, so an unset brand leaves the Manual with null instead of the
         * constructor's BMW. The panorama URL and the 360 images are applied only when non-null.
         */
        fun build(): Manual {
            val manual: Manual = Manual(
                vin, codeModel, contentUrl, graphicUrl, tbid,
                buildVersion, integrationLevel, creationDate
            )
            if (pdfLinks != null) {
                for (pdfLink in pdfLinks!!) {
                    pdfLink.setManual(manual)
                }
                manual.setPdfLinks(pdfLinks!!)
            }
            manual.setBrand(brand)
            manual.setLastUpdate(lastUpdate)
            manual.setCorrId(corrId)

            cosyPanoramaImageUrl?.let {
                manual.setCosyPanoramaImageUrl(it)
            }

            cosy360Images?.let {
                manual.setCosy360Images(it)
            }

            return manual
        }
    }

    companion object
}
