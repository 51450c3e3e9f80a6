package com.sysalio.driversguide.parsing.picturesearch;

import com.sysalio.driversguide.util.XmlReaderUtils;
import com.sysalio.driversguide.xml.XmlReaderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the graphic index (the "gfxindex" file of wwwconfig.xml): the target of every "entry"
 * element names one picture search file, possibly with a "#fragment".
 */
public class GraphicIndexReader extends DefaultHandler {

    private XmlReaderFactory readerFactory;

    /**
     * The caller's list, kept after parse returns; the next parse replaces it.
     */
    private List<String> graphicIndex;

    public GraphicIndexReader(XmlReaderFactory readerFactory) {
        this.readerFactory = readerFactory;
    }

    /**
     * Adds the targets, in document order, to the given list.
     */
    public void parse(InputStream stream, List<String> graphicIndex) throws IOException,
            ParserConfigurationException, SAXException {
        this.graphicIndex = graphicIndex;
        // Targets are appended and never cleared, so parsing twice into one list repeats them.
        XmlReaderUtils.parseXml(readerFactory.createXmlReader(), this, stream);
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Only the qualified name is compared, so an entry written with a namespace prefix is
        // skipped. Entries without a target are skipped, and duplicate targets are kept.
        if ("entry".equals(qName) && attributes.getValue("target") != null) {
            graphicIndex.add(attributes.getValue("target"));
        }
    }
}
