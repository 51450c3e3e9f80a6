/*
 * Builds the ManualLinks for one link section. The section's own title, paragraph and graphic go
 * into one link. Each nested section is delegated to a LinkHandler, which returns its finished
 * link through addLink. When the section closes, its own link is added to the manual first, then
 * the nested links in document order, and the parent handler is restored.
 */
package com.sysalio.driversguide.xml.section;

import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.ManualLink;
import com.sysalio.driversguide.xml.TextCollectingHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

class SectionHandler extends TextCollectingHandler {

	private XMLReader reader;
	private ContentHandler parentHandler;
	private Manual manual;

	private List<ManualLink> links;
	private ManualLink link;

	private int depth;
	private int sectionIndex;

	SectionHandler(XMLReader reader, ContentHandler parentHandler,
			Manual manual, int sectionIndex) {
		this.reader = reader;
		this.parentHandler = parentHandler;
		this.manual = manual;
		this.sectionIndex = sectionIndex;
		// The section's own link shares its section index with every link built from its nested
		// sections.
		this.link = new ManualLink(sectionIndex, manual);
		links = new ArrayList<ManualLink>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		switch (qName) {
		case "title":
		case "paragraph":
			// The title and each paragraph overwrite the link's fields, so with several paragraphs
			// the last one becomes the description.
			startCollecting();
			break;
		case "graphic":
			setLinkSource(attributes);
			break;
		case "section":
			// Nested sections are parsed as links of this section
			reader.setContentHandler(new LinkHandler(reader, this, manual,
					sectionIndex));
			break;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		switch (qName) {
		case "title":
			link.setTitle(finishText());
			break;
		case "paragraph":
			link.setDescriptionText(finishText());
			break;
		case "section":
			if (depth == 0) {
				manual.addLink(link);
				manual.addLinks(links);
				reader.setContentHandler(parentHandler);
			} else {
				depth--;
			}
			break;
		}
	}

	private void setLinkSource(Attributes attributes) {
		link.setImagePath(attributes.getValue("src"));
	}

	/**
	 * LinkHandler calls this when its section closes, so the order of calls sets the order of the
	 * list.
	 */
	public void addLink(ManualLink link) {
		links.add(link);
	}
}
