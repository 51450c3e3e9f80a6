/*
 * Turns the SAX events of one manual page into a single HTML document held in the html buffer.
 * startDocument writes the head and opens the body; each startElement and endElement pair then
 * appends the opening and closing markup for its element. Flags such as inParagraph,
 * inDescribedGraphic and inList pick the variant to emit. Character data collects in textBuffer,
 * which the matching end tag flushes. Some markup is built in side buffers (legend items, slide
 * steps, graphic couples) and appended in one piece when its container closes. Open sections form
 * a tree on a stack, and endDocument turns that tree into an anchor list inserted into the
 * finished page.
 */
package com.sysalio.driversguide.html;

import com.sysalio.driversguide.xml.animation.VideoUrlsKt;
import com.sysalio.driversguide.model.data.Animation;
import com.sysalio.driversguide.model.data.Manual;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import timber.log.Timber;

/**
 * Neither the constructor nor startDocument clears html or the counters, so one instance yields
 * one page from one parse; getHtml returns it.
 */
public class ManualHtmlHandler2 extends DefaultHandler implements HtmlSource {

    private Manual manual;
    /**
     * Collects character data between tags. It is cleared only where the text matters (title,
     * paragraph, text, overview-text and similar), so nested text keeps building until an end tag
     * flushes it.
     */
    private StringBuffer textBuffer = new StringBuffer(256);
    /**
     * Resolved link of the hotspot being read, or "" when it has none; its end tag uses this to
     * show or hide the sidebar arrow.
     */
    private String hotspotTarget;
    /**
     * Name of the page being built; startDocument changes ".xml" to ".html" so link targets can be
     * compared with it.
     */
    private String fileName;

    /**
     * Nesting depth of open sections, used directly as the heading level: a section inside a
     * section gets h2.
     */
    private int sectionLevel = 0;

    /**
     * Completed top-level sections in document order; nested sections hang off their parents'
     * children lists.
     */
    private List<Section> sections;
    /**
     * Sections still open; the top is the innermost and receives the id and text of the next
     * title.
     */
    private Stack<Section> sectionStack;
    /**
     * Step navigation for the current slide show. It is built alongside the slides and appended
     * after them when the slide show closes.
     */
    private StringBuffer slideSteps = new StringBuffer(124);
    private StringBuffer html = new StringBuffer(1024);
    /**
     * Sidebar legend of the current graphic-dynamic. It is appended after the image when that
     * element closes.
     */
    private StringBuffer legendItems = new StringBuffer(124);
    private StringBuffer actionContent = new StringBuffer(124);
    /**
     * Images of the current graphic-couple, wrapped in their own div and written out only when the
     * couple closes.
     */
    private StringBuffer graphicCouple = new StringBuffer(124);
    private boolean inTableHead = false;
    /**
     * One-based number of the current step within an action; reset to 0 when the action closes.
     */
    private int actionNumber = 0;
    /**
     * Zero-based index of the next hotspot in the current dynamic graphic; reset when
     * legend-dynamic closes, so each graphic numbers from 1.
     */
    private int hotspotIndex = 0;
    /**
     * Incremented for each graphic-dynamic, giving page-unique ids hotSpot1, hotSpot2 and so on
     * for the hotspot script calls.
     */
    private int dynamicGraphicId = 0;
    /**
     * Incremented for each slide show, giving page-unique element ids and script variables swipe1,
     * swipe2 and so on.
     */
    private int slideShowId = 0;
    /**
     * Zero-based index of the slide step last started; -1 before the first step of a show.
     */
    private int slideIndex = -1;
    private boolean inDynamicGraphic = false;
    private boolean inParagraph = false;
    private boolean inDescribedGraphic = false;
    private boolean inGraphicCouple = false;
    private boolean inList = false;
    private boolean inActionStep = false;
    private boolean inOverview = false;
    private boolean inExplanation = false;
    /**
     * Set when a link opens inside a paragraph. The paragraph end then trims the text after the
     * link and decides whether it needs a leading space.
     */
    private boolean pendingSpace = false;
    /**
     * Set when an inline graphic appears inside an overview; the overview text is then styled as
     * text with a warning.
     */
    private boolean overviewWarning = false;
    /**
     * Set when an animation makes a hidden explanation background visible; the explanation end
     * then removes the overview link block.
     */
    private boolean needsLinkRemoval = false;
    private boolean inBackground = false;
    /**
     * Ensures only the first animation in a background rewrites that background to be visible.
     */
    private boolean backgroundShown = false;
    /**
     * Chooses the tablet or phone layout: stylesheets, visibility of level-1 headings, where
     * anchors go, and hotspot scaling.
     */
    private boolean tablet;

    private int screenWidth;
    /**
     * With screenWidth this gives the available width on phones: screenWidth / scale, minus 20.
     */
    private float scale;

    /**
     * Text placed in the bookmark box after every level-2 heading.
     */
    private String bookmarkText;
    private String anchorsHtml;


    /**
     * Size of the most recent graphic. Hotspots are scaled against graphicWidth, so a graphic must
     * come before the hotspots that sit on it.
     */
    private int graphicWidth = 0;
    private int graphicHeight = 0;
    /**
     * Column count from the last tgroup, used when an entry's nameend refers to a COLSPEC.
     */
    private int columnCount = 0;

    /**
     * While skipping is set, element events are ignored. skipDepth counts nested sections so
     * endElement can tell which section end closes the skipped one.
     */
    private boolean skipping;
    private int skipDepth = 0;


