/*
 * Tracks in shared preferences how many times the cosy-image migration has run and when it first
 * ran. For each manual with no image file on disk, it loads metadata, persists a corrected brand
 * when the metadata title differs, then downloads a bitmap and writes it as a PNG. migrateManuals
 * is the only entry point: it records the attempt, decides whether to give up, then starts one
 * reactive chain per manual. migratedCount and disposables live in the object, so every call
 * shares them.
 */
package com.sysalio.driversguide.service

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import com.sysalio.driversguide.model.data.Brand
import com.sysalio.driversguide.model.data.Manual
import com.sysalio.driversguide.model.data.ManualMetadata
import com.sysalio.driversguide.manual.ManualStore
import com.sysalio.driversguide.net.VehicleInfoLoader
import com.sysalio.driversguide.util.DeviceUtils
import com.sysalio.driversguide.util.FileUtils
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.Date
import java.util.concurrent.Callable

/**
 * Gets the vehicle manual metadata from the server for each stored manual that is missing its
 * cosy image, downloads the image, and converts it into the right place on disk.
 */
object CosyImageMigrator {
    /**
     * All migration bookkeeping is kept in one preferences file opened with mode 0, which is
     * Context.MODE_PRIVATE.
     */
    private const val MIGRATION_PREFERENCES = "COSY MIGRATION PREFS"
    private const val COSY_MIGRATION_COUNT_KEY = "COSY MIGRATION COUNT"
    private const val FIRST_ATTEMPT_DATE_KEY = "COSY MIGRATION FIRST ATTEMPT DATE"
    private const val COSY_MIGRATION_COMPLETE_KEY = "COSY MIGRATION COMPLETE"

    /**
     * Counts manuals found with an image or handled by a chain, and is compared with manuals.size
     * to choose the completion flag.
     */
    private var migratedCount = 0
    /**
     * Set on the main thread to a manual's vin once that manual's image has been written.
     */
    val errorMessages: MutableLiveData<String> = MutableLiveData()

    private val disposables = CompositeDisposable()

    private fun incrementMigrationCount(context: Context) {
        val preferences = context.getSharedPreferences(MIGRATION_PREFERENCES, 0)
        // A missing key reads as 0, so the very first call stores 1.
        val migrationCount = preferences.getInt(COSY_MIGRATION_COUNT_KEY, 0) + 1
        preferences.edit().putInt(COSY_MIGRATION_COUNT_KEY, migrationCount).apply()
    }

    private fun isMigrationCountExceeded(context: Context): Boolean {
        val preferences = context.getSharedPreferences(MIGRATION_PREFERENCES, 0)
        // True only once the stored count is 6 or more; a missing key reads as -1 and gives false.
        return preferences.getInt(COSY_MIGRATION_COUNT_KEY, -1) > 5
    }

    /**
     * Checks if this migration attempt is past its date limit.
     *
     * @return
     *   true if this is not the first attempt and its limit has expired, false otherwise
     */
    private fun isMigrationWindowExpired(context: Context): Boolean {
        val prefs = context.getSharedPreferences(MIGRATION_PREFERENCES, 0)
        val firstAttemptTime = prefs.getLong(FIRST_ATTEMPT_DATE_KEY, -1L)
        // With no first attempt recorded, the window has not started, so it cannot have expired.
        if (firstAttemptTime == -1L) {
            return false
        }
        val migrationExpirationDate = Date(firstAttemptTime)
        val currentDate = Date()
        val dateDiff = currentDate.time - migrationExpirationDate.time
        // Date.time is in milliseconds, so the limit is compared in milliseconds elapsed since the
        // first recorded attempt.
        return dateDiff >= 1209600000L
    }

    private fun recordFirstAttemptDate(context: Context) {
        val preferences = context.getSharedPreferences(MIGRATION_PREFERENCES, 0)
        // record this as the first attempt
        val firstAttemptTime = preferences.getLong(FIRST_ATTEMPT_DATE_KEY, -1L)
        // Keeps the earliest timestamp, so the window is always measured from the first attempt.
        if (firstAttemptTime != -1L) {
            return
        }

        val currentDate = Date()
        preferences.edit().putLong(FIRST_ATTEMPT_DATE_KEY, currentDate.time).apply()
    }

    /**
     * Each call overwrites the flag, so whichever call runs last decides the stored value.
     */
    private fun storeMigrationComplete(context: Context, hasCompleted: Boolean) {
        val preferences = context.getSharedPreferences(MIGRATION_PREFERENCES, 0)
        preferences.edit().putBoolean(COSY_MIGRATION_COMPLETE_KEY, hasCompleted).apply()
    }

