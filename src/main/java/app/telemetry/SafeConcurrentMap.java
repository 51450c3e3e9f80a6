/*
 * A concurrent string-keyed map whose putNonNull skips a null key or value and returns false
 * instead of throwing.
 */
package app.telemetry;

import java.util.concurrent.ConcurrentHashMap;

class SafeConcurrentMap extends ConcurrentHashMap<String, Object> {
    public boolean putNonNull(String key, Object value) {
        if (key == null || value == null) {
            return false;
        }
        put(key, value);
        return true;
    }
}