    /**
     * Only stores the settings; the section tree and the page head are set up in startDocument.
     */
    public ManualHtmlHandler2(String fileName, Manual manual, boolean tablet, int screenWidth, float scale, String bookmarkText) {
        this.fileName = fileName;
        this.manual = manual;
        this.tablet = tablet;
        this.screenWidth = screenWidth;
        this.scale = scale;
        this.bookmarkText = bookmarkText;
        fileName.contains("_ar_");

    }

    /**
     * Builds the anchor navigation list from the section tree. With exactly one top-level section
     * A that has children B and C, the list links B and C. With top-level sections A and D, it
     * links A and D. With no sections it is an empty list. Each link calls scrollToId with the
     * section id and shows the trimmed title.
     */
    private String buildAnchors() {
        StringBuffer anchors = new StringBuffer();
        anchors.append("<div id=\"anchors\"><ul>");
        if (1 == sections.size()) { // Only one top-level section: list its subsections
            for(int i = 0; i<sections.get(0).children.size();i++) {
                Section s = sections.get(0).children.get(i);
                // Null child entries are passed over rather than given a link.
                if (s!=null) {
                    anchors.append("<li><a onclick=\"scrollToId('" + s.id
                            + "'); return false;\">" + s.title.trim() + "</a></li>");
                }
            }
        } else {
            for(int i = 0; i<sections.size();i++) {
                Section s = sections.get(i);
                anchors.append("<li><a onclick=\"scrollToId('" + s.id
                        + "'); return false;\">" + s.title.trim() + "</a></li>");
            }
        }

        anchors.append("</ul></div>");
        return anchors.toString();
    }

    /**
     * Trims before parsing, so " 120 " gives 120. Text such as "12px" makes Integer.parseInt throw
     * NumberFormatException, which ends the parse.
     */
    private int parseNumber(String value) {
        String trimmed = value.trim();
        return Integer.parseInt(trimmed);
    }


    @Override
    public String getHtml() {
        return this.html.toString();
    }

    @Override public void characters(char[] chars, int start, int length)
            throws SAXException {
        // SAX may split one run of text into several calls, so chunks are appended rather than
        // replacing the buffer.
        textBuffer.append(chars, start, length);
        super.characters(chars, start, length);
    }

    @Override public void endDocument() throws SAXException {
        // Closes the content and contentBody divs opened in startDocument and adds the go-up
        // element. The anchors must be inserted after this, because they need the finished section
        // tree.
        this.html.append("</div></div><div class=\"navigationGoUp shadow-box\"><div></div></div></body></html>");

        this.anchorsHtml = buildAnchors();

        // On tablets the anchors follow the last h1 heading. The offset 5 is the length of
        // "</h1>", so if that tag starts at index 100 the anchors go at 105. When no h1 exists
        // nothing is inserted.
        if(tablet) {
            // Insert Anchors after last </h1> position
            int position = this.html.lastIndexOf("</h1>");
            if (position!=-1) {
                this.html.insert(position + 5, anchorsHtml);
            }
        } else {
            // Insert Anchors after last <div id="contentBody"> position
            int position = this.html.lastIndexOf("<div id=\"contentBody\">");
            if (position!=-1) {
                this.html.insert(position + 22, anchorsHtml);
            }
        }
        super.endDocument();
    }

