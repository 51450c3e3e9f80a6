/*
 * Turns a manual's XML into one HTML page built up in bodyBuffer. startDocument writes the head
 * for the tablet or phone layout and opens the content divs. The element handlers then append
 * headings, paragraphs, links and graphic tables while a stack of Section objects mirrors the open
 * sections. Escaped character data waits in textBuffer until a title, paragraph or link tag writes
 * it out. endDocument closes the page and inserts an anchor list built from the finished section
 * tree.
 */
package com.sysalio.driversguide.html;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ManualHtmlHandler extends DefaultHandler implements HtmlSource {
    /**
     * Top-level sections in closing order, each carrying its subtree; buildAnchors reads it.
     */
    private List<Section> sections;

    /**
     * Open sections, innermost on top; title, paragraph, link and graphic events write to the top
     * one, so these events need an open section.
     */
    private Stack<Section> sectionStack;

    /**
     * Escaped character data since the last reset; the title, paragraph and link handlers write it
     * out and clear it.
     */
    private StringBuffer textBuffer;
    private StringBuffer bodyBuffer;
    /**
     * Image tags for the description row being built; the section's header image goes straight to
     * bodyBuffer instead.
     */
    private StringBuffer graphicBuffer;
    /**
     * Finished description rows of the current section, written into a hidden table when the
     * section closes.
     */
    private StringBuffer tableRowBuffer;
    /**
     * Paragraph, list and link markup for the text cell of the current description row.
     */
    private StringBuffer paragraphBuffer;
    /**
     * Anchor list markup set in endDocument and inserted into bodyBuffer; getHtml does not return
     * it on its own.
     */
    private String html;
    /**
     * Written as given, without escaping, into the info box after each level-2 heading.
     */
    private String bookmarkText;

    private boolean tabletLayout = false;
    /**
     * True from a graphic-with-description start tag until its end tag or the end of its section;
     * while true, paragraph, item and link markup goes to paragraphBuffer instead of bodyBuffer.
     */
    private boolean inGraphicDescription = false;

    /**
     * Set between item tags so that a paragraph in a list item inside a description renders
     * inline.
     */
    private boolean inItem = false;

    /**
     * Nesting level of the open section, used as the heading level; it is 0 outside any section.
     */
    private int sectionDepth = 0;
    /**
     * Graphics seen in the current section across all its descriptions; reset only when the
     * section closes.
     */
    private int graphicCount = 0;
    /**
     * Descriptions started in the current section; the first one opens the header table.
     */
    private int graphicDescriptionCount = 0;

    /**
     * The tablet flag picks the head links in startDocument and where endDocument places the
     * anchor list; the buffer sizes are only starting capacities.
     */
    public ManualHtmlHandler(boolean aTabletFlag, String aBookmarkText) {
        textBuffer = new StringBuffer(256);
        bodyBuffer = new StringBuffer(1024);
        graphicBuffer = new StringBuffer(124);
        paragraphBuffer = new StringBuffer(256);
        tableRowBuffer = new StringBuffer(256);
        tabletLayout = aTabletFlag;
        bookmarkText = aBookmarkText;
    }

    /**
     * Makes one scrollToId link per top-level section, or one per child when there is exactly one
     * top-level section: a lone section with children A and B gives links A and B, while top-level
     * sections X and Y give X and Y. Titles were already entity-escaped on arrival, so they are
     * only trimmed here.
     */
    private String buildAnchors() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<div id=\"anchors\">").append("<ul>");

        // A single top-level section lists its children instead of itself
        Section childSection;
        if (sections.size() == 1) {
            for (int x = 0; x < sections.get(0).children.size(); x++) {
                childSection = sections.get(0).children.get(x);
                if (childSection != null) {
                    // The id is escaped for a JavaScript string first and for the HTML attribute
                    // second, because the browser decodes the attribute before it runs the script:
                    // a'b becomes a\'b, then a\&#39;b, which the browser turns back into a\'b.
                    buffer.append("<li><a onclick=\"scrollToId('" + escapeHtml(escapeJs(childSection.id)) + "'); return false;\">" + childSection.title.trim() + "</a></li>");
                }
            }
        } else {
            for (int i = 0; i < sections.size(); i++) {

                childSection = sections.get(i);
                buffer.append("<li><a onclick=\"scrollToId('" + escapeHtml(escapeJs(childSection.id)) + "'); return false;\">" + childSection.title.trim() + "</a></li>");
            }
        }
        buffer.append("</ul>").append("</div>");
        String anchors = buffer.toString();

        return anchors;
    }

    /**
     * Replaces the five characters that are special in HTML text and quoted attributes with
     * entities, so a<b becomes a&lt;b; null comes back as null.
     */
    private static String escapeHtml(String aText) {
        if (aText == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(aText.length() + 16);
        for (int i = 0; i < aText.length(); i++) {
            char c = aText.charAt(i);
            switch (c) {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Backslash-escapes the characters that would end or break a quoted JavaScript string,
     * including U+2028 and U+2029, which older JavaScript treats as line terminators inside
     * literals; null comes back as null.
     */
    private static String escapeJs(String aText) {
        if (aText == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(aText.length() + 16);
        for (int i = 0; i < aText.length(); i++) {
            char c = aText.charAt(i);
            switch (c) {
                case '\\': out.append("\\\\"); break;
                case '\'': out.append("\\'"); break;
                case '"': out.append("\\\""); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\u2028': out.append("\\u2028"); break;
                case '\u2029': out.append("\\u2029"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    @Override
    public String getHtml() {
        // Before endDocument the text lacks the closing tags and the anchor list.
        return bodyBuffer.toString();
    }

    @Override
    public void characters(char[] aCh, int aStart, int aLength) throws SAXException {
        // Text is escaped on arrival, so every later write of textBuffer is already
        // entity-encoded; SAX may split one run of text over several calls, and appending joins
        // the pieces.
        textBuffer.append(escapeHtml(new String(aCh, aStart, aLength)));
        super.characters(aCh, aStart, aLength);
    }

    @Override
    public void endDocument() throws SAXException {

        // Closes the contentBody and content divs that startDocument opened, then adds the
        // navigation block.
        bodyBuffer.append("</div></div><div class=\"navigationGoUp shadow-box\"><div></div></div></body></html>");

        // Built only now, when every section has closed and joined the tree.
        html = buildAnchors();

        // Tablets get the anchor list after the last first-level heading, otherwise at the start of the content body
        if (tabletLayout == true){
            // Adding 5, the length of </h1>, puts the list right after the last level-1 heading;
            // with no such heading the list is left out.
            int anchorInsertionPoint = bodyBuffer.lastIndexOf("</h1>");
            if (anchorInsertionPoint != -1) {
                bodyBuffer.insert(anchorInsertionPoint + 5, html);
            }
        } else {
            // Adding 22, the length of the contentBody opening tag, makes the list the first thing
            // inside that div.
            int anchorInsertionPoint = bodyBuffer.lastIndexOf("<div id=\"contentBody\">");
            if (anchorInsertionPoint != -1) {
                bodyBuffer.insert(anchorInsertionPoint + 22, html);
            }
        }
        super.endDocument();
    }

    @Override
    public void endElement(String aUri, String aLocalName, String aName) throws SAXException {
        Section section = null;
        String text;

        if ("section".equals(aName)) {
            section = sectionStack.pop();
            if (inGraphicDescription) {
                // A description row still open here is closed with its pending graphics and
                // text.
                tableRowBuffer.append("<td>" + graphicBuffer.toString() + "</td><td>" + paragraphBuffer.toString() + "</td>" + "<td></td></tr>");
                graphicBuffer.setLength(0);
                paragraphBuffer.setLength(0);
            }
            // A non-null src means the section had a graphic; its rows go into a table that stays
            // hidden until the header row's click handler expands it.
            if (section.graphic.src != null) {
                bodyBuffer.append("<div class=\"content-exp\" style=\"display: none;\"><table class=\"iwl-table iwl-subtable\" colspan=\"0\">");
                bodyBuffer.append("<tbody>" + tableRowBuffer.toString() + "</tbody></table></div>");
                tableRowBuffer.setLength(0);
            }
            // Depth returns to 0 after a top-level section so sibling top-level sections keep
            // heading level 1.
            if (sectionDepth > 0) {
                sectionDepth--;
            }
            // An empty stack after the pop means the section was top-level; otherwise it becomes
            // the last child of the enclosing section, so children keep document order.
            if (sectionStack.isEmpty()) {
                sections.add(section);
            } else {
                Section parent = sectionStack.peek();
                parent.children.add(section);
            }
            // These counters are per section, so the next section's first description opens a new
            // header table.
            graphicCount = 0;
            graphicDescriptionCount = 0;
            inGraphicDescription = false;

        } else if ("title".equals(aName)) {
            // Only depths 1 and 2 get a closing heading tag, matching the opening tags written in
            // startElement; deeper titles are stored but not shown.
            boolean isSectionValid = sectionDepth <= 2;
            if (isSectionValid) {
                bodyBuffer.append(textBuffer.toString() + "</h" + String.valueOf(sectionDepth) + ">");
                if (sectionDepth == 2) {
                    bodyBuffer.append("<div class=\"bookmark\"></div>")
                            .append("<div class=\"bookmarkInfoBox bookmarkInfoBoxHidden\">")
                            .append("<div id=\"text\">")
                            .append(bookmarkText)
                            .append("</div>")
                            .append("</div>");
                }
            }
            section = sectionStack.peek();
            // The stored title keeps its entities and whitespace; buildAnchors reuses it, and so
            // does the graphic header, but only if the title closed before the first graphic.
            section.title = textBuffer.toString();
            textBuffer.setLength(0);

        } else if ("item".equals(aName)) {
            inItem = false;
            if (inGraphicDescription) {
                paragraphBuffer.append("</li><br>");
            }
        } else if ("paragraph".equals(aName)) {
            section = sectionStack.peek();
            // The Paragraph object only records that a paragraph occurred. Its text goes to the
            // description cell, or to the body when the section has no graphic, and is otherwise
            // dropped, matching where startElement wrote the opening tag.
            Paragraph paragraph = new Paragraph();
            text = textBuffer.toString();
            section.paragraphs.add(paragraph);
            if (inGraphicDescription) {
                paragraphBuffer.append(text.trim() + "</p><br>");
            } else if (section.graphic.src == null) {
                bodyBuffer.append(text.trim() + "</p><br>");
            }
            textBuffer.setLength(0);

        } else if ("link".equals(aName)) {
            section = sectionStack.peek();
            // Each link overwrites the section's link, so the last one wins; textBuffer holds only
            // the link text because the start tag flushed what came before.
            section.link = textBuffer.toString();

            if (inGraphicDescription) {
                paragraphBuffer.append(textBuffer.toString() + "</a>");
            } else {
                bodyBuffer.append(textBuffer.toString() + "</a>");
            }
            textBuffer.setLength(0);
        } else if ("graphic-with-description".equals(aName)) {
            // The three cells line up with the three header cells: images, text, and an empty cell
            // under the header's arrow.
            tableRowBuffer.append("<td>" + graphicBuffer.toString() + "</td><td>" + paragraphBuffer.toString() + "</td>" + "<td></td></tr>");
            graphicBuffer.setLength(0);
            paragraphBuffer.setLength(0);
            inGraphicDescription = false;
        }
        super.endElement(aUri, aLocalName, aName);
    }

    @Override
    public void startDocument() throws SAXException {
        // The collections are created here, so startDocument must run before any element event.
        sections = new ArrayList<Section>();
        sectionStack = new Stack<Section>();
        // The language comes from the JVM default locale; only Arabic switches the page to
        // right-to-left.
        String lang = Locale.getDefault().getLanguage();
        String ltr = "ar".equalsIgnoreCase(lang) ? "rtl" : "ltr";
        bodyBuffer.append("<html xmlns=\"http://www.w3.org/1999/xhtml\" lang=\"" + lang.toLowerCase() + "\" dir=\"" + ltr + "\">");
        if (tabletLayout == true) {
            // The tablet stylesheet follows bam.css, so its rules win over bam.css rules of equal
            // specificity.
            bodyBuffer.append("<head>")
                    .append("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">")
                    .append("<meta name=\"viewport\" content=\"width=device-width, user-scalable=no\">")
                    .append("<link href=\"resources/bam.css\" media=\"screen, projection\" rel=\"stylesheet\" type=\"text/css\">")
                    .append("<link href=\"resources/bam-tablet.css\" media=\"screen, projection\" rel=\"stylesheet\" type=\"text/css\">")
                    .append("<script src=\"resources/jquery-1.9.1.min.js\" charset=\"UTF-8\"></script><script src=\"resources/swipe.js\" charset=\"UTF-8\"></script><script src=\"resources/bam.js\" charset=\"UTF-8\"></script>")
                    .append("</head>");
        } else {
            bodyBuffer.append("<head>")
                    .append("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">")
                    .append("<meta name=\"viewport\" content=\"width=device-width, user-scalable=no\">")
                    .append("<link href=\"resources/bam.css\" media=\"screen, projection\" rel=\"stylesheet\" type=\"text/css\">");
            bodyBuffer.append("<script src=\"resources/jquery-1.9.1.min.js\" charset=\"UTF-8\"></script>")
                    .append("<script src=\"resources/swipe.js\" charset=\"UTF-8\"></script>")
                    .append("<script src=\"resources/bam.js\" charset=\"UTF-8\"></script>")
                    .append("</head>");
        }
        // endDocument searches for this contentBody opening tag when placing the anchor list
        // outside the tablet layout.
        bodyBuffer.append("<body><div id=\"content\" style=\"font-size: 13px;\">").append("<div id=\"contentBody\">");
        super.startDocument();
    }

    @Override
    public void startElement(String aUri, String aLocalName, String aName, Attributes aAttributes) throws SAXException {
        Section section;
        String target;
        String val;

        if ("section".equals(aName)) {
            // Depth rises before the title arrives, so the title of a top-level section sees depth
            // 1.
            sectionDepth++;
            Section parent = null;
            if (!sectionStack.isEmpty()) {
                parent = sectionStack.peek();
            }
            section = new Section(parent);
            sectionStack.push(section);
        } else if ("title".equals(aName)) {
            // Clearing drops the whitespace between tags, so the heading holds only the title
            // text.
            textBuffer.setLength(0);
            section = sectionStack.peek();
            section.id = aAttributes.getValue("id");
            if (sectionDepth == 1) {
                // Level-1 headings are hidden on phones but shown on tablets, where endDocument
                // places the anchor list after them.
                val = tabletLayout ? "" : "style=\"display: none;\"";
                bodyBuffer.append("<h" + String.valueOf(sectionDepth) + " id=\"" + escapeHtml(section.id) + "\" " + val + ">");
            } else if (sectionDepth == 2) {
                bodyBuffer.append("<h" + String.valueOf(sectionDepth) + " id=\"" + escapeHtml(section.id) + "\">");
            }

        } else if ("link".equals(aName)) {
            // Links point to the HTML file made from the target XML file
            target = aAttributes.getValue("target");
            // Keeps what follows the first slash, or the whole target when there is no slash, then
            // replaces the first match of the regex .xml, whose dot matches any character:
            // docs/brakes.xml becomes brakes.html.
            val = escapeHtml(target.substring(target.indexOf("/") + 1).replaceFirst(".xml", ".html"));
            if (inGraphicDescription) {
                // Paragraph text before the link is flushed ahead of the anchor tag and then
                // cleared, so the end tag sees only the link text.
                paragraphBuffer.append(textBuffer.toString() + "<a href=\"" + val + "\">");
            } else {
                bodyBuffer.append(textBuffer.toString() + "<a href=\"" + val + "\">");
            }
            textBuffer.setLength(0);

        } else if ("graphic".equals(aName)) {
            section = sectionStack.peek();
            section.graphic.src = aAttributes.getValue("src");
            // graphicCount is not reset between descriptions, so it is 1 only for the section's
            // first graphic; with two graphics in the first description, the first goes to the
            // header and the second to the row's image cell.
            graphicCount++;

            // The first graphic of the first description becomes the table header
            if (graphicCount == 1 && graphicDescriptionCount == 1) {
                bodyBuffer.append("<td><img src=\"" + escapeHtml(aAttributes.getValue("src")) + "\" height=\"40\" width=\"40\" /></td>");
                bodyBuffer.append("<td><span class=\"title\">" + section.title + "</span></td>");
                // Completes the header row opened with the first description and closes that
                // table, so the rows follow in a separate hidden table.
                bodyBuffer.append("<td><img src=\"resources/explanationUp.png\" ></td></tr></thead></table>");
            } else {
                graphicBuffer.append("<img src=\"" + escapeHtml(aAttributes.getValue("src")) + "\" height=\"40\" width=\"40\" />");
            }

        } else if ("item".equals(aName)) {
            inItem = true;
            if (inGraphicDescription) {
                paragraphBuffer.append("<li style=\"text-indent: -1.35em\">");
            }
        } else if ("paragraph".equals(aName)) {
            // Outside a description the opening paragraph tag goes to the body, ahead of any link.
            textBuffer.setLength(0);
            if (!inGraphicDescription) {
                if (sectionStack.peek().graphic.src == null) {
                    bodyBuffer.append("<p>");
                }
            } else if (inItem) {
                // A paragraph inside a list item stays inline on the item's line.
                paragraphBuffer.append("<p style=\"display: inline;\">");
            } else {
                paragraphBuffer.append("<p>");
            }

        } else if ("graphic-with-description".equals(aName)) {
            inGraphicDescription = true;
            graphicDescriptionCount++;
            // Only the section's first description opens the header table, and the first graphic
            // finishes its row.
            if (graphicDescriptionCount == 1) {
                bodyBuffer.append("<table class=\"iwl-table\" colspan=\"0\">" + "<thead><tr onclick=\"expandWarnAndControlExplanation(this);\">");
            }
            // Every description starts a row, which is closed when the description or its section
            // ends.
            tableRowBuffer.append("<tr>");
        }
        super.startElement(aUri, aLocalName, aName, aAttributes);
    }

}
