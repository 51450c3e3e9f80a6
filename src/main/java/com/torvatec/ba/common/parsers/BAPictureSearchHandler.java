package com.torvatec.ba.common.parsers;

import com.torvatec.ba.common.models.BAHotspot;
import com.torvatec.ba.common.models.BAPictureSearch;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that reads one picture of the picture search (an .fml file) into a BAPictureSearch:
 * its title, its graphic (src, width, height) and its hotspots in document order, each with x, y,
 * an optional target (a sub-picture .fml or an article) and its text.
 */
public class BAPictureSearchHandler extends DefaultHandler {

	public BAPictureSearch pictureSearch = new BAPictureSearch();
	private BAHotspot hotspot;
	private StringBuffer buffer = new StringBuffer(124);

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Resetting on hotspot as well means a hotspot's text is all the character data inside it,
		// including the text of a nested title.
		if ("title".equals(localName) || "hotspot".equals(localName)) {
			buffer.setLength(0);
		}
		if ("graphic".equals(localName)) {
			pictureSearch.graphic.src = attributes.getValue("src");
			pictureSearch.graphic.width = parseInt(attributes.getValue("width"));
			pictureSearch.graphic.height = parseInt(attributes.getValue("height"));
		} else if ("hotspot".equals(localName)) {
			hotspot = new BAHotspot();
			hotspot.x = parseInt(attributes.getValue("x"));
			hotspot.y = parseInt(attributes.getValue("y"));
			hotspot.target = attributes.getValue("target");
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		buffer.append(ch, start, length);
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if ("hotspot".equals(localName)) {
			hotspot.text = buffer.toString();
			pictureSearch.hotspots.add(hotspot);
			hotspot = null;
		} else if ("title".equals(localName) && hotspot == null) {
			pictureSearch.title = buffer.toString();
		}
		super.endElement(uri, localName, qName);
	}

	/**
	 * A missing attribute gives 0 and surrounding spaces are trimmed, so " 120 " gives 120.
	 * Non-numeric text throws NumberFormatException, which ends the parse.
	 */
	private static int parseInt(String value) {
		return value != null ? Integer.parseInt(value.trim()) : 0;
	}
}
