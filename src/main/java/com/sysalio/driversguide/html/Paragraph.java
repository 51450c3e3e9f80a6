/*
 * An empty serializable record; one is added per paragraph element.
 */
package com.sysalio.driversguide.html;

import java.io.Serializable;

class Paragraph implements Serializable {

    public Paragraph() {
    }
}
