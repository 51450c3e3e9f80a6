/*
 * Contract for an environment that reports whether it is enabled and can be started.
 */
package app.telemetry;

public interface InstrumentationEnvironment {
    boolean isEnabled();
    void start();
}
