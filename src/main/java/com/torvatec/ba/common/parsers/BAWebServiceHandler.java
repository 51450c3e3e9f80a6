/*
 * Builds one BAManual from a manuals listing: vehicle and status attributes go on the outer
 * object, while each manual element becomes an inner BAManual with its locale, last-change value
 * and packages (type, url, resource path), added to the outer manuals list at its end tag.
 */
package com.torvatec.ba.common.parsers;

import com.torvatec.ba.common.models.BAManual;
import com.torvatec.ba.common.models.BAPackage;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BAWebServiceHandler extends DefaultHandler {

	public BAManual manual;
	/**
	 * Manual currently being read; package elements must occur inside a manual so that it is set.
	 */
	private BAManual currManual;
	
	@Override
	public void startDocument() throws SAXException {
		// Created per document, so reading this field after a second parse gives only that parse's
		// data.
		manual = new BAManual();		
		super.startDocument();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("manuals".equals(localName)) {
			this.manual.status = attributes.getValue("status");
		} else if ("vehicle".equals(localName)) {
			this.manual.brand = attributes.getValue("brand");
			this.manual.vin = attributes.getValue("vin");
			this.manual.derivative = attributes.getValue("derivative");
		} else if ("manual".equals(localName)) {
			currManual = new BAManual();
			currManual.lastChange = attributes.getValue("lastChange");
			currManual.locale = attributes.getValue("locale");
		} else if ("package".equals(localName)) {
			BAPackage baPackage = new BAPackage();
			baPackage.type = attributes.getValue("type");
			baPackage.url = attributes.getValue("url");
			baPackage.path = attributes.getValue("resourcePath");
			currManual.packages.add(baPackage);
		}
		super.startElement(uri, localName, qName, attributes);
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if ("manual".equals(localName)) {
			this.manual.manuals.add(currManual);
		}
		super.endElement(uri, localName, qName);
	}
	
}
