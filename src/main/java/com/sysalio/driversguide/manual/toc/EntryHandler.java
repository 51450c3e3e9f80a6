/*
 * Turns a nested entry element under a topic into a child ManualEntry of that topic. The creating
 * handler forwards the entry start tag, which sets the target and raises depth to 1, and title
 * text at that depth becomes the name. A further entry start at depth 1 goes to a
 * NestedEntryHandler, which returns control at its own end tag. The next entry end seen here
 * therefore closes this entry, drops depth to 0 and hands the reader back to the parent.
 */
package com.sysalio.driversguide.manual.toc;

import com.sysalio.driversguide.xml.SequenceCounter;
import com.sysalio.driversguide.xml.TextCollectingHandler;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.ManualEntry;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Handler for an entry section.
 */
class EntryHandler extends TextCollectingHandler {

  private XMLReader reader;
  private ContentHandler parentHandler;
  private Manual manual;
  private SequenceCounter idSource;
  private ManualEntry parentEntry;
  private ManualEntry entry;
  private int depth;
  private boolean inTitle;

  /**
   * Constructor.
   * 
   * @param reader XML reader to control.
   * @param parentHandler Parent handler to return to upon completion.
   * @param manual Manual database instance to use.
   * @param parentEntry Entry to add our entries into.
   * @param idSource Source of new entry IDs.
   */
  EntryHandler(XMLReader reader, ContentHandler parentHandler, Manual manual,
      ManualEntry parentEntry, SequenceCounter idSource) {
    this.reader = reader;
    this.parentHandler = parentHandler;
    this.manual = manual;
    this.parentEntry = parentEntry;
    this.idSource = idSource;
    
    // Creating and attaching the child here links it under its parent even if no title follows;
    // its id is drawn before those of any nested entries.
    this.entry = new ManualEntry(idSource.next(), manual, parentEntry);
    this.parentEntry.addSubEntry(entry);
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
      case "entry":
        depth--;
        if (depth == 0) {
          reader.setContentHandler(parentHandler);
        }
        break;
        
      case "title":
        // This is the title of a sub-entry. Exclude them.
        if (depth != 1) {
          return;
        }
        inTitle = false;
        commitTitle();
        break;
        
      default:
        break;
    }
    
    // Inside the title, the end of any inner element commits the text collected so far.
    if (inTitle) {
      commitTitle();
    }
  }
  
  @Override
  public void startElement(String str, String str1, String name, Attributes attributes)
      throws SAXException {
    super.startElement(str, str1, name, attributes);
    
    switch (name) {
      case "entry":
        if (depth == 0) {
          entry.setTarget(attributes.getValue("target"));
          depth++;
        } else if (depth == 1) {
          String target = attributes.getValue("target");
          reader.setContentHandler(new NestedEntryHandler(reader, this, manual, entry, idSource,
              target));
          return;
        }
        break;
        
      case "title":
        if (depth != 1) {
          return;
        }
        inTitle = true;
        break;
        
      default:
        break;
    }
    
    if (inTitle) {
      startCollecting();
    }
  }

}
