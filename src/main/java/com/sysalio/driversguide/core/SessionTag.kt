package com.sysalio.driversguide.core

import java.util.UUID

/**
 * Creates an instance named after the given name and a random session id.
 * [start] and [stop] do nothing here.
 */
open class SessionTag(name: String) {

    /**
     * The random id makes each instance's name unique, even for the same name.
     */
    private val sessionId = UUID.randomUUID().toString()

    init {
        androidx.test.espresso.idling.CountingIdlingResource(name + "-" + sessionId)
    }

    open fun start() {
    }

    open fun stop() {
    }
}
