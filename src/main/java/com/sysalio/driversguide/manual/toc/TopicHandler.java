/*
 * Collects one top-level table-of-contents entry after its parent has consumed the entry start
 * tag. Title and topic-desc text become the entry's name and description, and a graphic-toc src
 * becomes its image path. A nested entry start goes to a new EntryHandler that builds a child
 * under this entry. Once control returns, the next entry end tag closes this topic, appends it to
 * the shared list and restores the parent handler.
 */
package com.sysalio.driversguide.manual.toc;

import com.sysalio.driversguide.xml.SequenceCounter;
import com.sysalio.driversguide.xml.TextCollectingHandler;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.ManualEntry;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

class TopicHandler extends TextCollectingHandler {

  private ManualEntry entry;
  private XMLReader reader;
  private ContentHandler parentHandler;
  private Manual manual;
  /**
   * Shared with the parent, which adds the whole list to the manual after parsing ends; topics
   * appear in document order.
   */
  private List<ManualEntry> entries;
  private boolean inTitle;
  private boolean inDescription;
  private SequenceCounter idSource;

  /**
   * Constructor.
   * @param reader XML reader to control.
   * @param parentHandler Parent handler to return to.
   * @param manual Manual database instance to use.
   * @param entries List to store entries in.
   * @param idSource Source of new entry IDs.
   */
  TopicHandler(XMLReader reader, ContentHandler parentHandler, Manual manual, List<ManualEntry> entries,
      SequenceCounter idSource) {
    this.reader = reader;
    this.parentHandler = parentHandler;
    this.manual = manual;
    this.entries = entries;
    this.idSource = idSource;
    // Created without a parent and only added to the list at its closing tag; its id is drawn
    // before any child's id.
    this.entry = new ManualEntry(idSource.next(), manual); 
  }

  private void commitDescription() {
    String desc = finishText();
    if (desc == null) {
      return;
    }
    entry.setDescriptionText(desc);
  }

  private void commitTitle() {
    String title = finishText();
    if (title != null) {
      entry.setName(title);
    }
  }

  @Override
  public void endElement(String str, String str1, String name) throws SAXException {
    super.endElement(str, str1, name);
    switch (name) {
      case "title":
        inTitle = false;
        commitTitle();
        break;

      case "topic-desc":
        inDescription = false;
        commitDescription();
        break;

      case "entry":
        entries.add(entry);
        reader.setContentHandler(parentHandler);
        break;

      default:
        break;
    }

    // While inside a title or description, ending any inner element commits the text collected so
    // far.
    if (inTitle) {
      commitTitle();
    } else if (inDescription) {
      commitDescription();
    }
  }

  @Override
  public void startElement(String str, String str1, String name, Attributes attributes)
      throws SAXException {
    super.startElement(str, str1, name, attributes);
    switch (name) {
      case "title":
        inTitle = true;
        break;

      case "topic-desc":
        inDescription = true;
        break;

      case "graphic-toc":
        entry.setImagePath(attributes.getValue("src"));
        break;

      case "entry":
        // EntryHandler expects this start tag at depth zero to set its target and depth, so it is
        // passed on.
        EntryHandler entryHandler = new EntryHandler(reader, this, manual, entry, idSource);
        reader.setContentHandler(entryHandler);
        // Without this call its depth would stay zero, so its title would be ignored and its
        // closing tag would drop depth to -1 without handing control back.
        entryHandler.startElement(str, str1, name, attributes);
        break;

      default:
        break;
    }

    if (inTitle || inDescription) {
      startCollecting();
    }
  }

}
