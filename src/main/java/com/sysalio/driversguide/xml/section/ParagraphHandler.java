/*
 * Handles the content of the manual's main section, writes its text and car image straight onto
 * the Manual, and then returns control to the parent handler at that section's end. Inside a
 * paragraph, it collects only character data found within child elements other than text, turning
 * non-breaking spaces into plain spaces. Each such element end stores the gathered text as the
 * manual's description. A graphic outside paragraphs sets the manual's car image path, and depth
 * tracks nested sections so only the outer close ends this handler.
 */
package com.sysalio.driversguide.xml.section;

import com.sysalio.driversguide.model.data.Manual;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class ParagraphHandler extends DefaultHandler {

	private XMLReader reader;
	private ContentHandler parentHandler;
	private Manual manual;

	private StringBuffer text;

	private boolean inParagraph;
	private boolean inContent;
	private boolean collecting;
	private int depth = 0;

	public ParagraphHandler(XMLReader reader, ContentHandler parentHandler,
			Manual manual) {
		this.reader = reader;
		this.parentHandler = parentHandler;
		this.manual = manual;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Inside a paragraph, every element start is absorbed here. Graphic and section tags met
		// there therefore never reach the switch.
		if (inParagraph) {
			if (!qName.equals("text")) {
				inContent = true;
			}
			return;
		}
		switch (qName) {
		case "paragraph":
			inParagraph = true;
			collecting = true;
			break;
		case "graphic":
			setGraphicSource(attributes);
			break;
		case "section":
			depth++;
			break;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (inContent && collecting) {
			if (text == null) {
				text = new StringBuffer(length);
			}
			// Replace non-breaking spaces with plain spaces
			for (int i = 0; i < ch.length; i++) {
				if (ch[i] == '\u00A0') {
					ch[i] = ' ';
				}
			}
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Ending any element while inside paragraph content closes that content and saves its
		// text. Each save replaces the manual's description, so the last piece of text in the
		// section wins.
		if (inParagraph && inContent) {
			inContent = false;
			if (text != null) {
				saveText();
			}
			return;
		}
		switch (qName) {
		case "paragraph":
			inParagraph = false;
			collecting = false;
			if (text != null) {
				saveText();
			}
			break;
		case "section":
			if (depth == 0) {
				// Events go back to the parent from here on. This section's end tag is consumed
				// here and is not seen by the parent.
				reader.setContentHandler(parentHandler);
			} else {
				depth--;
			}
			break;
		}
	}

	private void setGraphicSource(Attributes attributes) {
		manual.setImageCarPath(attributes.getValue("src"));
	}

	private void saveText() {
		manual.setDescriptionText(text.toString());
		// Clearing the buffer starts the next piece of text fresh instead of appending to text
		// already saved.
		text = null;
	}
}
