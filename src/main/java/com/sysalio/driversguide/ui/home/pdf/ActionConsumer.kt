package com.sysalio.driversguide.ui.home.pdf

import io.reactivex.functions.Consumer

/**
 * An RxJava [Consumer] that calls [function] on accept.
 */
internal class ActionConsumer<T>(private val function: (T) -> Any) : Consumer<T> {
    /**
     * The result of function is dropped; only its side effect matters.
     */
    override fun accept(it: T) {
        function(it)
    }
}
