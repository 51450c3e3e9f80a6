package app.telemetry;

/**
 * Stand-in for the crash-reporting SDK's log levels (see b0), under the shrunk name the app calls.
 */
public enum d0 {
    Debug, Info, Warning, Error
}
