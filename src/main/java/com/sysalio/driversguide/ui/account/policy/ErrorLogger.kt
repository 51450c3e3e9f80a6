/*
 * Logs every throwable it receives through Timber; the single shared instance serves as a
 * subscription error handler.
 */
package com.sysalio.driversguide.ui.account.policy

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Shared error logging consumer.
 */
internal class ErrorLogger : Consumer<Throwable> {

    companion object {
        val logger = ErrorLogger()
    }

    override fun accept(t: Throwable) {
        Timber.e(t)
    }

}
