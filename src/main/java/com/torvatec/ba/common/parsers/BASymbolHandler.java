/*
 * Turns graphic-with-description groups into a flat list of BAObjectSymbol entries, one per
 * graphic, each carrying its size and source plus the group's title, description and text
 * reference id. A group object on gstack collects the graphics and metadata while the group is
 * open. At the group's end it copies the metadata into every collected symbol and appends them to
 * symbols. Two flags decide which paragraph texts count as title and description.
 */
package com.torvatec.ba.common.parsers;

import com.torvatec.ba.common.models.BAObjectSymbol;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BASymbolHandler extends DefaultHandler {
	
	private StringBuffer buffer = new StringBuffer(124);
	public List<BAObjectSymbol> symbols;
	private Stack<BAObjectSymbol> stack;
	private Stack<BAGraphicWithDescription> gstack;
	
	public boolean afterTextRef;
	public boolean afterPRef;
	
	@Override
	public void startDocument() throws SAXException {
		this.stack = new Stack<BAObjectSymbol>();
		this.gstack = new Stack<BAGraphicWithDescription>();
		this.symbols = new ArrayList<BAObjectSymbol>();
		super.startDocument();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
	
			
		 if ("graphic-with-description".equals(localName)) {
			BAGraphicWithDescription c = new BAGraphicWithDescription();
			
			gstack.push(c);
		} else if ("graphic".equals(localName)) {
			BAObjectSymbol currentSymbol = new BAObjectSymbol();
			
			currentSymbol.src = attributes.getValue("src");
			// width and height must be integer attributes; Integer.valueOf throws
			// NumberFormatException on anything else, ending the parse.
			currentSymbol.width = Integer.valueOf(attributes.getValue("width"));
			currentSymbol.height = Integer.valueOf(attributes.getValue("height"));
			
			// A graphic outside any group is built but not kept.
			if (!gstack.isEmpty()) {
				BAGraphicWithDescription c = gstack.peek();
				c.addSymbol(currentSymbol);
			}
			
		} else if ("textref".equals(localName)) {

			BAGraphicWithDescription c = gstack.peek();
			c.sid = attributes.getValue("sid");
			
		} else if ("paragraph".equals(localName)) {
			
			this.buffer.setLength(0);
			
		} else if ("title".equals(localName)) {
			
			this.buffer.setLength(0);

			
		} 

		
		super.startElement(uri, localName, qName, attributes);
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {		
		this.buffer.append(ch, start, length);
		super.characters(ch, start, length);	
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if ("graphic-with-description".equals(localName)) {
			BAGraphicWithDescription c = gstack.pop();
			c.compeleteSymbol();
			symbols.addAll(c.symbols);
			// Flags are reset so the next group starts its paragraph count anew.
			afterTextRef = false;
			afterPRef = false;
		} else if ("textref".equals(localName)) {

			this.afterTextRef = true;
			
		} else if ("paragraph".equals(localName)) {	
			
			// Paragraphs count only after a textref has ended in the group: the first one just
			// sets afterPRef, the second becomes the title, and the third and any later ones
			// overwrite description. With no textref, no paragraph is used.
			if (!gstack.isEmpty() && this.afterTextRef) {
				if (this.afterPRef) {
					BAGraphicWithDescription c = gstack.peek();
					
					if (c.title == null) {
						c.title = this.buffer.toString();
					} else {
						c.description = this.buffer.toString();
					}
				} else {
					this.afterPRef = true;
				}				
			}
		} 
		
		super.endElement(uri, localName, qName);
	}
	
	/**
	 * local class to ensure title, sid and description are set in all symbols.
	 *
	 */
	public class BAGraphicWithDescription {
		public String title;
		public String description;
		public String sid;
		
		public ArrayList<BAObjectSymbol> symbols = new ArrayList<BAObjectSymbol>();
		public void addSymbol(BAObjectSymbol symbol) {
			this.symbols.add(symbol);
		}
		
		public void compeleteSymbol() {
			for (BAObjectSymbol symbol : this.symbols) {
				symbol.title = title;
				symbol.description = description;
				symbol.sid = sid;
			}
		}
	}
	
}
