/*
 * Hands out consecutive int values, starting from a given value, one per call.
 */
package com.sysalio.driversguide.xml;

public class SequenceCounter {

    private int value;

    public SequenceCounter(int startValue) {
        value = startValue;
    }

    public int next() {
        return value++;
    }
}
