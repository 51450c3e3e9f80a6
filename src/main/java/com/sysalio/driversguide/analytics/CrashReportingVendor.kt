/*
 * Passes tracked events to b0: the constructor sets b0 up once, and send passes on each event's
 * name, converted level and data.
 */
package com.sysalio.driversguide.analytics

import android.app.Application
import com.sysalio.driversguide.BuildConfig
import app.telemetry.b0
import java.util.Locale

class CrashReportingVendor(app: Application) : AnalyticsVendor {

    init {
        b0
            .c("STORE")
        // This call is made only in debug builds.
        if (BuildConfig.BUILD_TYPE == "debug") {
            b0.b()
        }
        b0.d()
        b0.a(app, "YOUR_APP_KEY")
        b0.a("OverriddenLocale", Locale.getDefault().toString())
    }

    override fun send(event: TrackableEvent) {
        b0.a(event.name, event.level.splunkLogLevel(), event.getData())
    }
}
