package com.sysalio.driversguidecore.service

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import cache.ImageCache
import com.sysalio.driversguidecore.model.data.Cosy360ImageMetadata
import com.google.common.util.concurrent.ListenableFuture
import okhttp3.OkHttpClient
import okhttp3.Request
import storage.CosyFiles
import timber.log.Timber
import java.io.File
import java.io.ObjectInputStream
import java.util.concurrent.TimeUnit

/**
 * Intended to be used for downloading the Smartview (CoSy) images for a vehicle as required.
 */
class SmartviewImageDownloadWorker(appContext: Context, workerParams: WorkerParameters) :
    ListenableWorker(appContext, workerParams) {

    // Bundle payload.
    private lateinit var vinFolder: File
    private lateinit var cosy360Images: ArrayList<Cosy360ImageMetadata>
    private lateinit var cosyPanoramaUrl: String

    // Local state tracking.
    private lateinit var okHttpClient: OkHttpClient
    /**
     * Raised by WorkerDownloadCallback through the companion accessors and cleared at the start of
     * each retry round.
     */
    private var errorCount = 0
    private var activeDownloads = 0
    private var retryCount = 0
    /**
     * Created during construction, using the applicationContext that ListenableWorker already
     * holds.
     */
    private val imageCache = ImageCache(applicationContext)

    /**
     * Inspects the information associated with the service's current state to see if all image
     * downloads completed successfully. If they did not, and the number of retry attempts has not
     * exceeded the maximum allowed, then the image downloads will continue.
     *
     * @param completer Completer passed from [validateInputAndLoad] so that the success or failure of the
     * attempt can be propagated out
     */
    private fun evaluateResult(completer: CallbackToFutureAdapter.Completer<Result>) {
        Timber.i("Evaluating SmartviewImageDownloadService result")

        // Check for active downloads. If present, can't be done yet.
        if (activeDownloads > 0) {
            Timber.i(
                "%d downloads active, will wait for all to finish before proceeding with evaluation",
                activeDownloads
            )
            return
        }
        if (errorCount == 0) {
            Timber.i("All downloads complete, no errors reported")
            // The completer is set once no download is active: with success on a clean round, or
            // once the retries are used up.
            completer.set(Result.success())
            return
        }
        Timber.e("All downloads complete, %d errors reported", errorCount)
        if (retryCount >= 3) {
            Timber.i(
                "Have re-tried CoSy image downloads %d times, the maximum allowed attempts is %d, will not retry again this session",
                retryCount,
                3
            )
            // Even after repeated failures the work reports success, so WorkManager does not
            // schedule this request again.
            completer.set(Result.success())
            return
        }
        Timber.i("Have re-tried CoSy image downloads %d times, will retry again.", retryCount)

        // Reset error count and active downloads before retrying.
        ++retryCount
        errorCount = 0
        activeDownloads = 0

        // Re-run downloads, will skip files that exist already.
        downloadImages(completer)
    }

    private fun startDownloads(completer: CallbackToFutureAdapter.Completer<Result>) {
        Timber.i("Starting download tasks for Smartview Image Download work request")

        // Start downloads if required.
        downloadImages(completer)
    }

    /**
     * We have to validate the data that is coming in from the [androidx.work.Data] class. Step one is to ensure that
     * the data is not null before working with it.
     */
    private fun validateInputAndLoad(completer: CallbackToFutureAdapter.Completer<Result>) {
        val vinFolderPath = inputData.getString(SMARTVIEW_WORKER_VIN_FOLDER_KEY)
        if (vinFolderPath == null) {
            completer.set(Result.failure())
            return
        } else {
            // The input value is passed to CosyFiles.getVinFolder, not used directly as a File
            // path.
            vinFolder = CosyFiles.getVinFolder(applicationContext, vinFolderPath)
        }
        val panoramaUrl = inputData.getString(SMARTVIEW_WORKER_PANORAMA_KEY)
        if (panoramaUrl == null) {
            completer.set(Result.failure())
            return
        } else {
            this.cosyPanoramaUrl = panoramaUrl
        }
        val cosy360FileKey = inputData.getString(SMARTVIEW_WORKER_COSY_360_KEY)
        if (cosy360FileKey == null) {
            completer.set(Result.failure())
            return
        } else {
            val metaDataFile = File(applicationContext.filesDir, cosy360FileKey)
            // Only the file name is used, so openFileInput reads from the app's private files
            // directory whatever path cosy360FileKey holds.
            val fis = applicationContext.openFileInput(metaDataFile.name)
            val ois = ObjectInputStream(fis)

            // Unchecked cast; the next line keeps only Cosy360ImageMetadata items and drops all
            // others.
            val cosy360Images = ois.readObject() as ArrayList<*>?
            if (cosy360Images != null) this.cosy360Images = ArrayList(
                cosy360Images.filterIsInstance(Cosy360ImageMetadata::class.java)
            )
            else {
                completer.set(Result.failure())
                return
            }
        }
        Timber.i("Input validation complete for Smartview Image Download work request")
        startDownloads(completer)
    }

    /**
     * Will initiate the download of a Cosy image from the provided url, and write the image to the provided `file`.
     *
     * @param url  Image address
     * @param file Destination for downloaded image
     * @param completer Will be used to set the Future result of the work request once the download is complete
     */
    private fun startDownload(
        url: String,
        file: File,
        completer: CallbackToFutureAdapter.Completer<Result>
    ) {
        Timber.i("Starting download of Cosy image to: $file from: $url")
        synchronized(this) {
            ++activeDownloads
        }
        val request = Request.Builder().url(url).build()
        val downloadCall = okHttpClient.newCall(request)
        downloadCall.enqueue(
            WorkerDownloadCallback(
                url,
                this,
                completer,
                file
            )
        )
    }

    /**
     * Kicks off image downloads for the panoramic image and any 360 degree views that are needed.
     *
     * @param completer Completer needed for setting the result of the work request after downloads are
     *                  complete
     */
    private fun downloadImages(completer: CallbackToFutureAdapter.Completer<Result>) {
        // Nothing to download at all, the task is done.
        if (cosy360Images.isEmpty() && cosyPanoramaUrl.isEmpty()) {
            // With nothing to fetch, success is set right away; otherwise the future would never
            // complete.
            completer.set(Result.success())
            return
        }

        // Create invalid file set
        val invalidImagePaths = imageCache.invalidPaths
        // Counts the requests started in this round. Zero means no callback will ever call
        // evaluateResult, so the success has to be set here.
        var newDownloads = 0

        // First handle the 360 degree images.
        if (!cosy360Images.isEmpty()) {
            CosyFiles.getCosyDirectory(vinFolder).mkdirs()
            for (imageData in cosy360Images) {
                val imageFile = CosyFiles.getCosyImageFile(vinFolder, imageData.mAngle)
                // An existing file that the cache marks invalid is deleted first, so the check
                // that follows treats it as missing and downloads it again.
                if (imageFile.exists()) {
                    deleteIfInvalid(invalidImagePaths, imageFile)
                }
                if (!imageFile.exists()) {
                    if (imageData.mUrl != null) {
                        ++newDownloads
                        startDownload(imageData.mUrl!!, imageFile, completer)
                    }
                } else {
                    Timber.i("CoSy image already exists, will not download again: %s", imageFile)
                }
            }
            Timber.i("Finished checking CoSy 360 images")
        }

        // If needed, start download for panoramic image.
        if (cosyPanoramaUrl.isNotEmpty()) {
            CosyFiles.getPanoramaDirectory(vinFolder).mkdirs()
            val pictureFile = CosyFiles.getPanoramaImageFile(vinFolder)
            if (pictureFile.exists()) {
                deleteIfInvalid(invalidImagePaths, pictureFile)
            }
            if (!pictureFile.exists()) {
                ++newDownloads
                startDownload(cosyPanoramaUrl, pictureFile, completer)
            } else {
                Timber.i("CoSy image already exists, will not download again: %s", pictureFile)
            }
        }

        // If there is no work to kick off, then there is no work to wait for and the task
        // is done.
        Timber.i("Finished checking all CoSy images, $newDownloads download(s) requested.")
        // On a retry round where every file now exists this also sets success, closing the round
        // that no callback will close.
        if (newDownloads == 0) {
            Timber.i("No CoSy image downloads were requested/required, marking task as complete.")
            completer.set(Result.success())
        }
    }

    /**
     * Deletes a CoSy image that has been marked as invalid and removes it from the image cache.
     *
     * @param invalidImagePaths Paths of all invalid images
     * @param imageFile File to check against the invalid paths
     */
    private fun deleteIfInvalid(invalidImagePaths: Set<String?>, imageFile: File) {
        // Check if this image is in the list of invalid files
        if (invalidImagePaths.contains(imageFile.path)) {
            Timber.i(
                "CoSy image has been marked as invalid, will delete it: %s",
                imageFile
            )
            // delete returns false rather than throwing on failure; the catch covers exceptions
            // from either call. If the file remains, it is kept as existing.
            try {
                imageFile.delete()
                imageCache.removeFromCache(imageFile.path)
            } catch (ex: Exception) {
                Timber.e(
                    ex,
                    "Exception while attempting to delete invalid image file, %s",
                    imageFile
                )
            }
        }
    }

    /**
     * Starts the Smartview image downloads of this work request.
     *
     * @return A [ListenableFuture] of the work request.
     */
    override fun startWork(): ListenableFuture<Result> {
        Timber.i("Starting work for Smartview Image Downloads")
        // Built before the future is created, so the validation and download code inside it can
        // use the lateinit client.
        okHttpClient = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()

        // The work request is carried out asynchronously, we need a future callback to defer our responses.
        return CallbackToFutureAdapter.getFuture { completer ->
            // Validate the data
            validateInputAndLoad(completer)
        }
    }

    companion object {
        /** Input data key for the value from which the VIN folder is resolved. */
        const val SMARTVIEW_WORKER_VIN_FOLDER_KEY = "SMARTVIEW_WORKER_VIN_FOLDER_KEY"

        /** Input data key for the URL of the panoramic image. */
        const val SMARTVIEW_WORKER_PANORAMA_KEY = "SMARTVIEW_WORKER_PANORAMA_KEY"

        /** Input data key for the name of the file holding the serialized 360 degree image list. */
        const val SMARTVIEW_WORKER_COSY_360_KEY = "SMARTVIEW_WORKER_COSY_360_KEY"

        // Accessors used by the download callback to update the download state of the worker.
        fun getErrorCount(worker: SmartviewImageDownloadWorker): Int {
            return worker.errorCount
        }

        fun setErrorCount(worker: SmartviewImageDownloadWorker, count: Int) {
            worker.errorCount = count
        }

        fun getActiveDownloads(worker: SmartviewImageDownloadWorker): Int {
            return worker.activeDownloads
        }

        fun setActiveDownloads(worker: SmartviewImageDownloadWorker, count: Int) {
            worker.activeDownloads = count
        }

        fun evaluateResultFor(
            worker: SmartviewImageDownloadWorker,
            completer: CallbackToFutureAdapter.Completer<ListenableWorker.Result>
        ) {
            worker.evaluateResult(completer)
        }
    }
}
