/*
 * Builds a tree of BAObject nodes from SAX events for nested section and explanation elements.
 * These elements hold paragraphs, overview text, inline graphics and animation links. Each section
 * or explanation start pushes a node on a stack, and its end pops the node and attaches it to the
 * node beneath, or to the top-level list when none is left. Text elements clear one shared buffer
 * at their start and copy it into the top node at their end, while attribute-only elements write
 * straight into that node.
 */
package com.torvatec.ba.common.parsers;

import android.util.Log;

import com.torvatec.ba.common.models.BAObject;
import com.torvatec.ba.common.models.BAObjectParagraph;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BAOAnimationHandler extends DefaultHandler {
	
	/**
	 * Collects characters between a clearing start tag and the matching end tag; since only some
	 * start tags clear it, text of any nested elements is included too.
	 */
	private StringBuffer buffer = new StringBuffer(124);
	private List<BAObject> sections;
	private Stack<BAObject> stack;
	private Stack<BAObjectParagraph> pstack;
	
	public List<BAObject> getAllSections() {
		return sections;
	}
	
	public List<BAObject> getAnimations() {
		// Returns the children of the first top-level node, so at least one top-level section or
		// explanation must have been parsed.
		return sections.get(0).sections;
	}
	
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
			BAObject parentSection = null;
			
			if (!this.stack.isEmpty()) {
				parentSection = this.stack.peek();
			}
			
			// The node is given the enclosing open node, or null at the top level; it joins a
			// parent's list only at its end tag.
			currentSection = new BAObject(parentSection);
			
			this.stack.push(currentSection);
		} else if ("explanation".equals(localName)) {
			BAObject currentSection;
			BAObject parentSection = null;
			
			if (!this.stack.isEmpty()) {
				parentSection = this.stack.peek();
			}
			
			currentSection = new BAObject(parentSection);
			
			this.stack.push(currentSection);
		} else if ("overview-text".equals(localName)) {
			this.buffer.setLength(0);
		} else if ("paragraph".equals(localName)) {
			BAObjectParagraph p = new BAObjectParagraph();

			this.buffer.setLength(0);
			
			this.pstack.push(p);
		} else if ("graphic-inline".equals(localName)) {
			BAObject currentSection = this.stack.peek();
			
			currentSection.graphic.src = attributes.getValue("src");
		} else if ("animation".equals(localName)) {
			
			BAObject currentSection = this.stack.peek();
			
			String animSrc = attributes.getValue("anim-src");			
			// Removing every "amp;" turns an escaped "&amp;" left in the attribute into a plain
			// "&", so the query splits into id and spaceID; any other "amp;" text in the URL is
			// removed too.
			currentSection.animation.src = animSrc.replace("amp;", "");
			
			try {
				// Query pairs named id and spaceID fill the animation fields; for example a source
				// ending in ?id=7&spaceID=3 gives id 7 and spaceID 3, and other names are skipped.
				List<NameValuePair> params = URLEncodedUtils.parse(new URI(currentSection.animation.src), "UTF-8");
				
				for (NameValuePair p : params) {
					if ("id".equals(p.getName())) {
						currentSection.animation.id = p.getValue();
					} else if ("spaceID".equals(p.getName())) {
						currentSection.animation.spaceID = p.getValue();
					}
				}
			} catch (URISyntaxException e) {
				// A source that is not a valid URI only logs the message: src stays set, but id
				// and spaceID are not filled from it.
				Log.d("BAOAnimationHandler", e.getMessage());
			}
		} else if ("animation-title".equals(localName)) {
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
		if ("section".equals(localName)) {
			// Example: for a section holding an explanation, the explanation pops with the section
			// still on the stack and joins its sections list; the section then pops onto an empty
			// stack and joins the top-level list.
			BAObject currentSection = this.stack.pop();
			
			if (this.stack.isEmpty()) {
				this.sections.add(currentSection);
			} else {
				BAObject parent = this.stack.peek();
				parent.sections.add(currentSection);
			}
		} else if ("explanation".equals(localName)) {
			BAObject currentSection = this.stack.pop();
			
			if (this.stack.isEmpty()) {
				this.sections.add(currentSection);
			} else {
				BAObject parent = this.stack.peek();
				parent.sections.add(currentSection);
			}
		} else if ("paragraph".equals(localName)) {
			BAObject currentSection = this.stack.peek();
			BAObjectParagraph p = this.pstack.pop();
			
			p.text = this.buffer.toString();
			currentSection.paragraphs.add(p);
		} else if ("overview-text".equals(localName)) {
			BAObject currentSection = this.stack.peek();
			
			currentSection.overviewText = this.buffer.toString();
		} else if ("animation-title".equals(localName)) {
			BAObject currentSection = this.stack.peek();
			
			currentSection.animation.title = this.buffer.toString();
		}
		
		super.endElement(uri, localName, qName);
	}

}
