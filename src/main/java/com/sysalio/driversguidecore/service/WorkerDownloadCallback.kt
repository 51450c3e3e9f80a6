package com.sysalio.driversguidecore.service

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okio.buffer
import okio.sink
import timber.log.Timber
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Callback used for handling results of CoSy image downloads initiated by the
 * [SmartviewImageDownloadWorker]. This callback has explicit knowledge
 * of implementation details of the WorkManager Work Request system used by [SmartviewImageDownloadWorker]
 * @param completer Used to set the result of the corresponding [androidx.work.WorkRequest]
 */
internal class WorkerDownloadCallback(
    /** Keep a copy of the URL to this image for log messages in case of failures. */
    private val url: String,
    /** Keep a reference to the [SmartviewImageDownloadWorker] for asking it to make decisions about retries etc. */
    private val worker: SmartviewImageDownloadWorker,
    /** Used to set the result of the corresponding work request */
    private val completer: CallbackToFutureAdapter.Completer<ListenableWorker.Result>,
    /** File object pointing to the destination for the CoSy image. */
    private val file: File
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Timber.e(
            "Could not save CoSy image from url: %s - error: %s",
            url,
            e.localizedMessage
        )

        // Increment errors and mark download as finished
        synchronized(worker) {
            SmartviewImageDownloadWorker.setErrorCount(
                worker,
                SmartviewImageDownloadWorker.getErrorCount(worker) + 1
            )
            // The error is counted before the active count is lowered, so the failure is included
            // when evaluateResult sees zero active downloads.
            SmartviewImageDownloadWorker.setActiveDownloads(
                worker,
                SmartviewImageDownloadWorker.getActiveDownloads(worker) - 1
            )
        }

        // Make sure the worker knows what to do with all of this information.
        SmartviewImageDownloadWorker.evaluateResultFor(worker, completer)
    }

    /**
     * If writing throws, the partial file is removed and the download is handled as a failure.
     */
    @Throws(FileNotFoundException::class)
    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            response.close()
            onFailure(call, IOException("Unexpected HTTP status " + response.code))
            return
        }
        // Save file to disk.
        val sink = file.sink().buffer()
        try {
            // A null body still leaves an empty file behind, and that file counts as existing in later
            // rounds.
            response.body?.let { sink.writeAll(it.source()) }
            // Closed before the count changes, so a retry round sees the complete file on disk.
            sink.close()
        } catch (e: IOException) {
            try {
                sink.close()
            } catch (ignored: IOException) {
            }
            file.delete()
            onFailure(call, e)
            return
        }
        Timber.i("Finished download of Cosy image to %s", file)

        // Reduce the number of active downloads.
        synchronized(worker) {
            SmartviewImageDownloadWorker.setActiveDownloads(
                worker,
                SmartviewImageDownloadWorker.getActiveDownloads(worker) - 1
            )
        }

        // Make sure the worker knows what to do with all of this information.
        SmartviewImageDownloadWorker.evaluateResultFor(worker, completer)
    }
}
