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
 * Handler for nested entries with entries.
 *
 */
class NestedEntryHandler extends TextCollectingHandler {

  /**
   * Created in the constructor and attached to the parent entry at once, so it stays in the tree
   * even if no title is ever found.
   */
  private ManualEntry entry;
  private ContentHandler parentHandler;
  private XMLReader reader;
  private boolean inTitle;
  /**
   * Count of nested "entry" elements currently open below our own; zero means we are at our own
   * level.
   */
  private int depth;

  /**
   * Constructor.
   *
   * @param reader        XML reader to control.
   * @param parentHandler Content handler to return to.
   * @param manual        Manual database instance to use.
   * @param parentEntry   Entry to add our sub-entries into.
   * @param idSource      Source of new entry IDs.
   * @param target        Topic file path.
   */
  public NestedEntryHandler(XMLReader reader, ContentHandler parentHandler,
      Manual manual, ManualEntry parentEntry, SequenceCounter idSource, String target) {
    this.reader = reader;
    this.parentHandler = parentHandler;
    // Takes the next ID at construction, so IDs follow document order of the opening tags.
    this.entry = new ManualEntry(idSource.next(), manual, parentEntry);
    entry.setTarget(target);
    parentEntry.addSubEntry(entry);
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
        // Are we in the top-level element?
        if (depth == 0) {
          // Yes, finish up.
          reader.setContentHandler(parentHandler);
        } else {
          // No, leave the sub-level.
          depth--;
        }
        break;
      case "title":
        // Are we inside a sub-element? (Titles in sub-elements should be ignored)
        if (depth != 0) {
          // Yes, ignore...
          return;
        }
        inTitle = false;
        commitTitle();
        break;
      default:
        break;
    }
    // Text collection is restarted and committed around every child tag inside a title, so mixed
    // content is stored piece by piece.
    if (inTitle) {
      commitTitle();
    }
  }

  @Override
  public void startElement(String str, String str1, String name, Attributes attributes)
      throws SAXException {
    super.startElement(str, str1, name, attributes);
    switch (name) {
      // Entries nested below this one are not turned into objects; only the depth is tracked so
      // their tags are skipped.
      case "entry":
        depth++;
        break;
      case "title":
        // Are we inside a sub-element? (Titles in sub-elements should be ignored)
        if (depth != 0) {
          // Yes, ignore...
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