    private fun recordAttempt(context: Context) {
        incrementMigrationCount(context)
        recordFirstAttemptDate(context)
    }

    /**
     * Download the cosy image for every manual in [manuals] that doesn't already have a cosy
     * image cached; this may perform network requests and may be resource intensive for devices
     * with many manuals that must be downloaded. If the migration has been attempted too many
     * times and too much time has passed since the first attempt, no new work will be done.
     */
    fun migrateManuals(
        context: Context,
        manuals: List<Manual>,
        metadataDownloader: VehicleInfoLoader,
        manualStore: ManualStore
    ) {
        // Recording comes before the check, so this call counts too: the sixth call stores 6 and
        // is the first where the count test can pass.
        recordAttempt(context)

        // Giving up needs both conditions, the count over 5 and the window elapsed. An empty list
        // is marked complete at once.
        if ((isMigrationCountExceeded(context) && isMigrationWindowExpired(context)) ||
            manuals.isEmpty()
        ) {
            storeMigrationComplete(context, true)
            return
        }

        for (i in manuals.indices) {
            val manual = manuals[i] as? Manual ?: break
            val vin = manual.vin
            val manualDir = FileUtils.getPrefixedFilesDir(context, vin)
            val imageFile = FileUtils.getVehicleImage2021(manualDir)
            if (imageFile.exists()) {
                // image already downloaded for this manual
                val allManualsMigrated = ++migratedCount == manuals.size
                storeMigrationComplete(context, allManualsMigrated)
                continue
            }

            val metadataDisposable =
                metadataDownloader
                    .loadStatus(vin, DeviceUtils.getLocaleTag())
                    .doOnNext { metadata: ManualMetadata ->
                        if (metadata.title != manual.brand.code) {
                            // The brand is replaced and saved before the image is fetched, and
                            // only when the title differs from the current brand code.
                            val brand = Brand.fromCode(metadata.title)
                            manual.brand = brand
                            manualStore.updateManual(manual)
                        }
                    }
                    .map { metadata -> fetchAndStoreImage(context, metadata, vin, imageFile) }
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // Runs once map has started this manual's download chain; the file
                            // write itself finishes later on the io scheduler.
                            migratedCount++
                            storeMigrationComplete(context, migratedCount == manuals.size)
                        },
                        { throwable ->
                            timber.log.Timber.e(throwable)
                        }
                    )

            disposables.add(metadataDisposable)
        }
    }

    private fun fetchAndStoreImage(
        context: Context,
        manualMetadata: ManualMetadata,
        vin: String,
        imageFile: File
    ) {
        // Download and write run on the io scheduler, and results come back on the main thread,
        // where LiveData.setValue is allowed.
        val disposable =
            loadBitmapFromUrl(manualMetadata.manualId)
                .flatMap { imageBitmap: Bitmap -> writeBitmap(imageBitmap, imageFile) }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { _ ->
                        errorMessages.setValue(vin)
                    },
                    { throwable ->
                        timber.log.Timber.e(throwable)
                        // A failure for any one manual stores false, until a later call to
                        // storeMigrationComplete overwrites it.
                        storeMigrationComplete(context, false)
                    }
                )

        disposables.add(disposable)
    }

    private fun loadBitmapFromUrl(url: String): Observable<Bitmap> {
        return Observable.fromCallable(
            Callable {
                // The metadata's manualId is used as the URL. A malformed string makes URL throw,
                // fromCallable delivers that as an error, and it reaches the handler that stores
                // false.
                val urlConnection = URL(url).openConnection()
                urlConnection.doInput = true
                urlConnection.connect()
                val inputStream = urlConnection.getInputStream()
                // If the stream cannot be decoded, decodeStream returns null, and RxJava 2's
                // fromCallable turns a null result into a NullPointerException error.
                BitmapFactory.decodeStream(inputStream)
            }
        )
    }

    private fun writeBitmap(bitmap: Bitmap, imageFile: File): Observable<Unit> {
        return Observable.fromCallable(
            Callable {
                // If the file already exists, createNewFile returns false, and FileOutputStream
                // then truncates the file anyway.
                imageFile.createNewFile()
                val ostream = FileOutputStream(imageFile)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream)
                ostream.flush()
                ostream.close()
            }
        )
    }
}
