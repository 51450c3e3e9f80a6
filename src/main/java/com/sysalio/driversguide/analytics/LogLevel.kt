/*
 * Severity of a tracked event, which splunkLogLevel converts for sending.
 */
package com.sysalio.driversguide.analytics

enum class LogLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG
}
