/*
 * A base SAX handler that gathers character data only between a subclass's startCollecting and
 * finishText calls, and returns that text trimmed. Subclasses call startCollecting from
 * startElement and finishText from endElement. Text that arrives in several characters callbacks
 * is appended into one buffer.
 */
package com.sysalio.driversguide.xml;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TextCollectingHandler extends DefaultHandler {

    private boolean collecting;
    private StringBuffer text;

    protected void startCollecting() {
        collecting = true;
    }

    protected String finishText() {
        collecting = false;

        if(text == null) {
            return null;
        }

        String finishedText = text.toString().trim();
        // Clearing the buffer makes the next collection start empty. A collection that received no
        // characters returns null.
        text = null;
        return finishedText;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        if (collecting) {
            if (text == null) {
                text = new StringBuffer(length);
            }

            text.append(ch, start, length);
        }
    }
}
