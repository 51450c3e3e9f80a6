/*
 * Collects the target attribute of every entry element in an XML stream, in document order, into a
 * list that parse returns.
 */
package com.sysalio.driversguide.xml.animation;

import com.sysalio.driversguide.util.XmlReaderUtils;
import com.sysalio.driversguide.xml.TextCollectingHandler;
import com.sysalio.driversguide.xml.XmlReaderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TargetListParser extends TextCollectingHandler {

	private XmlReaderFactory readerFactory;
	
	private List<String> targets;
	
	public TargetListParser(XmlReaderFactory readerFactory) {
		this.readerFactory = readerFactory;
	}
	
	public List<String> parse(InputStream stream) throws IOException, ParserConfigurationException,
			SAXException {
		// A new list is made for each call, so a list returned by an earlier parse is not changed
		// by later ones.
		targets = new ArrayList<String>();
		XmlReaderUtils.parseXml(readerFactory.createXmlReader(), this, stream);
		return targets;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if(qName.equals("entry")) {
			String target = attributes.getValue("target");
			// An entry without a target attribute adds null, so the list still holds one element
			// per entry.
			targets.add(target);
		}
	}
	
}
