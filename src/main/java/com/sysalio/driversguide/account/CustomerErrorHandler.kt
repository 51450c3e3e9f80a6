/*
 * Reports a failed customer-data fetch to analytics as an error-level event that carries the
 * throwable's details. AccountManager.login attaches the shared instance through doOnError, so it
 * only records the error and never consumes it.
 */
package com.sysalio.driversguide.account

import com.sysalio.driversguide.analytics.AnalyticsEvent2 as AnalyticsEvent
import com.sysalio.driversguide.analytics.AnalyticsTracker
import com.sysalio.driversguide.analytics.LogLevel
import io.reactivex.functions.Consumer

class CustomerErrorHandler private constructor() : Consumer<Throwable> {

    override fun accept(customerError: Throwable) {

        val event = AnalyticsEvent.CustomerDataFetchFailed
        event.data["serverError"] = "Account service could not retrieve customer information"
        event.addErrorDetails(customerError)
        event.level = LogLevel.ERROR
        AnalyticsTracker.dispatch(event)
    }

    companion object {
        val instance = CustomerErrorHandler()
    }
}
