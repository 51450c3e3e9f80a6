package com.sysalio.driversguide.analytics

import app.telemetry.d0

/**
 * Remove all the images and vins from the metadata logs
 *
 * @param metadata to sanitize
 * @return sanitized metadata
 */
fun sanitizeMetadata(metadata: String): String {
    // The greedy pattern without DOTALL removes from the first <images> to the last </images> on
    // the same line only.
    return metadata.replace("<images>(.*)</images>".toRegex(), "") //images
        .replace("vin=\"(.*?)\"".toRegex(), "[vin removed]") //vin
        .replace("vin=(.*?)\"".toRegex(), "[vin removed]") //vin without opening quote
}

/**
 * Convert the log level to applicable splunk log level
 *
 * @return the splunk log level
 */
fun LogLevel.splunkLogLevel(): d0 {
    return when (this) {
        LogLevel.ERROR -> d0.Error
        LogLevel.WARN -> d0.Warning
        LogLevel.INFO -> d0.Info
        LogLevel.DEBUG -> d0.Debug
    }
}
