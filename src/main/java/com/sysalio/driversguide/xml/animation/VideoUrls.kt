package com.sysalio.driversguide.xml.animation

import com.sysalio.driversguide.database.batch.ApiSettings
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The settings a non-release build reads the video server from, set by the Application; null in
 * release builds, which use the release server.
 */
var videoSettings: ApiSettings? = null

/**
 * Builds the video url from the "asset" query parameter of the given viewer url.
 *
 * @param viewerUrl The viewer url that contains the video asset
 * @return the video url, or null if the viewer url has no asset
 */
fun toVideoUrl(viewerUrl: String) = extractAssetName(viewerUrl)?.let { buildVideoUrl(it) }

fun buildVideoUrl(videoAsset: String): String {
    // The asset name is appended as given, without encoding.
    return (videoSettings?.videoUrl ?: "http://video-cdn.example/is/content/") + videoAsset
}

/**
 * Returns the value of the last "asset" query parameter, or null if there is none.
 */
fun extractAssetName(viewerUrl: String): String? {
    var assetValue: String? = null

    // An unparseable url gives null here, so the function returns null.
    val httpUrl = viewerUrl.toHttpUrlOrNull()

    httpUrl?.let {
        // Every match overwrites the previous one, so the last "asset" parameter wins.
        for (i in 0 until httpUrl.querySize) {
            if (httpUrl.queryParameterName(i) == "asset") {
                assetValue = httpUrl.queryParameterValue(i)
            }
        }
    }

    return assetValue
}
