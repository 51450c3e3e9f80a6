/*
 * Adapts a Kotlin function to an RxJava Consumer, ignoring the function's return value.
 */
package com.sysalio.driversguide.ui.home.pdf

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(
    private val function: (T) -> Any
) : Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}
