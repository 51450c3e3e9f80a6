package com.sysalio.driversguidecore.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.sysalio.driversguidecore.model.data.Cosy360ImageMetadata
import com.sysalio.driversguidecore.model.data.Manual
import com.sysalio.driversguidecore.model.data.ManualMetadata
import okhttp3.OkHttpClient
import okhttp3.Request
import storage.CosyFiles
import timber.log.Timber
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Intended to be used for downloading the Smartview (CoSy) images for a vehicle as required, see the
 * [createIntent] method.
 */
class SmartviewImageDownloadService : IntentService("SmartviewImageDownloadService") {

    // Bundle payload.
    private var vinFolder: File? = null
    private var cosy360Images: ArrayList<Cosy360ImageMetadata>? = null
    private var panoramaUrl: String? = null

    // Local state tracking.
    private var downloadClient: OkHttpClient? = null
    /**
     * Incremented by download callbacks on failure; only reset to zero when a retry round starts.
     */
    private var errorCount = 0
    /**
     * Raised before each request is enqueued and lowered by the callback, so zero means every
     * started download of the current round has reported back.
     */
    private var activeDownloads = 0
    /**
     * Counts retry rounds; after three, failed downloads are only logged and no new round starts.
     */
    private var retryCount = 0

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy, so it reflects the lifetime of any instance in
         * this process rather than one particular job.
         */
        private var running = false

        /**
         * Checks to see if the [SmartviewImageDownloadService] is running or not
         *
         * @return `true` if the service is currently running, otherwise `false`
         */
        fun isServiceRunning(): Boolean {
            return running
        }

        /**
         * Creates an intent properly configured to enqueue a Smartview (Cosy) image download job dispatched to the
         * [SmartviewImageDownloadService].
         *
         * @param manual  The vehicle [Manual] for which the images should be downloaded
         * @param context Context used to create the intent (and used to create the [File] object for storing data belonging
         * to a specific vehicle
         * @return The special [Intent]
         */
        fun createIntent(manual: Manual, context: Context): Intent {
            val productIntent = Intent(context, SmartviewImageDownloadService::class.java)

            // Add the panoramic URL, and 360-degree array to the intent package.
            val panoramaUrl = manual.cosyPanoramaImageUrl ?: ""
            // A missing panorama URL is sent as an empty string, which downloadImages treats as
            // nothing to download.
            productIntent.putExtra("EXTRA_PANORAMA_URL", panoramaUrl)

            val cosy360Images = manual.cosy360Images
            // The list is always present as an extra, empty when the manual has none, so the
            // reader never has to tell an absent extra from an empty list.
            if (cosy360Images != null) productIntent.putExtra(
                "EXTRA_COSY_360_IMAGES",
                ArrayList(cosy360Images)
            )
            else productIntent.putExtra("EXTRA_COSY_360_IMAGES", ArrayList<Cosy360ImageMetadata>())

            // Add in the "directory" for the VIN-specific folder.
            val vinFolder = CosyFiles.getVinFolder(context, manual.vin)
            // Passed as a serializable File and read back with getSerializableExtra in
            // onHandleIntent.
            productIntent.putExtra("EXTRA_VIN_FOLDER", vinFolder)

            return productIntent
        }

        /**
         * Creates an intent properly configured to enqueue a Smartview (Cosy) image download job dispatched to the
         * [SmartviewImageDownloadService].
         *
         * @param metadata  The vehicle [ManualMetadata] for which the images should be downloaded
         * @param vinFolder Folder in which the images of the vehicle are stored
         * @param context Context used to create the intent
         * @return The special [Intent]
         */
        fun createIntentFromMetadata(
                metadata: ManualMetadata,
                vinFolder: File?,
                context: Context?
        ): Intent {
            // context may be null here; the Intent constructor is called with it as given.
            val productIntent = Intent(context, SmartviewImageDownloadService::class.java)

            // Add the panoramic URL, and 360-degree array to the intent package.
            val panoramaUrl = metadata.cosyPanoramaImageUrl ?: ""
            productIntent.putExtra("EXTRA_PANORAMA_URL", panoramaUrl)

            val cosy360Images = metadata.cosy360Images
            if (cosy360Images != null) productIntent.putExtra(
                "EXTRA_COSY_360_IMAGES",
                ArrayList(cosy360Images)
            )
            else productIntent.putExtra("EXTRA_COSY_360_IMAGES", ArrayList<Cosy360ImageMetadata>())

            // Add in the "directory" for the VIN-specific folder.
            productIntent.putExtra("EXTRA_VIN_FOLDER", vinFolder)

            return productIntent
        }

        // Accessors used by the download callback to update the download state of the service.
        fun getErrorCount(service: SmartviewImageDownloadService): Int {
            // These accessors exist so the callback, in another file, can change private counters;
            // callers read and then write, so the update is not atomic.
            return service.errorCount
        }

        fun setErrorCount(service: SmartviewImageDownloadService, count: Int) {
            service.errorCount = count
        }

        fun getActiveDownloads(service: SmartviewImageDownloadService): Int {
            return service.activeDownloads
        }

