/*
 * Lists app lifecycle states, each with the label that analytics sends; toString returns that same
 * label.
 */
package com.sysalio.driversguide.analytics;

enum AppStatus {

    START("App Start"),
    BACKGROUND("App Background"),
    FOREGROUND("App Foreground"),
    CRASH("App Crash");

    private String label;

    AppStatus(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }

}
