/*
 * Temporarily takes over as the reader's content handler for one nested section and builds a
 * single ManualLink from its title, graphic, link target and description. When the matching
 * section end arrives, it hands the link to the parent SectionHandler and makes that parent the
 * content handler again. depth counts sections opened inside this one, so only the closing tag of
 * the section it was installed for ends it. The description comes from the text of a link element
 * or, inside graphic-with-description, from the first paragraph only.
 */
package com.sysalio.driversguide.xml.section;

import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.ManualLink;
import com.sysalio.driversguide.xml.TextCollectingHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

class LinkHandler extends TextCollectingHandler {

    private XMLReader reader;
    private SectionHandler parent;

    private ManualLink link;

    private int depth;
    /**
     * Once set, this flag stays set for the rest of the section. It switches the description
     * source from link text to the first paragraph.
     */
    private boolean inGraphicWithDescription;
    private boolean paragraphDone;

    LinkHandler(
            XMLReader reader,
            SectionHandler parent,
            Manual manual,
            int sectionIndex) {
        this.reader = reader;
        this.parent = parent;
        this.link = new ManualLink(sectionIndex, manual);
    }

    @Override
    public void startElement(
            String uri,
            String localName,
            String qName,
            Attributes attributes
    ) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        switch (qName) {
            case "title":
                startCollecting();
                break;
            case "paragraph":
                // Only the first paragraph of a graphic description is used
                if (!inGraphicWithDescription) {
                    return;
                }
                if (paragraphDone) {
                    return;
                }
                startCollecting();
                break;
            case "graphic-with-description":
                inGraphicWithDescription = true;
                break;
            case "graphic":
                setGraphicSource(attributes);
                break;
            case "link":
            case "link-extern":
                setLinkTarget(attributes);
                if (!inGraphicWithDescription) {
                    // Outside graphic-with-description, the link's own text becomes the
                    // description and replaces any earlier one.
                    startCollecting();
                }
                break;
            case "section":
                depth++;
                break;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        switch (qName) {
            case "title":
                // Titles are not checked against depth, so a title inside a deeper nested section
                // also overwrites this one.
                link.setTitle(finishText());
                break;
            case "paragraph":
                if (!inGraphicWithDescription) {
                    return;
                }
                if (paragraphDone) {
                    return;
                }
                // Marks the first paragraph as used, so later paragraphs neither collect text nor
                // overwrite the description.
                paragraphDone = true;
                link.setDescriptionText(finishText());
                break;
            case "link":
            case "link-extern":
                if (!inGraphicWithDescription) {
                    link.setDescriptionText(finishText());
                }
                break;
            case "section":
                if (depth == 0) {
                    parent.addLink(link);
                    // From here on the parent receives the following events. This section's end
                    // tag is consumed here and never reaches the parent.
                    reader.setContentHandler(parent);
                } else {
                    depth--;
                }
                break;
        }
    }

    private void setGraphicSource(Attributes attributes) {
        link.setImagePath(attributes.getValue("src"));
    }

    private void setLinkTarget(Attributes attributes) {
        link.setTarget(attributes.getValue("target"));
    }
}
