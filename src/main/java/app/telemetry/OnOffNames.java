/*
 * Maps byte code 0 to ON, 1 to OFF, and every other value to NA.
 */
package app.telemetry;

class OnOffNames {
    public static final String toName(byte n) {
        if (n == 0) return "ON";
        if (n == 1) return "OFF";
        return "NA";
    }
}
