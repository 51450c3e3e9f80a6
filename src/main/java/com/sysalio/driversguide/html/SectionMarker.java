/*
 * An empty serializable class; each Section constructor creates one instance.
 */
package com.sysalio.driversguide.html;

import java.io.Serializable;

class SectionMarker implements Serializable {

    public SectionMarker() {
    }
}
