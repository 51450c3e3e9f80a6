package com.sysalio.driversguidecore.service

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okio.buffer
import okio.sink
import timber.log.Timber
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

/** Callback used for handling results of CoSy image downloads initiated by the [SmartviewImageDownloadService]. */
internal class ServiceDownloadCallback(
    /** Keep a copy of the URL to this image for log messages in case of failures. */
    private val url: String,
    /** Keep a reference to the [SmartviewImageDownloadService] for asking it to make decisions about retries etc. */
    private val service: SmartviewImageDownloadService,
    /** File object pointing to the destination for the CoSy image. */
    private val file: File
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Timber.e(
            "Could not save CoSy image from url: %s - error: %s",
            url,
            e.localizedMessage
        )
        // The error is counted before the active count is lowered, so when evaluateResult sees
        // zero active downloads, the failure is already included.
        synchronized(service) {
            SmartviewImageDownloadService.setErrorCount(
                service,
                SmartviewImageDownloadService.getErrorCount(service) + 1
            )
            SmartviewImageDownloadService.setActiveDownloads(
                service,
                SmartviewImageDownloadService.getActiveDownloads(service) - 1
            )
        }

        // Make sure the service knows what to do with all of this information.
        SmartviewImageDownloadService.evaluateResultFor(service)
    }

    /**
     * An unsuccessful status or an I/O error while saving is handed to [onFailure], so the
     * round still completes.
     */
    @Throws(FileNotFoundException::class)
    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            response.close()
            onFailure(call, IOException("Unexpected response code ${response.code}"))
            return
        }
        // Save file to disk.
        try {
            file.sink().buffer().use { sink ->
                // The body is forced non-null here; the worker callback instead skips a null body.
                sink.writeAll(response.body!!.source())
                // The sink is closed before the count is lowered, so the file is fully written before a
                // retry round checks whether it exists.
            }
        } catch (e: IOException) {
            file.delete()
            onFailure(call, e)
            return
        }
        Timber.i("Finished download of Cosy image to %s", file)

        // Reduce the number of active downloads.
        synchronized(service) {
            SmartviewImageDownloadService.setActiveDownloads(
                service,
                SmartviewImageDownloadService.getActiveDownloads(service) - 1
            )
        }

        // Make sure the service knows what to do with all of this information.
        SmartviewImageDownloadService.evaluateResultFor(service)
    }
}
