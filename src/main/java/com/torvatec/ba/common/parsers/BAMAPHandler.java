/*
 * Builds a tree of BAEntry objects from nested entry elements during a SAX parse. A stack holds
 * the open entries. startElement pushes a new entry linked to the top one. endElement pops it and
 * attaches it to its parent's entries or, at depth zero, to the top-level list. One shared buffer
 * gathers text; it is cleared at each title start tag and read at the title end tag.
 */
package com.torvatec.ba.common.parsers;

import com.torvatec.ba.common.models.BAEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that reads the map of the manual (the wwwmappath file) into a tree of entries, as
 * BATOCHandler does for the table of contents: nested entry elements with id and target, each with
 * a title.
 */
public class BAMAPHandler extends DefaultHandler {

	public List<BAEntry> entriesBA;
	private Stack<BAEntry> stack;
	private StringBuffer buffer = new StringBuffer(124);

	@Override
	public void startDocument() throws SAXException {
		entriesBA = new ArrayList<BAEntry>();
		stack = new Stack<BAEntry>();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("entry".equals(localName)) {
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
			// An entry is attached at its end tag, after all its children. Its index is its
			// position among its siblings: for example, the third top-level entry gets 2.
			if (stack.isEmpty()) {
				currentEntry.index = entriesBA.size();
				entriesBA.add(currentEntry);
			} else {
				BAEntry parent = stack.peek();
				currentEntry.index = parent.entries.size();
				parent.entries.add(currentEntry);
			}
		} else if ("title".equals(localName) && !stack.isEmpty()) {
			// A title is kept only when an entry is open, and it goes to the innermost one. The
			// buffer holds every character since the latest title start tag.
			stack.peek().title = buffer.toString();
		}
		super.endElement(uri, localName, qName);
	}
}
