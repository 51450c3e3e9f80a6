/*
 * Entry point that parses a section XML document into a Manual by swapping content handlers on one
 * XMLReader. This parser stays the handler until it sees a section element past the outermost one.
 * It then installs a ParagraphHandler for the first such section and a SectionHandler for each
 * later one, and those handlers give control back to this parser when their section ends.
 */
package com.sysalio.driversguide.xml.section;

import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.util.XmlReaderUtils;
import com.sysalio.driversguide.xml.XmlReaderFactory;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SectionParser extends DefaultHandler {

	private XmlReaderFactory readerFactory;
	
	private Manual manual;
	private XMLReader reader;
	private boolean inSection;
	private int sectionIndex;
	private boolean sawFirstSection;

	public SectionParser(XmlReaderFactory readerFactory) {
		this.readerFactory = readerFactory;
	}

	public void parse(InputStream stream, Manual manual) throws IOException,
			ParserConfigurationException, SAXException {
		this.manual = manual;
		// These are reset on each parse, so section indices start from zero for each manual.
		sectionIndex = 0;
		inSection = false;
		sawFirstSection = false;
		// The reader is kept in a field because the child handlers need it to swap handlers during
		// the same parse.
		reader = readerFactory.createXmlReader();
		XmlReaderUtils.parseXml(reader, this, stream);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// The outermost section is skipped, the next one holds the manual's
		// own content and every further one becomes a link section.
		if (!"section".equals(qName)) {
			return;
		} else if (!sawFirstSection) {
			sawFirstSection = true;
			return;
		}

		// inSection stays true after the ParagraphHandler returns control, so every later section
		// goes to enterSubSection.
		if (!inSection) {
			inSection = true;
			enterSectionContent();
		} else {
			enterSubSection();
		}
	}

	private void enterSectionContent() {
		reader.setContentHandler(new ParagraphHandler(reader, this, manual));
	}

	private void enterSubSection() {
		reader.setContentHandler(new SectionHandler(reader, this, manual,
				sectionIndex));
		// Each SectionHandler gets its own index: the first gets 0, the next 1, and so on.
		sectionIndex++;
	}

}