    @Override public void endElement(String uri, String localName, String qname) throws SAXException {
        /**
         * Check for section being skipped
         */
        if (skipping) {
            // A nested section end inside a skipped region only lowers the depth. The end that
            // arrives at depth 0 clears skipping and falls through, so it is handled like any
            // other end tag, including the section pop below.
            if (skipDepth > 0) {
                if ("section".equals(qname)) {
                    --skipDepth;
                }
                super.endElement(uri, qname, qname);
                return;
            }
            // Reached end of skipped section, resume normal handling
            skipping = false;
        }

        // Completing a section pops it and attaches it to its parent, or to the root list if none
        // is open. For section A holding B: B's end adds B to A's children, and A's end adds A to
        // sections.
        if ("section".equals(qname)) {
            // The level returns to 0 after a top-level section, so a sibling top-level section
            // starts at level 1 again.
            if (this.sectionLevel > 0) {
                this.sectionLevel--;
            }
            Section completedSection = this.sectionStack.pop();
            // Check if there are no more open sections
            if (this.sectionStack.isEmpty()) {
                this.sections.add(completedSection);
                // Debug logging of completed root titles happens only for files whose name
                // contains "_ar_".
                if(this.fileName.contains("_ar_"))
                    Timber.d("sections: %s", completedSection.title);
            }
            // Add to parent
            else {
                this.sectionStack.peek().children.add(completedSection);
            }
        } else if ("title".equals(qname)) {
            // Closes the heading opened at title start, using the same sectionLevel. The buffer
            // holds only the title text because it was cleared when the title began.
            this.html.append(this.textBuffer.toString() + "</h" + String.valueOf(this.sectionLevel) +">");
            if (this.sectionLevel==2) {
                this.html.append("<div class=\"bookmark\"></div><div class=\"bookmarkInfoBox bookmarkInfoBoxHidden\">" +
                        "<div id=\"text\">" + this.bookmarkText + "</div></div>");
            }
            // Stores the title on the innermost open section for the anchor list built at
            // endDocument.
            this.sectionStack.peek().title = this.textBuffer.toString();
        } else if ("paragraph".equals(qname)) {
            this.inParagraph = false;
            String content = this.textBuffer.toString();
            // After a link the remaining text is trimmed and given one leading space unless it
            // begins with '.' or ','. For example "  , then press" becomes ", then press" and "
            // the lever" becomes " the lever". Text that is empty after trimming adds nothing
            // before "</p>".
            if (this.pendingSpace) {
                String stripped = content.trim();
                if (!stripped.isEmpty()) {
                    char first = stripped.charAt(0);
                    if (first != ".".charAt(0) && first != ",".charAt(0)) {
                        stripped = " " + stripped;
                    }
                }
                this.html.append(stripped + "</p>");
                this.pendingSpace = false;
            } else {
                this.html.append(content + "</p>");
            }
            // Closes the element box that the paragraph start opened inside a described graphic
            // outside a list.
            if (this.inDescribedGraphic && !this.inList) {
                this.html.append("</div></div>");
            }
        } else if ("graphic".equals(qname)) {
            // Closes the box that the graphic start opened under the same condition.
            if (this.inDescribedGraphic && !this.inList) {
                this.html.append("</div></div>");
            }
        } else if ("graphic-couple".equals(qname)) {
            this.graphicCouple.append("</div>");
            this.html.append(this.graphicCouple.toString());
            this.inGraphicCouple = false;
        } else if ("graphic-with-description".equals(qname)) {
            this.inDescribedGraphic = false;
            this.html.append("</div>");
        } else if ("legend-dynamic".equals(qname)) {
            // Closes the list and wrapper divs written into legendItems at graphic-dynamic start,
            // and restarts hotspot numbering for the next graphic.
            this.hotspotIndex = 0;
            this.legendItems.append("</ul></div></div></div>");
        } else if ("graphic-dynamic".equals(qname)) {
            // The first close ends the image frame opened by the nested graphic. The legend
            // follows, then the last two closes end the remaining wrapper and the
            // imageSearch-module div.
            this.inDynamicGraphic = false;
            this.html.append("</div>");
            this.html.append(this.legendItems.toString());
            this.html.append("</div></div>");
        } else if ("graphic-dynamic-title".equals(qname)) {
            this.html.append("<p>" + this.textBuffer.toString() + "</p>");
        } else if ("link".equals(qname)) {
            // Emptying the buffer means the paragraph end sees only the text after the link.
            this.html.append(this.textBuffer.toString() + "</a>");
            this.textBuffer.setLength(0);
        } else if ("link-extern".equals(qname)) {
            this.html.append(this.textBuffer.toString() + "</a>");
            this.textBuffer.setLength(0);
        } else if ("hotspot-dynamic".equals(qname)) {
            // The hidden label sits inside the map item and closes the mapItem div opened at
            // hotspot start. The same text also fills the legend entry.
            this.html.append("<span class=\"listitem hidden\" style=\"left: -1px; right: auto; top: -1px; bottom: auto; padding-left: 25px; padding-right: 10px;\">" + this.textBuffer.toString() + "</span>");
            this.html.append("</div>");
            // hotspotTarget is never null here, because hotspot start always sets it.
            if (this.hotspotTarget.equals("")) {
                // Hide the sidebar arrow when there is no linked section
                this.legendItems.append("<span class=\"listitem\">" + this.textBuffer.toString() + "</span><span class=\"listArrow\" style=\"display:none\"></span></li>");
            } else {
                this.legendItems.append("<span class=\"listitem\">" + this.textBuffer.toString() + "</span><span class=\"listArrow\" style=\"\"></span></li>");
            }
        } else if ("list".equals(qname)) {
            this.inList = false;
            this.html.append("</ul>");
            // Closes the element box opened at list start inside a described graphic.
            if (this.inDescribedGraphic) {
                this.html.append("</div></div>");
            }
        } else if ("item".equals(qname)) {
            this.html.append("</li>");
        } else if ("action".equals(qname)) {
            // Resets numbering so the next action list starts at step 1.
            this.actionNumber = 0;
            this.html.append("</ol>");
        } else if ("action-step".equals(qname)) {
            this.html.append(this.actionContent.toString() + "</div></li>");
            this.actionContent.setLength(0);
            this.inActionStep = false;
        } else if ("table".equals(qname)) {
            this.html.append("</table>");
        } else if ("thead".equals(qname)) {
            // The colgroup opened at tgroup start stays open until the table head ends, and is
            // closed together with it.
            this.inTableHead = false;
            this.html.append("</colgroup>");
            this.html.append("</thead>");
        } else if ("row".equals(qname)) {
            this.html.append("</tr>");
        } else if ("slide-show".equals(qname)) {
            // Resets the slide index, closes the swipe containers and adds the previous and next
            // buttons, with the previous button disabled to match the first slide.
            this.slideIndex = -1;
            this.html.append("</div></div><button id=\"swipe" + String.valueOf(slideShowId) + "LeftButton\" class=\"leftButtonDisabled\" onclick=\"swipe" + String.valueOf(slideShowId) + ".prev()\"></button>");
            this.html.append("<button id=\"swipe" + String.valueOf(slideShowId) + "RightButton\" class=\"rightButton\" onclick=\"swipe" + String.valueOf(slideShowId) + ".next()\"></button></div></div>");
            // The step list gathered in slideSteps is placed after the slides.
            this.html.append("<div id=\"slidesteps\">");
            this.html.append(this.slideSteps.toString() + "</div>");
            // The script creates the swipe instance as window.swipeN. On each transition it shows
            // index+1 in the step indicator, marks the matching step as selected, and disables the
            // previous button on the first slide and the next button on the last. It then makes
            // the slideshow's outer container visible.
            this.html.append("<script> var elem = document.getElementById('swipe" + String.valueOf(slideShowId) + "');");
            this.html.append("window.swipe" + String.valueOf(slideShowId) + " = Swipe(elem, {continuous: false, transitionEnd: function(index, element) {$('.swipe" + String.valueOf(slideShowId) + "StepIndicator .stepNumberValue').text(index+1); $('.swipe" + String.valueOf(slideShowId) + "Step').each(function(indexStep, el){ className = 'swipe" + String.valueOf(slideShowId) + "Step stepNumber'; if(indexStep == index){ className = className + ' stepNumberSelected'; } $(el).attr('class', className); }); if(index == 0)   {$('#swipe" + String.valueOf(slideShowId) + "LeftButton').attr('class', 'leftButtonDisabled'); $('#swipe" + String.valueOf(slideShowId) + "RightButton').attr('class', 'rightButton'); } else if(index == $('.swipe" + String.valueOf(slideShowId) + "Step').length - 1){$('#swipe" + String.valueOf(slideShowId) + "LeftButton').attr('class', 'leftButton');$('#swipe" + String.valueOf(slideShowId) + "RightButton').attr('class', 'rightButtonDisabled');} else { $('#swipe" + String.valueOf(slideShowId) + "LeftButton').attr('class', 'leftButton');$('#swipe" + String.valueOf(slideShowId) + "RightButton').attr('class', 'rightButton'); }}}); $('#swipe" + String.valueOf(slideShowId) + "').parent().parent().parent().attr('style', 'display:block')</script>");
        } else if ("slide-step".equals(qname)) {
            // Closes the slide div and the step line and link opened at slide-step start.
            this.html.append("</div>");
            this.slideSteps.append("</span></a></div>");
        } else if ("text".equals(qname)) {
            // Text elements write their caption into the step list, not into the slide itself.
            this.slideSteps.append("<p>" + this.textBuffer.toString() + "</p>");
        } else if ("explanation".equals(qname)) {
            this.inExplanation = false;
            // Closes the container, box and inner divs opened at explanation start.
            this.html.append("</div></div></div>");
            // When an animation has revealed the background, everything from the last overview
            // link div up to the start of the now visible background is removed. For example, a
            // link block starting at 500 and a background starting at 800 means 300 characters are
            // cut.
            if (this.needsLinkRemoval) {
                int start = this.html.lastIndexOf("<div class=\"explanation-overview-link\">");
                int end = this.html.lastIndexOf("<div class=\"explanation-background\"");
                this.html.replace(start, end, "");
                this.needsLinkRemoval = false;
            }
        } else if ("overview".equals(qname)) {
            // inExplanation stays set until the enclosing explanation ends; only the overview
            // state is cleared here.
            this.inOverview = false;
            this.overviewWarning = false;
            // Closes the link and div opened at overview start.
            this.html.append("</a></div>");
        } else if ("overview-text".equals(qname)) {
            if (this.overviewWarning) {
                this.html.append("<span class=\"text textWithWarning\"><p>" + this.textBuffer.toString() + "</p></span>");
            } else {
                this.html.append("<span class=\"text\"><p>" + this.textBuffer.toString() + "</p></span>");
            }
        } else if ("background".equals(qname)) {
            this.inBackground = false;
            // Clearing backgroundShown lets the next background be revealed by its own first
            // animation.
            this.backgroundShown = false;
            this.html.append("</div></div></div>");
        } else if ("warning".equals(qname)) {
            // Warnings produce no markup of their own
        } else if ("animation".equals(qname)) {
            // Closes the animation div opened at its start.
            this.html.append("</div>");
        } else if ("animation-title".equals(qname)) {
            this.html.append("<p>" + this.textBuffer.toString() + "</p>");
        } else if ("note".equals(qname)) {
            // Closes the note body content, adds a close link, then closes the note body and the
            // note itself.
            this.html.append("</div><div class=\"note-body-close\">" +
                    "<a onclick=\"expandNote(this,false)\">" +
                    "<span><img src=\"resources/close.png\" width=\"24\" height=\"24\" /></span>" +
                    "</a></div></div></div>");
        }

        super.endElement(uri, localName, qname);
    }

