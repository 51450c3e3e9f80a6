/*
 * Parses nested section elements into a tree of BAObject nodes carrying id, title, graphic,
 * paragraphs and link targets. It uses the same stack and shared-buffer scheme as the animation
 * handler: section tags push and pop nodes, paragraph tags push and pop paragraph objects, and
 * text-bearing end tags copy the buffer into the top entry. Finished top-level sections are
 * exposed through the public sections list.
 */
package com.torvatec.ba.common.parsers;

import com.torvatec.ba.common.models.BAObject;
import com.torvatec.ba.common.models.BAObjectParagraph;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BAOHandler extends DefaultHandler {
	
	/**
	 * Not cleared by link tags, so a paragraph's text runs through any link text up to the
	 * paragraph end.
	 */
	private StringBuffer buffer = new StringBuffer(124);
	public List<BAObject> sections;
	private Stack<BAObject> stack;
	private Stack<BAObjectParagraph> pstack;
	
	@Override
	public void startDocument() throws SAXException {
		this.sections = new ArrayList<BAObject>();
		this.stack = new Stack<BAObject>();
		this.pstack = new Stack<BAObjectParagraph>();
		super.startDocument();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		if ("section".equals(localName)) {
			BAObject currentSection;
			BAObject parentSection = this.stack.isEmpty() ? null : this.stack.peek();
			currentSection = new BAObject(parentSection);
			currentSection.id = attributes.getValue("id");
			
			this.stack.push(currentSection);
			
		} else if ("title".equals(localName)) {
			
			this.buffer.setLength(0);
			
		} else if ("link-extern".equals(localName)) {
			// link-extern and link only annotate the paragraph currently open, so they must appear
			// inside a paragraph element.
			BAObjectParagraph p = this.pstack.peek();
			p.linkExtern = attributes.getValue("target");
			
		} else if ("paragraph".equals(localName)) {
			BAObjectParagraph p = new BAObjectParagraph();

			this.buffer.setLength(0);
			
			this.pstack.push(p);
			
		} else if ("link".equals(localName)) {
			
			BAObjectParagraph p = this.pstack.peek();
			p.linkTarget = attributes.getValue("target");
			
		} else if ("graphic".equals(localName)) {
			BAObject currentSection = this.stack.peek();
			
			currentSection.graphic.src = attributes.getValue("src");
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
		if ("section".equals(localName)) {
			BAObject currentSection = this.stack.pop();
			
			if (this.stack.isEmpty()) {
				// index is the node's zero-based position among its siblings, read before adding:
				// the third top-level section sees a list of size 2 and gets index 2.
				currentSection.index = this.sections.size();
				this.sections.add(currentSection);
			} else {
				BAObject parent = this.stack.peek();
				currentSection.index = parent.sections.size();
				parent.sections.add(currentSection);
			}
		} else if ("title".equals(localName)) {
			BAObject currentSection = this.stack.peek();
			
			currentSection.title = this.buffer.toString();
		} else if ("paragraph".equals(localName)) {
			// The paragraph is attached to the innermost open section, which is still on the stack
			// because a section's end tag comes after its paragraphs.
			BAObject currentSection = this.stack.peek();
			BAObjectParagraph p = this.pstack.pop();
			
			p.text = this.buffer.toString();
			currentSection.paragraphs.add(p);
		} else if ("link".equals(localName)) {
			BAObjectParagraph p = this.pstack.peek();
			
			// The paragraph text is set to what was read up to the link's end; the paragraph end
			// tag later replaces it with the whole buffer.
			p.text = this.buffer.toString();
		}
		
		super.endElement(uri, localName, qName);
	}
	
	
}
