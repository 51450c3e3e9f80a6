/*
 * Keeps an in-memory map from VIN to trimmed vehicle image and serves those images through
 * Picasso. cacheBitmap loads a VIN's image file with Picasso into a BitmapLoadTarget. That target
 * trims the bitmap on an IO thread, stores it in the map on the main thread and then notifies the
 * registered CacheUpdateListeners. loadBitmap builds a Picasso request whose
 * VinBitmapTransformation swaps the loaded placeholder drawable for the cached bitmap once one
 * exists.
 */
package com.sysalio.driversguide.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.sysalio.driversguide.china.R
import com.sysalio.driversguide.model.data.Manual
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Target
import com.squareup.picasso.Transformation
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Keeps vehicle images loaded with Picasso in memory so they can be provided without disk IO later.
 * Images are trimmed before being cached.
 */
object BitmapCache {
    /**
     * Maps VIN to trimmed bitmap; written on the main thread by BitmapLoadTarget and read by
     * VinBitmapTransformation.
     */
    private val bitmaps = HashMap<String, Bitmap>()
    /**
     * Holds targets whose load is in flight; each target removes itself in doFinally once its
     * trimming subscription ends.
     */
    private val pendingTargets = ArrayList<Target>()
    private val disposables = CompositeDisposable()
    private val listeners = ArrayList<CacheUpdateListener>()

    fun hasBitmap(vin: String): Boolean {
        return bitmaps.containsKey(vin)
    }

    /**
     * The request starts from a placeholder drawable; the transformation returns the cached bitmap
     * for this VIN when there is one, and otherwise leaves the drawable as loaded.
     */
    fun loadBitmap(vin: String): RequestCreator {
        val requestCreator = Picasso.get().load(R.drawable.ic_refresh)
        requestCreator.transform(VinBitmapTransformation(vin))
        return requestCreator
    }

    fun addListener(listener: CacheUpdateListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: CacheUpdateListener) {
        listeners.remove(listener)
    }

    fun notifyListeners() {
        for (listener in listeners) {
            listener.onBitmapsChanged()
        }
    }

    fun cacheBitmaps(manuals: List<Manual>, context: Context) {
        for (manual in manuals) {
            cacheBitmap(manual, context)
        }
    }

    fun cacheBitmap(man: Manual, context: Context) {
        val image = FileUtils.getVehicleImage2021(FileUtils.getPrefixedFilesDir(context, man.vin))
        // An already cached VIN is not reloaded, but listeners are still notified as if its image
        // had just arrived.
        if (bitmaps[man.vin] != null) {
            notifyListeners()
            return
        }

        val target = BitmapLoadTarget(context, man)
        // If the file is missing, nothing is loaded and no listener is notified.
        if (image.exists()) {
            // Hold a strong reference so the target is not collected before Picasso delivers the bitmap
            pendingTargets.add(target)
            Picasso.get().load(image).into(target)
        }
    }

    object ThrowableLogger : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            Timber.e(t)
        }
    }

    class VinBitmapTransformation  constructor(private val vin: String) : Transformation {
        override fun transform(source: Bitmap?): Bitmap? {
            val storedBitmap = bitmaps[vin]
            if (storedBitmap != null) {
                // The source is recycled because the cached bitmap is returned in its place.
                source?.recycle()
                return storedBitmap
            } else {
                return source
            }
        }

        override fun key(): String {
            // The key includes the VIN, so Picasso keeps transformed results for different VINs
            // apart.
            return "LoadBitmapWithPicasso--$vin"
        }
    }

    class BitmapLoadTarget constructor(
            private val context: Context,
            private val manual: Manual
    ) : Target {
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            val disposable =
                    Single.fromCallable {
                        // The resource reads and the trim run on an IO thread, and the result is
                        // handled on the main thread.
                        val verticalPadding = context.resources.getInteger(R.integer.cosy_image_vertical_padding)
                        val horizontalPadding = context.resources.getInteger(R.integer.cosy_image_horizontal_padding)
                        return@fromCallable bitmap.trimTo(verticalPadding, horizontalPadding)
                    }.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doFinally {
                                // Runs after both success and error, releasing the strong
                                // reference taken in cacheBitmap.
                                if (pendingTargets.contains(this)) {
                                    pendingTargets.remove(this)
                                }
                            }
                            .subscribe(Consumer<Bitmap> { trimmed ->
                                bitmaps[manual.vin] = Bitmap.createBitmap(trimmed)
                                // The untrimmed original is recycled only when trimming produced a
                                // different bitmap.
                                if (trimmed != bitmap) bitmap.recycle()

                                if (bitmaps[manual.vin] != null) {
                                    notifyListeners()
                                }
                            }, ThrowableLogger)
            disposables.add(disposable)
        }

        /**
         * Failures are only logged: no bitmap is stored and listeners are not notified.
         */
        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {

            Timber.e(e)
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        }

    }
}
