/*
 * Builds one manual entry from a section whose start tag was consumed by the handler that
 * installed this one. Title text becomes the entry's name and one paragraph its description,
 * gathered through the inherited text collector, while graphic and link attributes fill the image
 * path and target. A depth counter lets only the matching closing section tag hand the reader back
 * to the parent.
 */
package com.sysalio.driversguide.manual.section;

import com.sysalio.driversguide.xml.TextCollectingHandler;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.ManualEntry;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

class SectionContentHandler extends TextCollectingHandler {

  /**
   * Created and added to the manual in the constructor, so the section is listed even if it holds
   * no title or paragraph.
   */
  private ManualEntry entry;
  private ContentHandler parentHandler;
  private XMLReader reader;
  private boolean inTitle;
  /**
   * Count of open nested sections; zero means the next closing section tag belongs to this
   * handler's own section.
   */
  private int depth;
  private boolean inParagraph;
  /**
   * Marks that one paragraph was taken, so later paragraphs never start collecting.
   */
  private boolean paragraphDone;
  /**
   * Set by graphic-with-description and never cleared, so paragraphs before it are ignored and
   * only one after it can become the description.
   */
  private boolean hasGraphic;
  private boolean hasSource;

  SectionContentHandler(XMLReader reader, ContentHandler parentHandler, Manual manual,
      int sectionId, int id) {
    this.reader = reader;
    this.parentHandler = parentHandler;

    this.entry = new ManualEntry(id, manual);
    entry.setType(sectionId);
    manual.addSubEntry(entry);
  }

  private void setSource(Attributes attributes) {
    entry.setImagePath(attributes.getValue("src"));
  }

  private void setTarget(Attributes attributes) {
    entry.setTarget(attributes.getValue("target"));
  }

  private void commitParagraph() {
    String t = finishText();
    if (t == null) {
      return;
    }
    entry.setDescriptionText(t);
  }

  private void commitTitle() {
    String t = finishText();
    if (t == null) {
      return;
    }
    entry.setName(t);
  }

  @Override
  public void endElement(String str, String str1, String name) throws SAXException {
    super.endElement(str, str1, name);
    switch (name) {
      case "section":
        // Returning here skips the trailing commit; after the swap, further events go to the
        // parent.
        if (depth == 0) {
          reader.setContentHandler(parentHandler);
          return;
        }
        depth--;
        break;

      case "title":
        inTitle = false;
        commitTitle();
        break;

      case "paragraph":
        if (!hasGraphic) {
          return;
        }
        if (inParagraph) {
          paragraphDone = true;
          inParagraph = false;
          commitParagraph();
          return;
        }
        break;

      default:
        break;
    }

    // While still inside a title or paragraph, ending any inner element commits the text so far,
    // and the next start event resumes collecting.
    if (inTitle) {
      commitTitle();
    } else if (inParagraph) {
      commitParagraph();
    }
  }

  @Override
  public void startElement(String str, String str1, String name, Attributes attributes)
      throws SAXException {
    super.startElement(str, str1, name, attributes);
    switch (name) {
      case "section":
        depth++;
        break;

      case "title":
        inTitle = true;
        break;

      case "graphic-with-description":
        hasGraphic = true;
        break;

      case "graphic":
        // Only the first "graphic" in the section sets the image path.
        if (!hasSource) {
          hasSource = true;
          setSource(attributes);
        }
        break;

      case "paragraph":
        if (!hasGraphic) {
          return;
        }
        if (paragraphDone) {
          break;
        }
        inParagraph = true;
        break;

      case "link":
        setTarget(attributes);
        break;

      default:
        break;
    }

    if (inTitle || inParagraph) {
      startCollecting();
    }

  }

}
