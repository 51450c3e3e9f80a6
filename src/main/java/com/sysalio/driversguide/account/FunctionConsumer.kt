package com.sysalio.driversguide.account

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to a [Consumer].
 */
internal class FunctionConsumer(private val function: (Any?) -> Unit) : Consumer<Any?> {

    /**
     * Forwards the value unchanged, null included.
     */
    override fun accept(value: Any?) {
        function(value)
    }
}
