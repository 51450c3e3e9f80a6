package com.sysalio.driversguide.util

/**
 * Listens for when bitmap cache is updated upon successful retrieval of files.
 */
interface CacheUpdateListener {
    /**
     * Called on the main thread after a trimmed bitmap is stored, and also when a requested vin is
     * already cached.
     */
    fun onBitmapsChanged()
}
