/*
 * Holds the image source recorded for one section's graphic.
 */
package com.sysalio.driversguide.html;

import java.io.Serializable;

class Graphic implements Serializable {
    public String src;

    public Graphic() {
        new Paragraph();
    }

}
