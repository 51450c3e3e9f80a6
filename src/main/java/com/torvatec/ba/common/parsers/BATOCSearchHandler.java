package com.torvatec.ba.common.parsers;

import com.torvatec.ba.common.models.BAEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that reads the index (the wwwindexpath file) into one flat list of search items:
 * every entry that has a target becomes one item, titled with its title element, whatever its
 * depth.
 */
public class BATOCSearchHandler extends DefaultHandler {

	/**
	 * Items are listed in closing order, so nested entries come before the entry that holds them:
	 * A containing B gives [B, A]. index is the position in this list.
	 */
	public List<BAEntry> entries;
	private Stack<BAEntry> stack;
	private StringBuffer buffer = new StringBuffer(124);

	@Override
	public void startDocument() throws SAXException {
		entries = new ArrayList<BAEntry>();
		stack = new Stack<BAEntry>();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("entry".equals(localName)) {
			// The parent link is kept even though the list is flat, so each item can still reach
			// its enclosing entries.
			BAEntry parentEntry = !stack.isEmpty() ? stack.peek() : null;
			BAEntry currentEntry = new BAEntry(parentEntry);
			currentEntry.id = attributes.getValue("id");
			currentEntry.target = attributes.getValue("target");
			stack.push(currentEntry);
		} else if ("title".equals(localName)) {
			buffer.setLength(0);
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
		if ("entry".equals(localName)) {
			BAEntry currentEntry = stack.pop();
			// Entries without a target only group others; items without a title cannot be
			// filtered.
			if (currentEntry.target != null && currentEntry.title != null) {
				currentEntry.index = entries.size();
				entries.add(currentEntry);
			}
		} else if ("title".equals(localName) && !stack.isEmpty()) {
			// This goes to the innermost open entry. A title outside every entry is dropped.
			stack.peek().title = buffer.toString();
		}
		super.endElement(uri, localName, qName);
	}
}
