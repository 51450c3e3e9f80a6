/*
 * Reads a section document and turns each section nested inside the first one into a manual entry.
 * The first section start tag only sets a flag. Every later one draws a new id and hands the
 * reader to a SectionContentHandler, which returns control here at its matching end tag. Sections
 * deeper inside it are counted there and do not become separate entries.
 */
package com.sysalio.driversguide.manual.section;

import com.sysalio.driversguide.xml.SequenceCounter;
import com.sysalio.driversguide.xml.XmlReaderFactory;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.util.XmlReaderUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SectionParser extends DefaultHandler {

  private XMLReader reader;
  private XmlReaderFactory readerFactory;
  private SequenceCounter idSource;
  private Manual manual;
  private int sectionId;
  private boolean seenSection;

  public SectionParser(XmlReaderFactory readerFactory, SequenceCounter idSource) {
    this.readerFactory = readerFactory;
    this.idSource = idSource;
  }

  public void parse(InputStream is, Manual manual, int sectionId) throws IOException,
      ParserConfigurationException, SAXException {
    this.manual = manual;
    this.sectionId = sectionId;
    // Reset on each call so one parser can read several documents, each skipping its own outer
    // section.
    seenSection = false;

    reader = readerFactory.createXmlReader();
    XmlReaderUtils.parseXml(reader, this, is);
  }

  @Override
  public void startElement(String str, String str1, String name, Attributes attributes)
      throws SAXException {
    super.startElement(str, str1, name, attributes);
    switch (name) {
      case "section":
        if (!seenSection) {
          seenSection = true;
        } else {
          int uid = idSource.next();
          reader.setContentHandler(new SectionContentHandler(reader, this, manual, sectionId, uid));
        }
        break;
      default:
        break;
    }
  }

}
