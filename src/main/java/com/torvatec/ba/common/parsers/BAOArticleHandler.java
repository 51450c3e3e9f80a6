/*
 * Converts an article XML document, streamed through SAX callbacks, into one HTML page string that
 * getHTML returns after parsing. startDocument writes the head (language and text direction from
 * the device locale, tablet or phone stylesheets), then startElement and endElement append opening
 * and closing markup per element name, while characters collects text into a shared buffer that
 * element handlers read and reset. A stack of BAObject nodes mirrors nested sections so their ids
 * and titles form a tree, and endDocument turns that tree into a list of anchor links spliced into
 * the page. Side buffers and boolean flags carry state from an element's start to its end, so one
 * handler instance must see the events of exactly one document in order.
 */
package com.torvatec.ba.common.parsers;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.models.BAObject;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BAOArticleHandler extends DefaultHandler {
    /**
     * Used to detect a tablet in startDocument and to load the bookmark popup text for level-2
     * headings.
     */
    private Context   context;
    
    private BADataHelper helper      = BADataHelper.getInstance();

    /**
     * Character data sink: characters always appends here, start handlers of text-bearing elements
     * clear it, and end handlers copy it into the page, so text between elements accumulates until
     * some handler resets it.
     */
    private StringBuffer buffer 	 = new StringBuffer(256);
    
    /**
     * Navigation lines for the current slide-show, cleared at each slide-show start and written
     * after the swipe container when the show ends.
     */
    private StringBuffer text 		 = new StringBuffer(124);
    /**
     * The page under construction; every handler appends to it and endDocument inserts the section
     * navigation into it.
     */
    private StringBuffer html		 = new StringBuffer(1024);
    /**
     * Legend list for the current graphic-dynamic, filled by hotspot-dynamic and legend-dynamic
     * and written after the image frame when graphic-dynamic ends.
     */
    private StringBuffer hot		 = new StringBuffer(124);
    /**
     * Its content is written at the end of each action-step and then cleared.
     */
    private StringBuffer graph		 = new StringBuffer(124);
    /**
     * Collects the images of one graphic-couple so they are written to the page as a single block
     * when the couple ends.
     */
    private StringBuffer couple		 = new StringBuffer(124);
    
    /**
     * Sections still open, innermost on top; title start and end write the id and title into the
     * top entry.
     */
    private Stack<BAObject> stack;
    /**
     * Top-level sections in document order, each added when it closes with the stack empty.
     */
    private List<BAObject> sections;
    
    private boolean inThead           = false;
    private boolean inGraphicDynamic  = false;
    private boolean inParagraph       = false;
    private boolean inGraphicWithDesc = false;
    private boolean inGraphicCouple   = false;
    
    /**
     * While set, paragraphs and graphics inside a graphic-with-description get no element-box
     * wrapper of their own, because the list start already opened one.
     */
    private boolean inList 			  = false;
    
    private boolean isInActionStep    = false;
    
    /**
     * inOverview holds only inside an overview element, while hasOverview stays set until the
     * explanation ends so a later background knows to start hidden.
     */
    private boolean inOverview		  = false;
    private boolean hasOverview		  = false;
    /**
     * Set when a link opens inside a paragraph; paragraph end then trims the text after the link
     * and adds a leading space.
     */
    private boolean hasLink           = false;
    /**
     * Set by an inline graphic inside an overview, which selects the textWithWarning span for the
     * overview text.
     */
    private boolean hasWarning        = false;
    /**
     * Set when an animation made a hidden background visible; explanation end then deletes the
     * overview link block.
     */
    private boolean hasAnimation      = false;
    private boolean inWarning		  = false;
    private boolean inBackground      = false;
    /**
     * Keeps the hidden-to-visible background swap to at most one per background element.
     */
    private boolean expanded 		  = false;
    private int     numParagraphs     = 0;
    
    /**
     * Current section depth, also used as the heading level, so a nested section inside a
     * top-level one writes h2.
     */
    private int idx                   = 0;
    /**
     * One-based number of the current action-step, reset to 0 when its action ends.
     */
    private int steps                 = 0;
    /**
     * Hotspots seen so far in the current legend; reset when legend-dynamic ends so the next
     * graphic starts numbering at 1.
     */
    private int hotspot               = 0;
    /**
     * Counts graphic-dynamic elements across the whole document so each gets a distinct hotSpotN
     * id.
     */
    private int hotId				  = 0;
    /**
     * Counts slide-shows across the document so each gets distinct swipeN ids and a window.swipeN
     * script variable.
     */
    private int id					  = 0;
    
    /**
     * Zero-based index of the last slide-step in the current show; -1 before the first step.
     */
    private int slides                = -1;
    
    /**
     * Size of the most recent graphic, 0 when the attribute is absent; hotspot-dynamic scales its
     * coordinates by this width.
     */
    private int width                 = 0;
    private int height                = 0;
    /**
     * Column count of the current tgroup, used when an entry's nameend contains COLSPEC.
     */
    private int tgroup_cols			  = 0;
    /**
     * Depth of section elements opened while sectionHide is set, so hidden mode ends only at the
     * matching close.
     */
    private int sectiondp			  = 0;
    
    
    /**
     * Target page of the hotspot being built, or "" when it has none; the end handler shows the
     * list arrow only for a non-empty target.
     */
    private String currentHotTarget;
    /**
     * Page name; startDocument changes .xml to .html so link targets can be matched against it.
     */
    private String fileName;
    private String contentNav;
    
    private boolean sectionHide = false; 
    private boolean isTablet;
    /**
     * Set when the file name contains "_ar_".
     */
    private boolean isSmartScanArticle; 
    
    /**
     * Leaves fileName unset, while startDocument and section end read it, so parsing needs the
     * two-argument constructor.
     */
    public BAOArticleHandler(Context context) {
        this.context = context;
    }
    
    
    /**
     * The name must be non-null, since contains is called on it here.
     */
    public BAOArticleHandler(Context context, String name) {
    	this.context = context;
    	this.fileName = name;
    	
    	if(name.contains("_ar_")) {
    		isSmartScanArticle = true;
    	}
    }
    
    /**
     * Allocates the section tree per document; html is not reset, so a second parse on the same
     * instance appends to the first page.
     */
    @Override
    public void startDocument() throws SAXException {
        sections      = new ArrayList<BAObject>( );
        stack         = new Stack<BAObject>();
        
        isTablet = helper.isTablet(context);
        
        // For example "guide.xml" becomes "guide.html".
        fileName = fileName.replace(".xml", ".html");
        
        Locale device = Locale.getDefault();
        String iso2 = device.getLanguage();
        String direction = "ltr";
        // Only an Arabic device language switches the page to right-to-left.
        if("ar".equalsIgnoreCase(iso2)) {
        	direction = "rtl";
        }
        html.append("<html xmlns=\"http://www.w3.org/1999/xhtml\" "
        		+ "lang=\""+iso2.toLowerCase()+"\" "
        				+ "dir=\""+direction+"\">");

        // Tablets get an extra tablet stylesheet; phones instead get an extra stylesheet only
        // below Honeycomb.
        if(isTablet) {
        	html.append("<head>" +
            		"<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">" +
            		"<meta name=\"viewport\" content=\"width=device-width, user-scalable=no\">" +
            		"<link href=\"resources/bam.css\" media=\"screen, projection\" rel=\"stylesheet\" type=\"text/css\">" +
            		"<link href=\"resources/bam-tablet.css\" media=\"screen, projection\" rel=\"stylesheet\" type=\"text/css\">" +
            		"<script src=\"resources/jquery-1.9.1.min.js\" charset=\"UTF-8\"></script>" +
            		"<script src=\"resources/swipe.js\" charset=\"UTF-8\"></script>" +
            		"<script src=\"resources/bam.js\" charset=\"UTF-8\"></script>" +
            		"</head>");        	
        } else {
        	
        	html.append("<head>" +
            		"<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">" +
            		"<meta name=\"viewport\" content=\"width=device-width, user-scalable=no\">" +
            		"<link href=\"resources/bam.css\" media=\"screen, projection\" rel=\"stylesheet\" type=\"text/css\">");

        	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        		html.append("<link href=\"resources/bam.android.css\" media=\"screen, projection\" rel=\"stylesheet\" type=\"text/css\">");
            }
        	html.append("<script src=\"resources/jquery-1.9.1.min.js\" charset=\"UTF-8\"></script>" +
            		"<script src=\"resources/swipe.js\" charset=\"UTF-8\"></script>" +
            		"<script src=\"resources/bam.js\" charset=\"UTF-8\"></script>" +
            		"</head>");
            
        }
        
        // Opens the content and contentBody divs that endDocument closes; the contentBody tag is
        // also the phone insertion point for navigation.
        html.append("<body><div id=\"content\" style=\"font-size: 13px;\"><div id=\"contentBody\">");     
        
        super.startDocument();
    }
    
    
    @Override
    public void endDocument() throws SAXException {
        // Closes the containers opened in startDocument and adds the go-up navigation element.
        html.append("</div></div>" +
        		"<div class=\"navigationGoUp shadow-box\"><div></div></div>" +
        		"</body>" +
        		"</html>");
        	
        contentNav = populateContentNav();
        
        // On tablets the navigation goes right after the last closing h1; if no h1 was written it
        // is left out entirely.
        if(isTablet) {
            int index = html.lastIndexOf("</h1>");
            
            if(index != -1) {
                html.insert(index + "</h1>".length(), contentNav);
            }
            
        } else {
            // On phones the navigation goes at the very start of contentBody, which appears once
            // in the page.
            int index = html.lastIndexOf("<div id=\"contentBody\">");
            
            if(index != -1) {
                html.insert(index + "<div id=\"contentBody\">".length(), contentNav);
            }
        }
        
        super.endDocument();
    }
    
    
    /**
     * Dispatches on the element's local name; each branch writes opening markup or sets state that
     * the matching endElement branch relies on.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        
    	// skip elements inside hidden sections, only tracking section depth
    	if(sectionHide) {
			// While hidden, only nested section starts are counted so endElement can find where
			// hidden mode ends.
			if("section".equals(localName)) {
				++sectiondp;
			}
			
			super.startElement(uri, localName, qName, attributes);
			return;
		} 
    	
        if("section".equals(localName)) {
            // The depth rises before the section's title arrives, so the title's heading level
            // equals the nesting depth.
            ++idx;
            
            BAObject parent = stack.isEmpty() ? null : stack.peek();
            BAObject curr = new BAObject(parent);
            stack.push(curr);
            
        } else if("title".equals(localName)) {
            // Clears text left over from earlier elements so the heading text is only the title's
            // own characters.
            buffer.setLength(0);
            
            BAObject curr = stack.peek();
            curr.id = attributes.getValue("id");
            
            // A level-1 heading stays in the page but is hidden on phones, where the navigation
            // sits at the top instead.
            if(idx == 1 && !isTablet) {
                html.append("<h"+String.valueOf(idx)+" id=\"" +curr.id+ "\" style=\"display:none\">");
            } else {
                html.append("<h"+String.valueOf(idx)+" id=\"" +curr.id+ "\">");
            }
            
        } else if("paragraph".equals(localName)) {
            // Paragraph text is not written until paragraph end, except where a link or inline
            // graphic flushes the text before it.
            inParagraph = true;
            
            // The wrapper opened here is closed at paragraph end under the same condition.
            if(inGraphicWithDesc && !inList) {
                html.append("<div class=\"element-box\"><div class=\"element-box-inner text-container\" style=\"margin-left: 0px;\">");
            }
            
            html.append("<p>");
            
            buffer.setLength(0);
        } else if("link".equals(localName)) {
            
            // Trace for target "docs/other.xml#sec2": anchor "sec2", fl[0] "docs/other", fileN
            // "docs/other.html", t "other.html", fullPath "other.html#sec2". Without a '#' the
            // anchor is empty and fullPath ends in "#".
            String target = attributes.getValue("target");
            
            String links[] = target.split("[#]");
            
            String fN = links[0];
            String anchor = "";
            
            if(links.length == 1) {
            	anchor = "";
            } else {
            	anchor = links[1];
            }
            
            // get file name
            String fl[] = fN.split("[.]");
            String fileN = fl[0] + ".html";
            String r = fileN.replace("xml", "html");
            
            // With no '/' in the path, indexOf gives -1 and the whole name is kept.
            int index = r.indexOf("/")+1;
		
            String t = r.substring(index);
            
            String fullPath = t + "#" + anchor;
            
            // A target naming this same page scrolls in place via scrollToId instead of loading a
            // page.
            if(t.contains(fileName)) {
            	// Inside a paragraph the text read so far is written before the anchor so it keeps
            	// its position; outside one that text is discarded when the buffer is cleared
            	// below.
            	if(inParagraph) {
            		hasLink = true;
                	html.append(buffer.toString() + "<a onclick=\"scrollToId('" + anchor +"'); return false;\" class=\"arrowLink inlineLink\">");
                } else {
                	html.append("<a onclick=\"scrollToId('" + anchor +"'); return false;\" class=\"arrowLink inlineLink\">");
                }
            	
            }			
            else {
            	if(inParagraph) {
            		hasLink = true;
            		html.append(buffer.toString() + "<a href=\"" + fullPath + "\" class=\"arrowLink inlineLink\">");
            	} else {
            		html.append("<a href=\"" + fullPath + "\" class=\"arrowLink inlineLink\">");
            	}
    		
            }
    		
            
            // Clearing here makes the buffer hold only the link text when the link ends.
            buffer.setLength(0);			
            
        } else if("link-extern".equals(localName)) {
            
            String target    = attributes.getValue("target");
            // Flushes preceding text before the external anchor whether or not a paragraph is
            // open.
            html.append(buffer.toString() + "<a href=\"" + target + "\" target=\"_blank\">");
            buffer.setLength(0);
            
        } else if("graphic".equals(localName)) {
            
        	// Reset first so a missing attribute gives 0 rather than the previous graphic's size.
        	width  = 0;
        	height = 0;
            
            if( attributes.getValue("width") != null ) {
                width = Integer.parseInt(attributes.getValue("width"));
            }
                
            if( attributes.getValue("height") != null ) {
            	height = Integer.parseInt(attributes.getValue("height"));
            }
                  
            // Closed again in the graphic end branch under the same condition.
            if(inGraphicWithDesc && !inList) {
            	html.append("<div class=\"element-box\"><div class=\"element-box-inner graphic-container\">");
            }
            
            
            // Opens two frame divs that stay open; hotspot markers are placed inside them and
            // graphic-dynamic end closes them.
            if(inGraphicDynamic) {
            	html.append("<div><div class=\"imageSearch-frame\">");
            	html.append("<img src=\"" + attributes.getValue("src") + "\" width=\"" + width + "\" height=\"" + height + "\" />");
            } else if(isInActionStep) { 
            	html.append("<div class=\"graphic-standard\"><img src=\"" + attributes.getValue("src") + "\" width=\"" + width + "\" height=\"" + height + "\" /></div>");
            } else if (inGraphicCouple) {
            	
            	// Each image of a couple is shown at half size less 20: width 400 becomes 400 *
            	// 0.5 - 20 = 180.0, written as a float.
            	float coupleW = (float)width * 0.5f - 20f;
            	float coupleH = (float)height * 0.5f - 20f;
            	
            	// Goes to the couple buffer, not the page, until graphic-couple ends.
            	couple.append("<img src=\"" + attributes.getValue("src") + "\" width=\"" + coupleW + "\" height=\"" + coupleH + "\" />");	
            } else {
            	html.append("<div class=\"graphic-standard\"><img src=\"" + attributes.getValue("src") + "\" width=\"" + width + "\" height=\"" + height + "\" /></div>");
            }
            
        } else if ("graphic-couple".equals(localName)) {
        	// Starts a fresh couple block; its closing div is added when the couple ends.
        	inGraphicCouple = true;
        	couple.setLength(0);
        	
        	couple.append("<div class=\"graphic-standard\">");
        	
        } else if ("graphic-inline".equals(localName)) {
        	
        	// Inline graphics are shown at half their given size using integer division, so width
        	// 25 becomes 12.
        	int sWidth = 0;
        	int sHeight = 0;
        	
        	String tWidth = attributes.getValue("width");
        	String tHeight = attributes.getValue("height");

            if(tWidth != null) {
            	sWidth = Integer.parseInt(tWidth);
            }
            
            if(tHeight != null) {
            	sHeight = Integer.parseInt(tHeight);
            }
            
    		// Inside an overview the image is framed as a warning and the flag switches the
    		// overview text style.
    		if(inOverview) {
    			hasWarning = true;
        		html.append("<span class=\"image-warning\">" 
	                    	+	"<span class=\"graphic-inline\">" 
	                    	+ 	"<img src=\"" + attributes.getValue("src") + "\" width=\"" + sWidth/2 + "\" height=\"" + sHeight/2 + "\" />"
	                    	+ 	"</span>"
	                    	+	"</span>");     	  	
        	} else {
        		
        		// Flushes the paragraph text read so far before the image so the image sits inline
        		// at the right spot.
        		if(inParagraph) {
        			html.append(buffer.toString() + "<span class=\"graphic-inline\"><img src=\"" + attributes.getValue("src") + "\" width=\"" + sWidth/2 + "\" height=\"" + sHeight/2 + "\" /></span>");
        			buffer.setLength(0);
        		} else {
        			html.append("<span class=\"graphic-inline\"><img src=\"" + attributes.getValue("src") + "\" width=\"" + sWidth/2 + "\" height=\"" + sHeight/2 + "\" /></span>");
        		}

        	}
        		
        	
        } else if ("graphic-with-description".equals(localName)) {
        	
        	inGraphicWithDesc = true;
        	html.append("<div class=\"element-container graphic-with-description\">");
        	
        } else if ("graphic-dynamic".equals(localName)) {
        	
        	// Resets the legend and takes the next hotId, so the first dynamic graphic is
        	// hotSpot1, the second hotSpot2.
        	inGraphicDynamic = true;
        	
        	hot.setLength(0);
        	hot.append("<div class=\"element-container imageSearch-legend\"><div class=\"element-box box-half\"><div class=\"element-box-inner\"><ul>");
        	
        	++hotId;
        	
        	html.append("<div class=\"imageSearch-module graphic-dynamic\" id=\"hotSpot" + String.valueOf(hotId) + "\">");
        	
        } else if ("graphic-dynamic-title".equals(localName)) {

        	// Clears the buffer so the title end writes only the title text.
        	buffer.setLength(0);

        } else if ("hotspot-dynamic".equals(localName)) {
        	
        	// Hotspot coordinates are scaled to the width the image will be displayed at, which is
        	// capped at 625 on tablets and at the screen width in dp minus 20 on phones.
        	float maxWidth;
			if(isTablet) {
				maxWidth = 625f;	
			} else {
				maxWidth = ( ( (float)BAMobile.screenWidthPx / (float)BAMobile.density ) - 20f);
			}
			
			// Depends on width from the preceding graphic element; an image narrower than the cap
			// keeps ratio 1.
			float imageMaxWidth = Math.min(maxWidth, width);
			float imageRatio = imageMaxWidth / width;

			int left = 0;
			int top = 0;
						
            String x = attributes.getValue("x");
            String y = attributes.getValue("y");

            // Tablet example: width 1000 gives ratio 625/1000 = 0.625, so x 200 becomes 200 *
            // 0.625 + 30 = 155.
            if(x!=null) {
            	if(isTablet) {
            		left = (int) ( (float)(Integer.parseInt(x) * imageRatio) + 30f);
            	} else {
            		left = (int) ( (float)(Integer.parseInt(x) * imageRatio) + 6f);
            		
            	}
            }
            
            // Phone example: screen 720 px at density 2 gives a cap of 340; width 680 gives ratio
            // 0.5, so y 100 becomes (100 + 24) * 0.5 = 62.
            if(y!=null) {
            	
            	if(isTablet) {
            		top = (int) ((float)(Integer.parseInt(y) * imageRatio) + 30f);
            	} else {
            		top = (int) ((float)((Integer.parseInt(y) + 24) * imageRatio));
            	}
            	
            }            

            // Clears the buffer so the hotspot end writes only this hotspot's label text.
            buffer.setLength(0);
            
            // foo is the zero-based index passed to selectHotspot, while hotspot after the
            // increment is the one-based number shown; the first hotspot has foo 0 and label 1.
            int foo = hotspot++;
            
            String target = attributes.getValue("target");
            
            if (target != null) {
            	// For example "docs/page.xml#step3" becomes "page.html#step3".
            	currentHotTarget = getFileNameWithAnchor(target);
            } else {
            	currentHotTarget = "";
            }

            // The marker div opened here is closed by the hotspot end branch after its hidden
            // label.
            html.append("<div class=\"mapItem labelPositioned\" style=\"top: " + top + "px; left: " + left + "px;\">");
            
            html.append("<a onclick=\"selectHotspot('hotSpot" + String.valueOf(hotId) + "', " + String.valueOf(foo) + ", '" + currentHotTarget + "');\" class=\"listnumber-icon\">");
            // Only the first hotspot of each graphic starts highlighted, both on the image and in
            // the legend.
            if (foo == 0) {
                html.append("<div class=\"imageSearch-stepNumberRound stepNumberRoundSelected\"><span class=\"imageSearch-stepNumberRoundValue\">" + String.valueOf(hotspot) + "</span></div></a>");
            } else {
                html.append("<div class=\"imageSearch-stepNumberRound\"><span class=\"imageSearch-stepNumberRoundValue\">" + String.valueOf(hotspot) + "</span></div></a>");
            }

            
            if(foo == 0) {
            	hot.append("<li action=\"selectHotspot('hotSpot" + String.valueOf(hotId)+ "', " +String.valueOf(foo)+ ", '" + currentHotTarget + "');\" class=\"selected\">");
            } else {
            	hot.append("<li action=\"selectHotspot('hotSpot" + String.valueOf(hotId)+ "', " +String.valueOf(foo)+ ", '" + currentHotTarget + "');\" class=\"\">");
            	
            }
            
            // The legend item opened here is finished with the label and closed in the hotspot end
            // branch.
            hot.append("<div class=\"imageSearch-stepNumber\"><span class=\"imageSearch-stepNumberValue\">" + String.valueOf(hotspot) +"<span></span></span></div>");

        } else if ("list".equals(localName)) {
        	inList = true;
        	
        	// The wrapper opened here is closed at list end, where inGraphicWithDesc is checked
        	// again.
        	if(inGraphicWithDesc) {
        		html.append("<div class=\"element-box\"><div class=\"element-box-inner text-container\" style=\"margin-left: 0px;\">");
        	}
        	html.append("<ul class=\"list\">");
        	
        } else if ("item".equals(localName)) {
        	html.append("<li>");
        	
        } else if ("action".equals(localName)) {
        	
        	html.append("<ol class=\"action-list\">");
        } else if ("action-step".equals(localName)) {
        	isInActionStep = true;
        	
        	// The step number resets when the enclosing action ends, so each action list starts at
        	// 1.
        	++steps;
        	html.append("<li><div class=\"listItem\">" +String.valueOf(steps)+ ".</div><div class=\"listContent\" >");
        	    
        } else if ("table".equals(localName)) {
            
            String tabstyle = attributes.getValue("tabstyle");
            
            // A missing tabstyle attribute gets the plain table markup.
            if("no_lines".equals(tabstyle) || "no_lines_width".equals(tabstyle)) {
            	html.append("<table class=\"table-hide-lines\">");
            } else {
            	html.append("<table>");
            }
            
        } else if ("tgroup".equals(localName)) {
            
        	// The colgroup opened here stays open until thead ends.
        	html.append("<colgroup>");
        	// cols must be present and numeric, since parseInt is called on it directly.
        	tgroup_cols =  Integer.parseInt(attributes.getValue("cols"));
        	
        } else if ("colspec".equals(localName)) {
            // Relative widths become percentages, so colwidth "30*" becomes "30%".
            html.append("<col width=\"" + attributes.getValue("colwidth").replace("*", "%") + "\" />");
        
        } else if ("thead".equals(localName)) {
        	inThead = true;
        	html.append("<thead>");
            
        } else if ("row".equals(localName)) {
        	
        	String rowsep = attributes.getValue("rowsep");
        	
        	// A rowsep of "0" hides the row's bottom line; any other value or none draws it.
        	if("0".equals(rowsep)) {
        		html.append("<tr class=\"hide-bottom-line\">");
        	} else {
        		html.append("<tr>");
        	}
            

        } else if ("entry".equals(localName)) {
        	
       
        	// Spanned entries get colspan 1 + end - start: namest "col2" and nameend "col4" give
        	// 3.
        	int colspan = 1;
            String namest = attributes.getValue("namest");
            
            String nameend =  attributes.getValue("nameend");
            
            if(namest!=null && nameend!=null) {
            	
            	// A nameend containing COLSPEC spans to the last column: with 5 columns and namest
            	// "col3" the span is 3.
            	if(nameend.indexOf("COLSPEC") != -1) {
            		nameend = "col" + tgroup_cols;
            	}
            	
            	// Both names must start with a three-character prefix followed by a number, since
            	// the prefix is cut off and the rest parsed.
            	int start = Integer.parseInt(namest.substring("col".length()));
            	int end = Integer.parseInt(nameend.substring("col".length()));
            	
            	int diff = end - start;
            	
            	colspan += diff;
            	
            }
            
            
            if (inThead) {
                html.append("<th colspan=\"" + colspan + "\">");
            } else {
                html.append("<td colspan=\"" + colspan + "\">");
            }
        } else if ("slide-show".equals(localName)) {
        	
        	// Starts fresh navigation text for this show; the increment below makes its ids
        	// unique.
        	text.setLength(0);
        	
        	++id;
        	
        	// The step indicator starts at 1; the transition script updates it as slides change.
        	html.append("<div class=\"slideshow\"><div class=\"slideshow-content shadow-box\"><div class=\"swipe" + String.valueOf(id) + "StepIndicator stepIndicator\"><span class=\"stepNumberValue\">1</span></div>");
        	html.append("<div id=\"swipe"+String.valueOf(id)+"\" class=\"swipe\" style=\"visibility: visible;\"><div class=\"swipe-wrap\">");

        } else if ("slide-step".equals(localName)) {      	
        	// slides is incremented first, so the first step has index 0, bullet 1 and the
        	// selected style.
        	html.append("<div>");
        	slides++;
        	int bullet = slides + 1;
        	
        	// Each navigation line jumps to its slide with a 500 ms animation; the line is
        	// finished at slide-step end.
        	text.append("<div class=\"slideStepLine\"><a class=\"slideRef\" onclick=\"window.swipe" +String.valueOf(id)+ ".slide("+String.valueOf(slides)+", 500); return false;\">");
        	
        	if(bullet > 1) {
        		text.append("<div class=\"swipe" + String.valueOf(id) + "Step stepNumber stepNumber\"><span class=\"stepNumberValue\">" + String.valueOf(bullet) + "<span></span></span></div><span class=\"stepText\">");
        	} else {
        		text.append("<div class=\"swipe" + String.valueOf(id) + "Step stepNumber stepNumberSelected\"><span class=\"stepNumberValue\">" + String.valueOf(bullet) + "<span></span></span></div><span class=\"stepText\">");
        	}
        	
        } else if ("text".equals(localName)) {
        	// Clears the buffer so the text end adds only this element's text to the slide
        	// navigation.
        	buffer.setLength(0);
        } else if ("explanation".equals(localName)) {
        	html.append("<div class=\"element-container explanation-container\"><div class=\"element-box explanation-box\"><div class=\"element-box-inner explanation-box-inner\">");
        } else if ("overview".equals(localName)) {
        	// hasOverview stays set past the overview so the following background starts hidden.
        	inOverview = true;
        	hasOverview = true;
        	html.append("<div class=\"explanation-overview-link\"><a onclick=\"expandExplanation(this)\" class=\"explanation-overview overview-text\">");
        	html.append("<span class=\"explanation-up\"><img src=\"resources/explanationUp.png\" width=\"24\" height=\"24\" /></span>");
        } else if ("overview-text".equals(localName)) {
            buffer.setLength(0);
            
        } else if ("background".equals(localName)) {
        	inBackground = true;
        	// With an overview the background starts hidden behind the overview link; without one
        	// it is shown at once.
        	if(hasOverview) {
        		html.append("<div class=\"explanation-background-shadow\" style=\"display: none;\"><div class=\"explanation-background-inner explanation-with-warning\"><div class=\"background-content\">");
        	} else {
        		html.append("<div class=\"explanation-background\" style=\"display: block;\"><div class=\"explanation-background-inner explanation-with-warning\"><div class=\"background-content\">");
        	}
        	
        } else if ("warning".equals(localName)) {
        	inWarning = true;
        } else if ("animation".equals(localName)) {
        	
        	// Removing "amp;" turns "&amp;" into "&", so "x?id=5&amp;spaceID=9" yields id "5" and
        	// spaceID "9".
        	String animSrc = attributes.getValue("anim-src");
        	String url = animSrc.replace("amp;", "");
        	// This local id hides the slide-show counter field only inside this branch.
        	String id = null;
        	String spaceID = null;
        	
        	try {
	        	List<NameValuePair> params = URLEncodedUtils.parse(new URI(url), "UTF-8");
	        	
	        	for (NameValuePair p : params) {
	        		if(p.getName().equals("id")) {
	        			id = p.getValue();
	        		} else if(p.getName().equals("spaceID")) {
	        			spaceID = p.getValue();
	        		}
	        	}
	        	
        	} catch (URISyntaxException e) {
        		Log.d("URISyntaxException", e.getMessage());
        	}	
        	
        	html.append("<div class=\"animation\"><a href=\"animation://" + id +"|"+ spaceID + "\"><img src=\"resources/animationPosterImage.jpg\" /></a>");
        	
        	// The first animation inside a hidden background makes that background visible and
        	// marks the overview link for removal at explanation end.
        	if(inBackground&&hasOverview&&expanded==false) {
            	
            	// lastIndexOf finds the most recent hidden background opening, which is the one
            	// still open.
            	int start = html.lastIndexOf("<div class=\"explanation-background-shadow\" style=\"display: none;\"><div class=\"explanation-background-inner explanation-with-warning\"><div class=\"background-content\">");
            	
            	int end = start + ("<div class=\"explanation-background-shadow\" style=\"display: none;\"><div class=\"explanation-background-inner explanation-with-warning\"><div class=\"background-content\">").length();
            	          	
            	html.replace(start, end, "<div class=\"explanation-background\" style=\"display: block;\"><div class=\"explanation-background-inner explanation-with-warning\"><div class=\"background-content\">");
            	
            	expanded = true;
            	hasAnimation = true;
            }
        	
        } else if ("animation-title".equals(localName)) {
        	buffer.setLength(0);
        } else if ("note".equals(localName)) {
        	// The note-body and note divs opened here are closed in the note end branch.
        	html.append("<div class=\"note\"><div class=\"note-head\"><a onclick=\"expandNote(this, true)\" class=\"overview-text\"><span><img src=\"resources/note.png\" width=\"24\" height=\"24\" /></span></a></div>"
        			+ "<div class=\"note-body shadow-box\" style=\"display: none;\">"
        			+	"<div class=\"note-body-content\">");
        }
        
        // Forwarded to DefaultHandler after any branch, including elements with no branch here.
        super.startElement(uri, localName, qName, attributes);
    }
    
    /**
     * Closes what the matching startElement branch opened and flushes buffered text where the
     * element carries text.
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
    	
    	// leave hidden mode once all nested hidden sections are closed
    	if(sectionHide) {
    		// When the depth is 0, hidden mode ends and this same end event falls through to be
    		// handled normally below.
    		if(sectiondp > 0) {
    			// nested hidden sections are still open
    			if ("section".equals(localName)) {
                    --sectiondp;
    			}
    			
    			super.endElement(uri, localName, qName);
    			return;
    		} else {
    			sectionHide = false;
    		}
    	}
    	
        if("section".equals(localName)) {
            // Depth returns to 0 after a top-level section, so two top-level sections in a row both use h1.
            if(idx > 0){
                // The guard keeps the depth from going below 0 on an unmatched section end.
                --idx;
            }
            
            // A section with no enclosing section becomes top-level; otherwise it is attached to
            // its parent, building the tree used for navigation.
            BAObject currentSection = stack.pop();
              
            if(stack.isEmpty()) {
                sections.add(currentSection);
                
                if(fileName.contains("_ar_")) {
                	Log.d("sections:", currentSection.title);
                	
                }
            } else {
                BAObject parent = stack.peek();
                parent.sections.add(currentSection);
            }
            
        } else if("title".equals(localName)) {
            // Uses the same idx as the title start, since no section opens or closes between title
            // start and end.
            html.append(buffer.toString() + "</h" + String.valueOf(idx) + ">");
            
            // Level-2 headings get a hidden bookmark popup whose text comes from the string
            // resources.
            if(idx == 2) {
                html.append("<div class=\"bookmarkHidden shadow-box\"><div id=\"text\">" +context.getString(R.string.popup_bookmark_set)+ "</div><div id=\"spliter\"></div><div id=\"icon\"></div></div>");
            }
            
            
            BAObject curr = stack.peek();
            // Saved untrimmed; populateContentNav trims it when building links.
            curr.title = buffer.toString();
            
        } else if("paragraph".equals(localName)) {
            inParagraph = false;
            
            String p = buffer.toString();
            
            // After a link the buffer holds only the text after the last link; it is trimmed and
            // given one leading space unless it starts with '.' or ',', so " and more. " becomes "
            // and more." and ", then" stays as is.
            if(hasLink) {
            	
            	String trim = p.trim();
            	
            	String par;
            	
            	if(!trim.isEmpty()) {

                	char f = trim.charAt(0);
                	
                	// add a space before the text unless it starts with . or ,
                	if(f != ".".charAt(0) && f != ",".charAt(0)) {
                		par = " " + trim;
                	} else {
                		par = trim;
                	}
                	
            	} else {
            		
            		par = trim;
            	}
            	
            	
            	html.append( par + "</p>");
            	hasLink = false;
            } else {
            	html.append(p + "</p>");
            }
            
             // Closes the wrapper from paragraph start, assuming the flags did not change in
             // between.
             if(inGraphicWithDesc && !inList) {
            	html.append("</div></div>");
            }
            
        } else if ("graphic".equals(localName)) {
        	
            if(inGraphicWithDesc && !inList) {
            	html.append("</div></div>");
            }
            
        } else if ("graphic-couple".equals(localName)) {
        	
        	// Closes the couple block and writes both images to the page at once.
        	couple.append("</div>");      
        	html.append(couple.toString());
        	inGraphicCouple = false;
        
        } else if("graphic-with-description".equals(localName)) {
        	inGraphicWithDesc = false;
        	html.append("</div>");
        	
        } else if("legend-dynamic".equals(localName)) {
        	// Resets numbering for the next dynamic graphic and closes the legend list and its
        	// boxes.
        	hotspot = 0;
        	hot.append("</ul></div></div></div>");
        	
        } else if("graphic-dynamic".equals(localName)) {
        	
        	// Closes the image frame's inner div, adds the legend, then closes the remaining frame
        	// and module divs.
        	inGraphicDynamic = false;
        	
        	html.append("</div>");
        	html.append(hot.toString());
        	html.append("</div></div>");
        	
        } else if("graphic-dynamic-title".equals(localName)) {
        	
        	html.append("<p>" + buffer.toString() + "</p>");
        	
        } else if ("link".equals(localName)) {
            
            // The buffer holds only the link text because link start cleared it.
            html.append(buffer.toString() + "</a>");
            buffer.setLength(0);
            
        } else if ("link-extern".equals(localName)) {
            
            html.append(buffer.toString() + "</a>");
            buffer.setLength(0);
            
        } else if ("hotspot-dynamic".equals(localName)) {

        	// The label is written twice: hidden inside the image marker and visible in the
        	// legend.
        	html.append("<span class=\"listitem hidden\" style=\"left: -1px; right: auto; top: -1px; bottom: auto; padding-left: 25px; padding-right: 10px;\">" + buffer.toString() + "</span>");
            html.append("</div>");
            
            // The legend arrow is shown only when the hotspot links to a page.
            if (currentHotTarget.equals("")) {
            	hot.append("<span class=\"listitem\">" + buffer.toString() + "</span><span class=\"listArrow\" style=\"display:none\"></span></li>");
            } else {
            	hot.append("<span class=\"listitem\">" + buffer.toString() + "</span><span class=\"listArrow\" style=\"\"></span></li>");
            }
            
            
        } else if ("list".equals(localName)) {
        	inList = false;
        	
        	html.append("</ul>");
        	
        	// Closes the wrapper opened at list start when inside a graphic with description.
        	if(inGraphicWithDesc) {
        		html.append("</div></div>");
        	}
        	
        } else if ("item".equals(localName)) {
        	
        	html.append("</li>");
        	
        } else if ("action".equals(localName)) {
        	// Resets step numbering so the next action starts at 1.
        	steps = 0;
        	html.append("</ol>");
        	
        } else if ("action-step".equals(localName)) {
        	
        	html.append(graph.toString() + "</div></li>");
        	graph.setLength(0);
        	isInActionStep = false;
        	
        } else if ("table".equals(localName)) {
            
            html.append("</table>");
            
        } else if ("thead".equals(localName)) {
            // Closes the colgroup opened at tgroup start along with the head.
            inThead = false;
            
            html.append("</colgroup>");
            html.append("</thead>");
            
        } else if ("row".equals(localName)) {
            html.append("</tr>");
            
        } else if ("slide-show".equals(localName)) {

        	// Resets the slide index so the next show's first step is index 0 again.
        	slides = -1;
        	
        	// The left button starts disabled because the show opens on the first slide.
        	html.append("</div></div>" + 
				"<button id=\"swipe"+String.valueOf(id)+"LeftButton\" class=\"leftButtonDisabled\" onclick=\"swipe" +String.valueOf(id)+ ".prev()\"></button>");
        	
        	html.append("<button id=\"swipe"+String.valueOf(id)+"RightButton\" class=\"rightButton\" onclick=\"swipe" +String.valueOf(id)+ ".next()\"></button>" +
    		"</div></div>");

        	html.append("<div id=\"slidesteps\">");
        	
	        html.append(text.toString()+"</div>");

	            html.append("<script> var elem = document.getElementById('swipe" +String.valueOf(id)+ "');");
	        	// Creates a non-continuous Swipe for this show; after each transition it updates
	        	// the indicator, highlights the matching step, disables the left button on the
	        	// first slide and the right button on the last, and finally sets display:block on
	        	// the element three levels above the swipe container.
	        	html.append("window.swipe" +String.valueOf(id)+ " = Swipe(elem, {continuous: false, transitionEnd: function(index, element) {" +
	            		"$('.swipe" + String.valueOf(id) + "StepIndicator .stepNumberValue').text(index+1); " +
	            		"$('.swipe" +String.valueOf(id)+ "Step').each(function(indexStep, el){ " +
	            		"className = 'swipe"+String.valueOf(id)+"Step stepNumber'; if(indexStep == index){ className = className + ' stepNumberSelected'; } $(el).attr('class', className); }); " +
	            		"if(index == 0) " +
	            		"	{$('#swipe" +String.valueOf(id)+ "LeftButton').attr('class', 'leftButtonDisabled'); " +
	            		"	$('#swipe" +String.valueOf(id)+ "RightButton').attr('class', 'rightButton'); " +
	            		"	} else if(index == $('.swipe" +String.valueOf(id)+ "Step').length - 1)" +
	            		"{$('#swipe" +String.valueOf(id)+ "LeftButton').attr('class', 'leftButton');" +
	            		"$('#swipe" +String.valueOf(id)+ "RightButton').attr('class', 'rightButtonDisabled');" +
	            		"} else { $('#swipe" +String.valueOf(id)+ "LeftButton').attr('class', 'leftButton');" +
	            		"$('#swipe" +String.valueOf(id)+ "RightButton').attr('class', 'rightButton'); }}}); " +
	            		"$('#swipe" +String.valueOf(id)+ "').parent().parent().parent().attr('style', 'display:block')</script>");
        	
        } else if ("slide-step".equals(localName)) {
        	html.append("</div>");
        	text.append("</span></a></div>");
        } else if ("text".equals(localName)) {
        	// Slide text goes to the navigation buffer, not the page, so it appears under the
        	// slides.
        	text.append("<p>" + buffer.toString() + "</p>");
        } else if ("explanation".equals(localName)) {
        	// Clears hasOverview so a background in a later explanation starts visible unless that
        	// explanation has its own overview.
        	hasOverview = false;
        	html.append("</div></div></div>");
        	
        	if(hasAnimation) {
        		
        		// Deletes everything from the overview link up to the visible background, leaving
        		// the animation's background as the explanation's content.
        		int start = html.lastIndexOf("<div class=\"explanation-overview-link\">");
        		int end = html.lastIndexOf("<div class=\"explanation-background\"");
        		html.replace(start, end, "");
        		
            	hasAnimation = false;
            }
        	
        } else if("overview".equals(localName)) {
        	inOverview = false;
        	hasWarning = false;
        	html.append("</a></div>");
        } else if ("overview-text".equals(localName)) {
        	
        	// hasWarning is still set here when an inline graphic preceded the text in the
        	// overview.
        	if(hasWarning) {
        		html.append("<span class=\"text textWithWarning\"><p>" +buffer.toString()+ "</p></span>");
        	} else {
        		html.append("<span class=\"text\"><p>" +buffer.toString()+ "</p></span>");
        	}
        	
        } else if ("background".equals(localName)) {
        	inBackground = false;
        	// Resets expanded so the next background can be swapped to visible again.
        	expanded = false;
        	html.append("</div></div></div>");
        } else if ("warning".equals(localName)) {
        	inWarning = false;
        	numParagraphs = 0;
        } else if ("animation".equals(localName)) {
        	html.append("</div>"); 
        } else if ("animation-title".equals(localName)) {
        	html.append("<p>" + buffer.toString() + "</p>");
        } else if("note".equals(localName)) {
        	// Adds a close control and closes the note-body-content, note-body and note divs.
        	html.append("</div>" + 
		        	"<div class=\"note-body-close\"><a onclick=\"expandNote(this,false)\"><span><img src=\"resources/close.png\" width=\"24\" height=\"24\" /></span></a></div>" +
		        		"</div>"
		        	+	
		        	"</div></div>");
        }
        
        super.endElement(uri, localName, qName);
    }
    
    
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may deliver one text run in several calls, so text is appended rather than replaced.
        buffer.append(ch, start, length);
        
        super.characters(ch, start, length);
    }
    
    
    /**
     * The page is complete only after endDocument, which adds the closing tags and navigation.
     */
    public String getHTML() {
        return html.toString();
    }
    
    
    /**
     * With exactly one top-level section its child sections are listed; otherwise every top-level
     * section is listed, and with none the list is empty. Each listed title must be set, since it
     * is trimmed.
     */
    private String populateContentNav() {
    	StringBuffer contentNav = new StringBuffer();
        BAObject tmp;
        
        contentNav.append("<div id=\"anchors\"><ul>");
        
        if(sections.size() == 1) {
            for(int i = 0; i < sections.get(0).sections.size(); i++) {
                tmp = sections.get(0).sections.get(i);
                
                if(tmp!=null) {
                	contentNav.append("<li><a onclick=\"scrollToId('" + tmp.id + "'); return false;\">" + tmp.title.trim() + "</a></li>");	
                }
            }
        } else {
            for(int i = 0; i < sections.size(); i++) {
                tmp = sections.get(i);                
                contentNav.append("<li><a onclick=\"scrollToId('" + tmp.id + "'); return false;\">" + tmp.title.trim() + "</a></li>");
            }	
        }
        
        contentNav.append("</ul></div>");
        
        return contentNav.toString();
    }
    
    /**
     * Returns the text between the first '/' and the first '.', so "docs/page.xml" gives "page";
     * with no '/' it starts at index 0, and the first '.' must come after the first '/'.
     */
    public String getTargetFileName(String target) {
    	
		
		String tar = target;
		
		int start = tar.indexOf("/") + 1;
		int end = tar.indexOf(".");
	
		String str = tar.substring(start, end);
		
		return str;
    }
    
    /**
     * The anchor keeps its '#': "docs/page.xml#step3" gives "page.html#step3", and "docs/page.xml"
     * gives "page.html".
     */
    public String getFileNameWithAnchor(String target) {
    	
    	String result;
    	
    	if (target.contains("#")) {
    		String str = getTargetFileName(target) + ".html";

    		int start = target.indexOf("#");
    		String anchor = target.substring(start);

    		result = str + anchor;

    	} else {
    		result = getTargetFileName(target) + ".html";
    	}

    	return result;
    }
}
