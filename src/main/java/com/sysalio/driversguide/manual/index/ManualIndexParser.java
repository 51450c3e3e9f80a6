/*
 * Reads a manual's index XML through SAX and adds an IndexEntry to the Manual for each entry
 * inside a group-entry. parse stores the manual and then runs a factory-made reader with this
 * handler. Two flags track whether a group and an entry are open, and entry, title, subentry and
 * sort tags outside them are ignored. Title and sort text are gathered with the inherited
 * startCollecting and finishText, and the superclass handlers run before each switch.
 */
package com.sysalio.driversguide.manual.index;

import com.sysalio.driversguide.xml.TextCollectingHandler;
import com.sysalio.driversguide.xml.XmlReaderFactory;
import com.sysalio.driversguide.model.data.IndexEntry;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.util.XmlReaderUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ManualIndexParser extends TextCollectingHandler {

    private XmlReaderFactory mContext;
    private Manual mManual;
    /**
     * The entry opened most recently; it has already been added to the manual when later title,
     * sort and subentry tags update it.
     */
    private IndexEntry mCurrentEntry;
    /**
     * mInGroup is set between group-entry tags, and mInEntry between entry tags inside a group.
     */
    private boolean mInGroup, mInEntry;

    public ManualIndexParser(XmlReaderFactory aContext) {
        mContext = aContext;
    }

    public void parse(InputStream aStream, Manual aManual)
            throws IOException, ParserConfigurationException, SAXException {
        // The handlers read mManual, so it is set before the reader starts.
        mManual = aManual;
        XmlReaderUtils.parseXml(mContext.createXmlReader(), this, aStream);
    }

    @Override
    public void endElement(String aUri, String aLocalName, String aName) throws SAXException {

        super.endElement(aUri, aLocalName, aName);
        String text;
        switch (aName) {
            case "group-entry":
                mInGroup = false;
                break;
            case "entry":
                // An entry end outside a group is ignored, just as its start created no entry.
                if (!mInGroup) {
                    return;
                }
                mInEntry = false;
                break;
            case "title":
                if (!mInGroup || !mInEntry) {
                    return;
                }
                // Pairs with the startCollecting call made at the title start tag.
                text = finishText();
                mCurrentEntry.setTitle(text);
                break;
            case "sort":
                if (!mInGroup || !mInEntry) {
                    return;
                }
                text = finishText();
                mCurrentEntry.setSortTitle(text);
                break;
        }
    }

    @Override
    public void startElement(String aUri, String aLocalName, String aName, Attributes aAttributes)
            throws SAXException {

        super.startElement(aUri, aLocalName, aName, aAttributes);
        switch (aName) {
            case "group-entry":
                mInGroup = true;
                break;
            case "entry":
                if (!mInGroup) {
                    return;
                }
                mInEntry = true;
                // The entry joins the manual as soon as it opens, carrying the target from its own
                // attribute, before its title and sort text arrive.
                mCurrentEntry = new IndexEntry(mManual);
                mManual.addIndex(mCurrentEntry);
                mCurrentEntry.setTarget(aAttributes.getValue("target"));
                break;
            case "title":
                if (!mInGroup || !mInEntry) {
                    return;
                }
                startCollecting();
                break;
            case "subentry":
                if (!mInGroup || !mInEntry) {
                    return;
                }
                // A subentry only supplies the target when the entry has none
                if (mCurrentEntry.getTarget() != null) {
                    return;
                }
                mCurrentEntry.setTarget(aAttributes.getValue("target"));
                break;
            case "sort":
                if (!mInGroup || !mInEntry) {
                    return;
                }
                startCollecting();
                break;
        }
    }
}
