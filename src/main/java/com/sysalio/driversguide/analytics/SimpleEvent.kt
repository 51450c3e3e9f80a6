/*
 * Event with a fixed name and level; getData returns the map passed in, not a copy.
 */
package com.sysalio.driversguide.analytics

class SimpleEvent(private val eventName: String, private val data: HashMap<String, Any>, override val level: LogLevel) : TrackableEvent {

    override val name
        get() = eventName

    constructor(data: HashMap<String, Any>) : this("Unidentified Error", data, LogLevel.ERROR)

    override fun getData(): HashMap<String, Any> {
        return data
    }
}
