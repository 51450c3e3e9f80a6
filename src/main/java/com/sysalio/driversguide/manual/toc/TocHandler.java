package com.sysalio.driversguide.manual.toc;

import com.sysalio.driversguide.xml.SequenceCounter;
import com.sysalio.driversguide.xml.XmlReaderFactory;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.ManualEntry;
import com.sysalio.driversguide.util.XmlReaderUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser for the Table of Contents file.
 */
public class TocHandler extends DefaultHandler {

  /**
   * Shared with every child handler, which switch the content handler on it.
   */
  private XMLReader reader;
  private Manual manual;
  private XmlReaderFactory readerFactory;
  private SequenceCounter idSource;
  /**
   * Entries before the "ba-contents-toc" root are ignored.
   */
  private boolean rootSeen;
  /**
   * Collected during parsing and added to the manual only after the parse completes.
   */
  private List<ManualEntry> entries;

  /**
   * Constructor.
   * 
   * @param readerFactory Factory providing XML readers.
   * @param idSource Source of new entry IDs.
   */
  public TocHandler(XmlReaderFactory readerFactory, SequenceCounter idSource) {
    this.readerFactory = readerFactory;
    this.idSource = idSource;
  }

  /**
   * The TopicHandler is installed while its own "entry" start tag is being handled, so it only
   * sees the events that follow.
   */
  private void pushTopicHandler() {
    reader.setContentHandler(new TopicHandler(reader, this, manual, entries, idSource));
  }

  /**
   * Parse the input stream and store data in the Manual database.
   * 
   * @param is Stream to read TOC file from.
   * @param manual Manual to store data in.
   * @throws IOException On stream I/O errors.
   * @throws ParserConfigurationException On XML parser misconfiguration.
   * @throws SAXException On XML parser errors.
   */
  public void parse(InputStream is, Manual manual) throws IOException,
      ParserConfigurationException, SAXException {
    this.manual = manual;
    // A fresh list per call, so a second parse does not add the first file's entries again.
    this.entries = new ArrayList<>();

    reader = readerFactory.createXmlReader();
    XmlReaderUtils.parseXml(reader, this, is);

    // Runs only if parsing finishes without an exception; on failure no TOC entries reach the
    // manual.
    manual.addSubEntries(entries);
  }

  @Override
  public void startElement(String str, String str1, String name, Attributes attributes)
      throws SAXException {
    super.startElement(str, str1, name, attributes);
    switch (name) {
      case "ba-contents-toc":
        rootSeen = true;
        break;

      case "entry":
        if (!rootSeen) {
          return;
        }
        pushTopicHandler();
        break;

      default:
        break;
    }
  }

}
