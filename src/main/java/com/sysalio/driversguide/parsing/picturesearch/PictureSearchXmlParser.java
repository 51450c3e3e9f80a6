/*
 * Turns one picture search file into PictureSearchEntry rows, each with PictureSearchHotspot
 * children, attached to the given manual. parse resets the per-file state and runs one SAX pass.
 * startElement opens an entry or hotspot and endElement closes it, with entry and hotspot as the
 * cursor the two share. Text is collected only for titles and hotspot names.
 */
package com.sysalio.driversguide.parsing.picturesearch;

import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.PictureSearchEntry;
import com.sysalio.driversguide.model.data.PictureSearchHotspot;
import com.sysalio.driversguide.util.XmlReaderUtils;
import com.sysalio.driversguide.xml.TextCollectingHandler;
import com.sysalio.driversguide.xml.XmlReaderFactory;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads one picture search file into the manual. Every "graphic-dynamic" element becomes a
 * {@link PictureSearchEntry}: its title from "graphic-dynamic-title", its image and size from
 * "graphic" (src, width, height), its title id from the id of the enclosing "section", and its
 * target source from the file name plus "#" and that id. Every "hotspot-dynamic" inside becomes a
 * {@link PictureSearchHotspot} (x, y, target; its text is the name).
 */
public class PictureSearchXmlParser extends TextCollectingHandler {

    private XmlReaderFactory readerFactory;

    private Manual manual;
    private String fileName;
    private String sectionId;
    /**
     * The graphic-dynamic being read, null outside one; the graphic, title and hotspot cases check
     * it, so elements outside any graphic-dynamic add nothing.
     */
    private PictureSearchEntry entry;
    private PictureSearchHotspot hotspot;

    public PictureSearchXmlParser(XmlReaderFactory readerFactory) {
        this.readerFactory = readerFactory;
    }

    public void parse(InputStream stream, String fileName, Manual manual) throws IOException,
            ParserConfigurationException, SAXException {
        this.manual = manual;
        this.fileName = fileName;
        // Clearing the state lets one parser read many files without a file inheriting the
        // previous file's section id or open entry.
        sectionId = null;
        entry = null;
        hotspot = null;
        XmlReaderUtils.parseXml(readerFactory.createXmlReader(), this, stream);
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        switch (qName) {
            case "section":
                // A section without an id keeps the last id seen; the id is also not cleared when
                // the section ends, so a later graphic-dynamic still gets it.
                if (attributes.getValue("id") != null) {
                    sectionId = attributes.getValue("id");
                }
                break;
            case "graphic-dynamic":
                // For file pics.xml in section s12 the target is pics.xml#s12; with no section id
                // yet it is just pics.xml and the title id stays null. The entry joins the manual
                // at once, before its children are read.
                entry = new PictureSearchEntry(manual, sectionId == null ? fileName : fileName + "#" + sectionId);
                entry.setTitleId(sectionId);
                manual.addPictureSearchEntry(entry);
                break;
            case "graphic-dynamic-title":
                if (entry != null) {
                    startCollecting();
                }
                break;
            case "graphic":
                if (entry != null) {
                    // Each graphic inside the entry overwrites these, so the last one wins; a
                    // missing width or height becomes 0.
                    entry.setImagePath(attributes.getValue("src"));
                    entry.setImageWidth(parseFloat(attributes.getValue("width")));
                    entry.setImageHeight(parseFloat(attributes.getValue("height")));
                }
                break;
            case "hotspot-dynamic":
                if (entry != null) {
                    hotspot = new PictureSearchHotspot(entry);
                    hotspot.setX(parseFloat(attributes.getValue("x")));
                    hotspot.setY(parseFloat(attributes.getValue("y")));
                    hotspot.setTarget(attributes.getValue("target"));
                    startCollecting();
                }
                break;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        switch (qName) {
            case "graphic-dynamic":
                entry = null;
                break;
            case "graphic-dynamic-title":
                if (entry != null) {
                    entry.setName(finishText());
                }
                break;
            case "hotspot-dynamic":
                if (hotspot != null) {
                    hotspot.setName(finishText());
                    // The hotspot is attached only when it ends, once its name is known.
                    entry.addHotspot(hotspot);
                    hotspot = null;
                }
                break;
        }
    }

    private static float parseFloat(String value) {
        // Null gives 0f and "12.5" gives 12.5f; text that is not a number throws
        // NumberFormatException, which ends the parse.
        return value == null ? 0f : Float.parseFloat(value);
    }
}
