/*
 * Reads a table-of-contents document holding two independent entry trees, one inside
 * ba-contents-toc and one inside suppl-contents-toc, each built with its own stack of BAEntry
 * nodes and its own result list. A flag set by the container's start tag and cleared by its end
 * tag routes entry, title and other elements to the right tree; elements outside both containers
 * are ignored. One text buffer is shared, cleared at title or paragraph starts and read at their
 * ends.
 */
package com.torvatec.ba.common.parsers;

import com.torvatec.ba.common.models.BAEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BATOCHandler extends DefaultHandler {
	
	public List<BAEntry> entriesBA;
	public List<BAEntry> entriesSuppl;
	private Stack<BAEntry> stackBA;
	private Stack<BAEntry> stackSuppl;
	/**
	 * When both flags are true the BA branch is checked first, so elements go to the BA tree.
	 */
	private Boolean inBACont;
	private boolean inSupplCont;
	private StringBuffer buffer = new StringBuffer(124);
	
	public BATOCHandler() {
		this.inBACont = false;
		this.inSupplCont = false;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("ba-contents-toc".equals(localName)) {
			this.inBACont = true;
			// Lists and stacks are created only when a container starts, so a result list stays
			// null if its container never appears.
			this.entriesBA = new ArrayList<BAEntry>();
			this.stackBA = new Stack<BAEntry>();
		} else if ("suppl-contents-toc".equals(localName)) {
			this.inSupplCont = true;
			this.entriesSuppl = new ArrayList<BAEntry>();
			this.stackSuppl = new Stack<BAEntry>();
		}
		
		if (inBACont) {
			if ("entry".equals(localName)) {
				String target = attributes.getValue("target");					
				BAEntry parentEntry = !stackBA.isEmpty() ? this.stackBA.peek() : null;
				BAEntry currentEntry = new BAEntry(parentEntry);
				currentEntry.id = attributes.getValue("id");
				currentEntry.target = target;
				stackBA.push(currentEntry);
			} else if ("title".equals(localName)) {
				buffer.setLength(0);
			} else if ("graphic-toc".equals(localName)) {
				BAEntry currentEntry = stackBA.peek();
				currentEntry.imgSrc = attributes.getValue("src");
				
			} else if ("paragraph".equals(localName)) {
				buffer.setLength(0);
			}
		} else if (inSupplCont) {
			// The supplementary tree reads only entries and titles; graphic-toc and paragraph
			// elements inside it are skipped.
			if ("entry".equals(localName)) {
				String target = attributes.getValue("target");					
				BAEntry parentEntry = !stackSuppl.isEmpty() ? this.stackSuppl.peek() : null;
				BAEntry currentEntry = new BAEntry(parentEntry);
				currentEntry.id = attributes.getValue("id");
				currentEntry.target = target;
				stackSuppl.push(currentEntry);
			} else if ("title".equals(localName)) {
				buffer.setLength(0);
			}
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
		// Clearing the flag before the branches below keeps the container's own end tag from being
		// treated as content.
		if ("ba-contents-toc".equals(localName)) {
			this.inBACont = false;
		} else if ("suppl-contents-toc".equals(localName)) {
			this.inSupplCont = false;
		}	
		
		if (inBACont) {
			if ("entry".equals(localName)) {
				BAEntry currentEntry = stackBA.pop();
				
				if (stackBA.isEmpty()) {
					// index is the zero-based position among siblings: a second child of an entry
					// gets index 1.
					currentEntry.index = entriesBA.size();
					entriesBA.add(currentEntry);
				} else {
					BAEntry parent = stackBA.peek();
					
					currentEntry.index = parent.entries.size();
					parent.entries.add(currentEntry);
				}
			} else if ("title".equals(localName)) {
				// Title and paragraph text goes to the innermost open entry.
				BAEntry currentEntry = stackBA.peek();
				
				currentEntry.title = buffer.toString();
			} else if ("paragraph".equals(localName)) {
				BAEntry currentEntry = stackBA.peek();
				
				currentEntry.paragraph = buffer.toString();
			}
		} else if (inSupplCont) {
			if ("entry".equals(localName)) {
				BAEntry currentEntry = stackSuppl.pop();
				
				if (stackSuppl.isEmpty()) {
					currentEntry.index = entriesSuppl.size();
					entriesSuppl.add(currentEntry);
				} else {
					BAEntry parent = stackSuppl.peek();
					
					currentEntry.index = parent.entries.size();
					parent.entries.add(currentEntry);
				}
			} else if ("title".equals(localName)) {
				BAEntry currentEntry = stackSuppl.peek();
				
				currentEntry.title = buffer.toString();
			}
		}
		
		super.endElement(uri, localName, qName);
	}

}
