package com.sysalio.driversguide.analytics

import com.sysalio.driversguide.model.parser.metadata.MetadataException
import com.sysalio.driversguide.util.DownloadErrorCode

object AnalyticsTracker {
    /**
     * Every dispatched event goes to each vendor in the order they were added; with no vendors,
     * events are dropped.
     */
    private var vendors: ArrayList<AnalyticsVendor> = ArrayList()

    fun addVendor(vendor: AnalyticsVendor) {
        vendors.add(vendor)
    }

    fun dispatch(event: TrackableEvent) {
        vendors.forEach {
            it.send(event)
        }
    }

    /**
     * Logs the error and, in case of a metadata exception, the sanitized metadata
     * (truncated to 1024 characters) to splunk
     *
     * @param throwable to log to splunk
     * @param errorCode optional error code applied to the message
     */
    fun reportThrowable(throwable: Throwable, errorCode: DownloadErrorCode?) {
        var message = throwable.message
        // Without an error code the raw message is kept, and a null message becomes an empty
        // string.
        if (errorCode != null) {
            message = errorCode.withErrorCode(message)
        }
        val splunkProperties: HashMap<String, Any> = HashMap()
        splunkProperties["ClassName"] = throwable.javaClass.toString()
        splunkProperties["message"] = message ?: ""
        // Holds the Throwable itself when present, otherwise an empty string.
        splunkProperties["cause"] = throwable.cause ?: ""
        if (throwable is MetadataException) {
            splunkProperties["error"] =
                "Metadata parsing failed with error: " + throwable.errorType
        }
        splunkProperties["stackTrace"] = throwable.stackTraceToString()
        if (throwable is MetadataException) {
            throwable.details?.let {
                splunkProperties["xml"] =
                    sanitizeMetadata(metadata = it).take(1024)
            }
        }

        dispatch(SimpleEvent(splunkProperties))
    }
}