    @Override public void startDocument() throws SAXException {
        // The section tree is created here, so the handler needs a startDocument call before any
        // elements.
        this.sections = new ArrayList<Section>();
        this.sectionStack = new Stack<Section>();

        // Renaming to ".html" lets link handling compare targets, which are also rewritten to
        // ".html", with this page's name.
        this.fileName = this.fileName.replace( ".xml", ".html");

        String language = Locale.getDefault().getLanguage();
        // Arabic as the default locale language gives right-to-left layout; any other language
        // gives left-to-right.
        String dir = "ar".equalsIgnoreCase(language) ? "rtl" : "ltr";
        this.html.append("<html xmlns=\"http://www.w3.org/1999/xhtml\" lang=\"" + language.toLowerCase() + "\" dir=\"" + dir + "\">");

        // The tablet head also loads the tablet stylesheet; both variants load the same scripts.
        if (tablet) {
            this.html.append("<head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><meta name=\"viewport\" content=\"width=device-width, user-scalable=no\"><link href=\"resources/bam.css\" media=\"screen, projection\" rel=\"stylesheet\" type=\"text/css\"><link href=\"resources/bam-tablet.css\" media=\"screen, projection\" rel=\"stylesheet\" type=\"text/css\"><script src=\"resources/jquery-1.9.1.min.js\" charset=\"UTF-8\"></script><script src=\"resources/swipe.js\" charset=\"UTF-8\"></script><script src=\"resources/bam.js\" charset=\"UTF-8\"></script><script src='resources/swipe.js' charset='UTF-8'></script></head>");
        } else {
            this.html.append("<head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"><meta name=\"viewport\" content=\"width=device-width, user-scalable=no\"><link href=\"resources/bam.css\" media=\"screen, projection\" rel=\"stylesheet\" type=\"text/css\">");
            this.html.append("<script src=\"resources/jquery-1.9.1.min.js\" charset=\"UTF-8\"></script><script src=\"resources/bam.js\" charset=\"UTF-8\"></script><script src=\"resources/swipe.js\" charset=\"UTF-8\"></script></head>");
        }

        // These divs are closed at endDocument; the contentBody tag is also where phone anchors
        // are inserted.
        this.html.append("<body><div id=\"content\" style=\"font-size: 13px;\"><div id=\"contentBody\">");

        super.startDocument();
    }

