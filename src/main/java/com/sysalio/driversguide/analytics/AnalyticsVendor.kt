/*
 * Receiver of events; AnalyticsTracker.dispatch forwards each event to every added vendor.
 */
package com.sysalio.driversguide.analytics

interface AnalyticsVendor {
    fun send(event: TrackableEvent)
}
