/*
 * Reads manual configuration XML and writes the results onto a Manual once parsing finishes. Each
 * wwwentrymarkerpath element becomes a ManualConfig tied to the manual. The wwwindexpath,
 * wwwmappath, wwwtocpath and validitypath elements each supply one path attribute. These paths are
 * held in fields during parsing and are copied to the manual in parse only after the reader
 * returns.
 */
package com.sysalio.driversguide.xml.manualconfig;

import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.ManualConfig;
import com.sysalio.driversguide.util.XmlReaderUtils;
import com.sysalio.driversguide.xml.XmlReaderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ManualConfigParser extends DefaultHandler {

	private XmlReaderFactory readerFactory;
	
	private Manual manual;
	private List<ManualConfig> configs;
	private String indexPath;
	private String mapPath;
	private String tocPath;
	private String validityPath;
	
	public ManualConfigParser(XmlReaderFactory readerFactory) {
		this.readerFactory = readerFactory;
	}
	
	public void parse(InputStream stream, Manual manual) throws IOException,
			ParserConfigurationException, SAXException {
		this.manual = manual;
		// These fields are reset so that a path missing from this document is set to null on the
		// manual, rather than keeping a value from an earlier parse.
		indexPath = null;
		mapPath = null;
		tocPath = null;
		validityPath = null;
		XmlReaderUtils.parseXml(readerFactory.createXmlReader(), this, stream);
		// These setters run only after parseXml returns. If parseXml throws, they are not reached
		// and the manual is left unchanged.
		this.manual.setWwwIndexPath(indexPath);
		this.manual.setWwwMapPath(mapPath);
		this.manual.setWwwTocPath(tocPath);
		this.manual.setValidityPath(validityPath);
		this.manual.setConfigs(configs);
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// The list is created in startDocument, so each parse gives the manual a new list.
		configs = new ArrayList<ManualConfig>();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		switch(qName) {
		case "wwwentrymarkerpath":
			addConfig(attributes);
			break;
		case "wwwindexpath":
			// If a path element appears more than once, its last occurrence wins.
			indexPath = readPath(attributes);
			break;
		case "wwwmappath":
			mapPath = readPath(attributes);
			break;
		case "wwwtocpath":
			tocPath = readPath(attributes);
			break;
		case "validitypath":
			validityPath = readPath(attributes);
			break;
		}
	}
	
	private void addConfig(Attributes attributes) {
		ManualConfig config = new ManualConfig();
		config.setName(attributes.getValue("id"));
		config.setPath(attributes.getValue("path"));
		config.setTocPath(attributes.getValue("tocpath"));
		config.setManual(manual);
		configs.add(config);
	}

	private String readPath(Attributes attributes) {
		return attributes.getValue("path");
	}
	
}