    @Override public void startElement(String uri, String localName,
                                       String qname, Attributes attributes) throws SAXException {

        // Only section starts are counted while skipping, so nested sections inside a skipped one
        // are matched by their ends.
        if (skipping) {
            if ("section".equals(qname)) {
                skipDepth++;
            }
            super.startElement(uri, qname, qname, attributes);
            return;
        }

        if ("section".equals(qname)) {

            // The new section records its enclosing open section as parent, or null at top level,
            // before becoming the innermost open section.
            this.sectionLevel++;
            Section section = new Section(this.sectionStack.isEmpty() ? null : this.sectionStack.peek());
            this.sectionStack.push(section);

        } else if ("title".equals(qname)) {
            // Clears the buffer so the title text alone is captured. The heading level equals the
            // nesting depth: a third-level nested section gets h3.
            this.textBuffer.setLength(0);
            Section section = this.sectionStack.peek();
            section.id = attributes.getValue("id");
            // On phones the level-1 heading is written but hidden; tablets show it.
            if (this.sectionLevel==1 && !tablet) {
                this.html.append("<h" + String.valueOf(this.sectionLevel) + " id=\"" + section.id + "\" style=\"display:none\">");
            } else {
                this.html.append("<h" + String.valueOf(this.sectionLevel) + " id=\"" + section.id + "\">");
            }
        } else if ("paragraph".equals(qname)) {
            this.inParagraph = true;
            // Inside a described graphic, but not inside a list, each paragraph gets its own
            // element box; the paragraph end closes it.
            if (this.inDescribedGraphic && !this.inList) {
                this.html.append("<div class=\"element-box\"><div class=\"element-box-inner text-container\" style=\"margin-left: 0px;\">");
            }
            this.html.append("<p>");
            this.textBuffer.setLength(0);
        } else if ("link".equals(qname)) {
            // Rewrites the target to an HTML file and anchor. For example "dir/page.xml#s12"
            // splits into "dir/page.xml" and "s12". The file part becomes "dir/page", then
            // "dir/page.html", then "page.html" after the first slash, giving "page.html#s12". A
            // target without '#' gives "page.html#".
            String target = attributes.getValue("target");
            String[] targetParts = target.split("[#]");
            String targetFileWithExtension = targetParts[0];
            // Anchor id after '#', if any
            String targetId = "";
            if (targetParts.length != 1) {
                targetId = targetParts[1];
            }
            String[] targetFileSplitExt = targetFileWithExtension.split("[.]");
            String targetFileHtml = (targetFileSplitExt[0] + ".html").replace("xml", "html");
            String targetFile = targetFileHtml.substring(targetFileHtml.indexOf("/") + 1);
            target = targetFile + "#" + targetId;

            // Test if the target is in the same file
            if ((targetFile).contains(this.fileName)){

                // Inside a paragraph, the text read so far is flushed before the link so the order
                // is kept, and the paragraph end is told to fix the spacing after it.
                if (this.inParagraph) {
                    this.pendingSpace = true;
                    this.html.append(this.textBuffer.toString() + "<a onclick=\"scrollToId('" + targetId + "'); return false;\" class=\"arrowLink inlineLink\">");
                } else {
                    this.html.append("<a onclick=\"scrollToId('" + targetId + "'); return false;\" class=\"arrowLink inlineLink\">");
                }
            } else {
                if (this.inParagraph) {
                    this.pendingSpace = true;
                    this.html.append(this.textBuffer.toString() + "<a href=\"" + target + "\" class=\"arrowLink inlineLink\">");
                } else {
                    this.html.append("<a href=\"" + target + "\" class=\"arrowLink inlineLink\">");
                }
            }
            // Clears the buffer so the link's own text is what the link end writes.
            this.textBuffer.setLength(0);
        } else if ("link-extern".equals(qname)) {
            String target = attributes.getValue("target");
            // External links open in a new window. pendingSpace is not set, so text after them
            // keeps its whitespace as it came.
            this.html.append(this.textBuffer.toString() + "<a href=\"" + target + "\" target=\"_blank\">");
            this.textBuffer.setLength(0);
        } else if ("graphic".equals(qname)) {
            // Resetting first means a missing width or height gives 0 rather than the previous
            // graphic's size.
            this.graphicWidth = 0;
            this.graphicHeight = 0;

            if (attributes.getValue("width")!=null) {
                this.graphicWidth = parseNumber(attributes.getValue("width"));
            }

            if (attributes.getValue("height")!=null) {
                this.graphicHeight = parseNumber(attributes.getValue("height"));
            }
            if (this.inDescribedGraphic && !this.inList) {
                this.html.append("<div class=\"element-box\"><div class=\"element-box-inner graphic-container\">");
            }
            // Inside a dynamic graphic the image opens a wrapper and a frame div that stay open
            // for the hotspots; graphic-dynamic end closes them.
            if (this.inDynamicGraphic) {
                this.html.append("<div><div class=\"imageSearch-frame\">");
                this.html.append("<img src=\"" + attributes.getValue("src") + "\" width=\"" + this.graphicWidth + "\" height=\"" + this.graphicHeight + "\" />");
            } else if (this.inActionStep) {
                this.html.append("<div class=\"graphic-standard\"><img src=\"" + attributes.getValue("src") + "\" width=\"" + this.graphicWidth + "\" height=\"" + this.graphicHeight + "\" /></div>");
            } else if (this.inGraphicCouple) {
                // Each couple image is shown at half size less 20. A 400 by 300 graphic gives
                // 180.0 by 130.0, written with the float's decimal.
                float width = (float) this.graphicWidth * 0.5f - 20;
                float height = (float) this.graphicHeight * 0.5f - 20;
                this.graphicCouple.append("<img src=\"" + attributes.getValue("src") + "\" width=\"" + width + "\" height=\"" + height + "\" />");
            } else {
                this.html.append("<div class=\"graphic-standard\"><img src=\"" + attributes.getValue("src") + "\" width=\"" + this.graphicWidth + "\" height=\"" + this.graphicHeight + "\" /></div>");
            }
        } else if ("graphic-couple".equals(qname)) {
            this.inGraphicCouple = true;
            this.graphicCouple.setLength(0);
            this.graphicCouple.append("<div class=\"graphic-standard\">");
        } else if ("graphic-inline".equals(qname)) {
            int width = 0;
            int height = 0;
            String valueWidth = attributes.getValue("width");
            String valueHeight = attributes.getValue("height");
            if (valueWidth!=null) {
                width = parseNumber(valueWidth);
            }
            if (valueHeight!=null) {
                height = parseNumber(valueHeight);
            }
            // Inline images are halved with integer division, so 25 gives 12. In an overview the
            // image goes straight into html and flags the overview text as a warning.
            if (this.inOverview) {
                this.overviewWarning = true;
                this.html.append("<span class=\"image-warning\"><span class=\"graphic-inline\"><img src=\"" + attributes.getValue("src") + "\" width=\"" + (width/2) + "\" height=\"" + (height/2) + "\" /></span></span>");
            } else if (this.inParagraph) {
                // Text read before the image is flushed first so it stays ahead of the image in
                // the paragraph.
                this.html.append(this.textBuffer.toString() + "<span class=\"graphic-inline\"><img src=\"" + attributes.getValue("src") + "\" width=\"" + (width/2) + "\" height=\"" + (height/2) + "\" /></span>");
                this.textBuffer.setLength(0);
            } else {
                this.html.append("<span class=\"graphic-inline\"><img src=\"" + attributes.getValue("src") + "\" width=\"" + (width/2) + "\" height=\"" + (height/2) + "\" /></span>");
            }
        } else if ("graphic-with-description".equals(qname)) {
            this.inDescribedGraphic = true;
            this.html.append("<div class=\"element-container graphic-with-description\">");
        } else if ("graphic-dynamic".equals(qname)) {
            // Starts a fresh legend and a new id, so hotspots and legend entries of this graphic
            // share hotSpotN.
            this.inDynamicGraphic = true;
            this.legendItems.setLength(0);
            this.legendItems.append("<div class=\"element-container imageSearch-legend\"><div class=\"element-box box-half\"><div class=\"element-box-inner\"><ul>");
            this.dynamicGraphicId += 1;
            this.html.append("<div class=\"imageSearch-module graphic-dynamic\" id=\"hotSpot" + String.valueOf(this.dynamicGraphicId) + "\">");
        } else if ("graphic-dynamic-title".equals(qname)) {
            this.textBuffer.setLength(0);
        } else if ("hotspot-dynamic".equals(qname)) {
            // The factor maps original image coordinates onto the displayed width. On tablets the
            // width is capped at 625: graphicWidth 1000 gives 0.625, so x = 200 becomes
            // 200*0.625+30 = 155. With graphicWidth 0 the factor is NaN, and the int casts below
            // then give 0.
            float factor;
            if (tablet) {
                factor = Math.min(625f, (float)this.graphicWidth) / (float)this.graphicWidth;
            } else {
                // On phones the limit is screenWidth / scale - 20. For 1080 / 3 - 20 = 340 and
                // graphicWidth 680 the factor is 0.5, so x = 100 becomes 56 and y = 100 becomes
                // (100+24)*0.5 = 62. An image narrower than the limit gets factor 1.
                factor = Math.min((float) this.screenWidth / this.scale - 20, (float) this.graphicWidth) / (float) this.graphicWidth;
            }
            String x = attributes.getValue("x");
            String y = attributes.getValue("y");
            int xPercent = 0;
            int yPercent = 0;

            if (x!=null) {
                if (tablet) {
                    xPercent = (int) ((float) parseNumber(x.trim()) * factor + 30);
                } else {
                    xPercent = (int) ((float) parseNumber(x.trim()) * factor + 6);
                }
            }
            if (y!=null) {
                if (tablet) {
                    yPercent = (int) ((float) parseNumber(y.trim()) * factor + 30);
                } else {
                    yPercent = (int) ((float) (parseNumber(y.trim()) + 24) * factor);
                }
            }

            this.textBuffer.setLength(0); // used for sidebar list text
            // Post-increment: index is zero-based for the script call, while hotspotIndex, now one
            // higher, is the number shown. The first hotspot has index 0 and label 1.
            int index = this.hotspotIndex++;

            String target = attributes.getValue("target");
            if (target!=null) {
                // resolveLink turns the target into a page name with ".html" and any anchor; a
                // hotspot without a target gets "" and its arrow is hidden at hotspot end.
                this.hotspotTarget = resolveLink(target);
            } else {
                this.hotspotTarget = "";
            }
            this.html.append("<div class=\"mapItem labelPositioned\" style=\"top: " + yPercent + "px; left: " + xPercent + "px;\">");
            this.html.append("<a onclick=\"selectHotspot('hotSpot" + String.valueOf(this.dynamicGraphicId) + "', " + String.valueOf(index) + ", '" + this.hotspotTarget + "');\" class=\"listnumber-icon\">");
            // The first hotspot starts selected in both the map and the legend.
            if (index == 0) {
                this.html.append("<div class=\"imageSearch-stepNumberRound stepNumberRoundSelected\"><span class=\"imageSearch-stepNumberRoundValue\">" + String.valueOf(this.hotspotIndex) + "</span></div>" + "</a>");
            } else {
                this.html.append("<div class=\"imageSearch-stepNumberRound\"><span class=\"imageSearch-stepNumberRoundValue\">" + String.valueOf(this.hotspotIndex) + "</span></div>" + "</a>");
            }
            if (index == 0) {
                this.legendItems.append("<li action=\"selectHotspot('hotSpot" + String.valueOf(this.dynamicGraphicId) + "', " + String.valueOf(index) + ", '" + this.hotspotTarget + "');\" class=\"selected\">");
            } else {
                this.legendItems.append("<li action=\"selectHotspot('hotSpot" + String.valueOf(this.dynamicGraphicId) + "', " + String.valueOf(index) + ", '" + this.hotspotTarget + "');\" class=\"\">");
            }
            this.legendItems.append("<div class=\"imageSearch-stepNumber\"><span class=\"imageSearch-stepNumberValue\">" + String.valueOf(this.hotspotIndex) + "<span></span></span></div>");
        } else if ("list".equals(qname)) {
            this.inList = true;
            if (this.inDescribedGraphic) {
                this.html.append("<div class=\"element-box\"><div class=\"element-box-inner text-container\" style=\"margin-left: 0px;\">");
            }
            this.html.append("<ul class=\"list\">");
        } else if ("item".equals(qname)) {
            this.html.append("<li>");
        } else if ("action".equals(qname)) {
            this.html.append("<ol class=\"action-list\">");
        } else if ("action-step".equals(qname)) {
            // The step number increments before it is written, so the first step shows "1."; the
            // content div stays open until the step ends.
            this.inActionStep = true;
            this.actionNumber += 1;
            this.html.append("<li><div class=\"listItem\">" + String.valueOf(this.actionNumber) + ".</div>");
            this.html.append("<div class=\"listContent\" >");
        } else if ("table".equals(qname)) {
            String tabstyle = attributes.getValue("tabstyle");
            // A table without a tabstyle attribute gets the plain table markup.
            if ("no_lines".equals(tabstyle) || "no_lines_width".equals(tabstyle)) {
                this.html.append("<table class=\"table-hide-lines\">");
            } else {
                this.html.append("<table>");
            }
        } else if ("tgroup".equals(qname)) {
            this.html.append("<colgroup>");
            // A cols value that is not a number makes parseNumber throw, ending the parse.
            this.columnCount = parseNumber(attributes.getValue("cols"));
        } else if ("colspec".equals(qname)) {
            // A relative width such as "30*" becomes "30%".
            this.html.append("<col width=\"" + attributes.getValue("colwidth").replace("*", "%") + "\" />");
        } else if ("thead".equals(qname)) {
            this.inTableHead = true;
            this.html.append("<thead>");
        } else if ("row".equals(qname)) {
            // A rowsep of "0" hides that row's bottom line; any other value, or none, gives a
            // plain row.
            if ("0".equals(attributes.getValue("rowsep"))) {
                this.html.append("<tr class=\"hide-bottom-line\">");
            } else {
                this.html.append("<tr>");
            }
        } else if ("entry".equals(qname)) {
            // Column names are "col" plus a number. namest col2 with nameend col4 spans 3 columns.
            // A nameend containing COLSPEC is read as the last column, so with 5 columns, col2
            // spans 4. If either attribute is missing the span is 1.
            int colspan;
            String column1 = attributes.getValue("namest");
            String column2 = attributes.getValue("nameend");
            if (column1 == null || column2 == null) {
                colspan = 1;
            } else {
                if (column2.indexOf("COLSPEC") != -1) {
                    column2 = "col" + this.columnCount;
                }
                int c1 = parseNumber(column1.substring("col".length()));
                int c2 = parseNumber(column2.substring("col".length()));
                colspan = c2 - c1 + 1;
            }
            if (this.inTableHead) {
                this.html.append("<th colspan=\"" + colspan + "\">");
            } else {
                this.html.append("<td colspan=\"" + colspan + "\">");
            }
        } else if ("slide-show".equals(qname)) {
            // Starts an empty step list and a new id; the step indicator begins at 1 to match the
            // first slide.
            this.slideSteps.setLength(0);
            this.slideShowId += 1;
            this.html.append("<div class=\"slideshow\"><div class=\"slideshow-content shadow-box\"><div class=\"swipe" + String.valueOf(slideShowId) + "StepIndicator stepIndicator\"><span class=\"stepNumberValue\">1</span></div>");
            this.html.append("<div id=\"swipe" + String.valueOf(slideShowId) + "\" class=\"swipe\" style=\"visibility: visible;\"><div class=\"swipe-wrap\">");
        } else if ("slide-step".equals(qname)) {
            // slideIndex is zero-based for the script's slide call, and displayIndex is the
            // one-based number shown. Only the first step gets the selected style.
            this.slideIndex += 1;
            int displayIndex = this.slideIndex + 1;
            this.html.append("<div>");
            this.slideSteps.append("<div class=\"slideStepLine\"><a class=\"slideRef\" onclick=\"window.swipe" + String.valueOf(this.slideShowId) + ".slide(" + String.valueOf(this.slideIndex) + ", 500); return false;\">");
            if (displayIndex > 1) {
                this.slideSteps.append("<div class=\"swipe" + String.valueOf(this.slideShowId) + "Step stepNumber stepNumber\"><span class=\"stepNumberValue\">" + String.valueOf(displayIndex) + "<span></span></span></div><span class=\"stepText\">");
            } else {
                this.slideSteps.append("<div class=\"swipe" + String.valueOf(this.slideShowId) + "Step stepNumber stepNumberSelected\"><span class=\"stepNumberValue\">" + String.valueOf(displayIndex) + "<span></span></span></div><span class=\"stepText\">");
            }
        } else if ("text".equals(qname)) {
            this.textBuffer.setLength(0);
        } else if ("explanation".equals(qname)) {
            this.html.append("<div class=\"element-container explanation-container\"><div class=\"element-box explanation-box\"><div class=\"element-box-inner explanation-box-inner\">");
        } else if ("overview".equals(qname)) {
            // Setting inExplanation here means a background is handled as part of an explanation
            // only after an overview has started.
            this.inOverview = true;
            this.inExplanation = true;
            this.html.append("<div class=\"explanation-overview-link\"><a onclick=\"expandExplanation(this)\" class=\"explanation-overview overview-text\"><span class=\"explanation-up\"><img src=\"resources/explanationUp.png\" width=\"24\" height=\"24\" /></span>");
        } else if ("overview-text".equals(qname)) {
            this.textBuffer.setLength(0);
        } else if ("background".equals(qname)) {
            this.inBackground = true;
            // Inside an explanation the background starts hidden, to be shown by expanding the
            // overview. Otherwise it is visible at once.
            if (this.inExplanation) {
                this.html.append("<div class=\"explanation-background-shadow\" style=\"display: none;\"><div class=\"explanation-background-inner explanation-with-warning\"><div class=\"background-content\">");
            } else {
                this.html.append("<div class=\"explanation-background\" style=\"display: block;\"><div class=\"explanation-background-inner explanation-with-warning\"><div class=\"background-content\">");
            }
        } else if ("warning".equals(qname)) {
            // Warnings produce no markup of their own
        } else if ("animation".equals(qname)) {
            // The "amp;" left over from an escaped ampersand is removed before the asset name is
            // extracted.
            String fileName = attributes.getValue("anim-src").replace("amp;", "");
            String name = VideoUrlsKt.extractAssetName(fileName);
            if (name != null) {
                String uri1 = VideoUrlsKt.buildVideoUrl(name);
                Animation animation = new Animation();
                animation.setManual(this.manual);
                animation.setVideoName(uri1);
                // The animation is added only when the manual and its animation list exist and no
                // entry already has the same video name, so repeats across pages are not added
                // again.
                if (this.manual != null && this.manual.getAnimations() != null) {
                    boolean exists=false;
                    for (Animation tanimation : this.manual.getAnimations()) {
                        if (tanimation.getVideoName().equals(animation.getVideoName())) {
                            exists=true;
                            break;
                        }
                    }
                    if (!exists) {
                        this.manual.addAnimation(animation);
                    }
                }
            } else {
                // When no name can be extracted an error is logged, but the poster markup below is
                // still written.
                Timber.e("URISyntaxError " + fileName);
            }
            this.html.append("<div class=\"animation\"><a href=\"video://" + name + "\"><img src=\"resources/" + "animationPosterImage.jpg" + "\" /></a>");
            // The first animation inside a hidden explanation background swaps that background's
            // opening for the visible variant. The last hidden opening is replaced because it
            // belongs to the background still open. The explanation end then removes the now
            // redundant overview link.
            if (this.inBackground && this.inExplanation && !this.backgroundShown) {
                int index = this.html.lastIndexOf("<div class=\"explanation-background-shadow\" style=\"display: none;\"><div class=\"explanation-background-inner explanation-with-warning\"><div class=\"background-content\">");
                String s = "<div class=\"explanation-background-shadow\" style=\"display: none;\"><div class=\"explanation-background-inner explanation-with-warning\"><div class=\"background-content\">";
                this.html.replace(index, index + s.length(), "<div class=\"explanation-background\" style=\"display: block;\"><div class=\"explanation-background-inner explanation-with-warning\"><div class=\"background-content\">");
                this.backgroundShown = true;
                this.needsLinkRemoval = true;
            }
        } else if ("animation-title".equals(qname)) {
            this.textBuffer.setLength(0);
        } else if ("note".equals(qname)) {
            // The note body starts hidden and is expanded from the head link; the note end adds
            // the close link and closes the divs.
            this.html.append("<div class=\"note\"><div class=\"note-head\"><a onclick=\"expandNote(this, true)\" class=\"overview-text\"><span><img src=\"resources/note.png\" width=\"24\" height=\"24\" /></span></a></div><div class=\"note-body shadow-box\" style=\"display: none;\"><div class=\"note-body-content\">");
        }

        super.startElement(uri, localName, qname, attributes);
    }

    /**
     * Used for hotspot targets. "dir/page.xml#a1" gives "page.html#a1", and "dir/page.xml" gives
     * "page.html". Unlike inline links, the target is not compared with the current page, so
     * hotspots always navigate by file.
     */
    public String resolveLink(String target) {
        if (target.contains("#") ) {
            return pageName(target) + ".html" + target.substring(target.indexOf("#"));
        }
        else {
            return pageName(target) + ".html";
        }
    }

    /**
     * Takes the text after the first '/' up to the first '.'. With no slash, indexOf gives -1 and
     * the start is 0, so "page.xml" gives "page". A target with no '.' makes substring throw.
     */
    public String pageName(String target) {
        String targetFile = target.substring(target.indexOf("/") + 1, target.indexOf("."));
        return targetFile;
    }

}