        fun setActiveDownloads(service: SmartviewImageDownloadService, count: Int) {
            service.activeDownloads = count
        }

        fun evaluateResultFor(service: SmartviewImageDownloadService) {
            // Called by the callback after every finished or failed download; each call may start
            // a whole retry round.
            service.evaluateResult()
        }
    }

    /**
     * Inspects the information associated with the service's current state to see if all image
     * downloads completed successfully. If they did not, and the number of retry attempts has not
     * exceeded the maximum allowed, then the image downloads will continue.
     */
    private fun evaluateResult() {
        Timber.i("Evaluating SmartviewImageDownloadService result")

        // Check for active downloads. If present, can't be done yet.
        if (activeDownloads > 0) {
            // Only the last download of a round to report back, the one that brings the count to
            // zero, goes on to decide about success or retry.
            Timber.i(
                "%d downloads active, will wait for all to finish before proceeding with evaluation",
                activeDownloads
            )
            return
        }
        if (errorCount == 0) {
            Timber.i("All downloads complete, no errors reported")
            return
        }
        Timber.e("All downloads complete, %d errors reported", errorCount)
        // With three retries the images are tried up to four times in all: one first round plus
        // three retries.
        if (retryCount >= 3) {
            Timber.i(
                "Have re-tried CoSy image downloads %d times, the maximum allowed attempts is %d, will not retry again this session",
                retryCount,
                3
            )
            return
        }
        Timber.i("Have re-tried CoSy image downloads %d times, will retry again.", retryCount)

        // Reset error count and active downloads before retrying.
        ++retryCount
        // Both counters are cleared before downloadImages so the new round counts only its own
        // requests and failures.
        errorCount = 0
        activeDownloads = 0

        // Re-run downloads, will skip files that exist already.
        downloadImages()
    }

    /**
     * Kicks off image downloads for the panoramic image and any 360 degree views that are needed.
     */
    private fun downloadImages() {
        // First handle the 360 degree images.
        if (cosy360Images != null && !cosy360Images!!.isEmpty()) {
            // The target directory is created before any file is checked or written; mkdirs does
            // nothing if it already exists.
            CosyFiles.getCosyDirectory(vinFolder).mkdirs()
            for (imageData in cosy360Images!!) {
                val imageFile = CosyFiles.getCosyImageFile(vinFolder, imageData.mAngle)
                // Existing files are skipped, so a retry only requests images that failed or were
                // never started.
                if (!imageFile.exists()) {
                    if (imageData.mUrl != null) {
                        startDownload(imageData.mUrl!!, imageFile)
                    }
                } else {
                    Timber.i("CoSy image already exists, will not download again: %s", imageFile)
                }
            }
        }

        // If needed, start download for panoramic image.
        if (panoramaUrl != null && panoramaUrl!!.length > 0) {
            // Same existence check as the 360 images, so a retry skips a panorama that was already
            // saved.
            CosyFiles.getPanoramaDirectory(vinFolder).mkdirs()
            val pictureFile = CosyFiles.getPanoramaImageFile(vinFolder)
            if (!pictureFile.exists()) {
                startDownload(panoramaUrl!!, pictureFile)
            } else {
                Timber.i("CoSy image already exists, will not download again: %s", pictureFile)
            }
        }
    }

    /**
     * Will initiate the download of a Cosy image from the provided url, and write the image to the provided `file`.
     *
     * @param url  Image address
     * @param file Destination for downloaded image
     */
    private fun startDownload(url: String, file: File) {
        Timber.i("Starting download of Cosy image to: $file from: $url")
        // Counted before enqueue so a callback that finishes quickly cannot bring the count to
        // zero while other downloads are still being started.
        synchronized(this) {
            ++activeDownloads
        }
        val request = Request.Builder().url(url).build()
        // If the client is null no call is made, yet activeDownloads has already been raised, so
        // the round would never reach zero.
        val downloadCall = downloadClient?.newCall(request)
        downloadCall?.enqueue(ServiceDownloadCallback(url, this, file))
    }

    /**
     * Main runner method that checks for the existence of all required images and starts the downloads as needed.
     */
    private fun runDownloads() {
        downloadImages()
    }

    override fun onCreate() {
        super.onCreate()

        // Set static flag to indicate running state.
        running = true
        // One client is shared by all downloads and retries of this instance; each of the three
        // timeouts is 60 seconds.
        downloadClient = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    override fun onDestroy() {
        super.onDestroy()
        running = false
    }

    /**
     * Extracts the data from the intent and starts the downloads, logs an error if no intent is provided.
     *
     * @param intent Required intent for operation.
     */
    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            // Save needed data.
            this.vinFolder = intent.getSerializableExtra("EXTRA_VIN_FOLDER") as File?
            this.panoramaUrl = intent.getStringExtra("EXTRA_PANORAMA_URL")
            // These fields are overwritten by every intent this service handles.
            this.cosy360Images =
                intent.getParcelableArrayListExtra<Cosy360ImageMetadata>("EXTRA_COSY_360_IMAGES")

            // Start downloads as needed.
            runDownloads()
        } else Timber.e("null Intent received")
    }
}
