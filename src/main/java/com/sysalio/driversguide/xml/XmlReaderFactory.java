/*
 * Builds a SAX XMLReader from a new default SAXParserFactory and SAXParser on each createXmlReader
 * call, so each call gets its own reader.
 */
package com.sysalio.driversguide.xml;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XmlReaderFactory {

    private SAXParser newSaxParser() throws ParserConfigurationException, SAXException {
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        return parserFactory.newSAXParser();
    }

    /**
     * This package-private step only takes the reader from a parser that is already built.
     * createXmlReader goes through it.
     */
    XMLReader getXmlReader(SAXParser parser) throws SAXException {
        return parser.getXMLReader();
    }

    public XMLReader createXmlReader() throws ParserConfigurationException, SAXException {
        return getXmlReader(newSaxParser());
    }
}
