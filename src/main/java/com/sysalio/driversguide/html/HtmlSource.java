/*
 * A SAX content handler that, once parsing ends, yields its generated HTML.
 */
package com.sysalio.driversguide.html;

import org.xml.sax.ContentHandler;

public interface HtmlSource extends ContentHandler {
    public String getHtml();
}
