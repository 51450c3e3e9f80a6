/*
 * Hands XML from a string or a stream to a SAX XMLReader with the given content handler, and cuts
 * a language tag down to its language code.
 */
package com.sysalio.driversguide.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XmlReaderUtils {

    private static InputSource createInputSource(String xml) {
        InputSource inputSource = new InputSource();
        // SAX uses a character stream in preference to the encoding, so this setting has no effect
        // on the string input.
        inputSource.setEncoding("UTF-8");
        inputSource.setCharacterStream(new StringReader(xml));
        return inputSource;
    }

    public static String getLanguageCode(String languageTag) {
        // "de-DE" gives "de"; a tag without a dash comes back whole.
        return languageTag.split("-")[0];
    }

    public static void parseXml(XMLReader xmlReader, ContentHandler contentHandler, String xml) throws IOException, SAXException {
        // The handler stays set on the reader after parsing, so it keeps receiving events if the
        // same reader is reused without a new handler.
        xmlReader.setContentHandler(contentHandler);
        xmlReader.parse(createInputSource(xml));
    }

    public static void parseXml(XMLReader xmlReader, ContentHandler contentHandler, InputStream xml) throws IOException, SAXException {
        xmlReader.setContentHandler(contentHandler);
        xmlReader.parse(new InputSource(xml));
    }
}
