package com.sysalio.driversguide.analytics

/**
 * Interface for event data classes.
 */
interface TrackableEvent {

    /** Name of the event. */
    val name: String

    /** Log level, used by Splunk. */
    val level: LogLevel

    /**
     * Additional data related to the event.
     */
    fun getData(): HashMap<String, Any>
}
