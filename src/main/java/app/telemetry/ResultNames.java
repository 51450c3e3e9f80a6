/*
 * Maps byte codes 0, 1 and 2 to SUCCESS, FAIL and CANCEL, and any other value to NA.
 */
package app.telemetry;

class ResultNames {
    public static final String toName(byte n) {
        if (n == 0) return "SUCCESS";
        if (n == 1) return "FAIL";
        if (n == 2) return "CANCEL";
        return "NA";
    }
}
