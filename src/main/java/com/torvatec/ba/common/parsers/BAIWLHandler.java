/*
 * SAX handler that turns a sectioned XML document into a single HTML page string and a tree of
 * BAObject sections. startDocument writes the page head, chosen by text direction, tablet mode and
 * API level. Element callbacks then write headings, paragraphs, links and expandable graphic
 * tables as they arrive, and endDocument closes the page and inserts a navigation list built from
 * the section tree. The page buffers are never cleared, so use one handler per document and call
 * getHTML only after parsing completes.
 */
package com.torvatec.ba.common.parsers;

import android.content.Context;
import android.os.Build;

import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.models.BAObject;
import com.torvatec.ba.common.models.BAObjectParagraph;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BAIWLHandler extends DefaultHandler {

	/**
	 * Open sections, innermost on top; sections holds only the outermost ones, and nested ones are
	 * attached to their parent's sections list.
	 */
	private Stack<BAObject> stack;
	private List<BAObject> sections;
	private StringBuffer buffer = new StringBuffer(256);

	private String fileName;
	private StringBuffer html = new StringBuffer(1024);
	/**
	 * img and par collect the image and paragraph markup of the current graphic-with-description;
	 * div collects its finished rows until the section ends.
	 */
	private StringBuffer img = new StringBuffer(124);
	private StringBuffer par = new StringBuffer(256);
	private StringBuffer div = new StringBuffer(256);
	private Context context;
	private String contentNav;
	private boolean isTablet = false;
	private boolean inGraphicDesc = false;
	/**
	 * idx is the section nesting depth (1 for top level) and sets the heading level; graphs and
	 * gwd count graphics and graphic-with-description elements in the current section.
	 */
	private int idx = 0;
	private int graphs = 0;
	private int gwd = 0;
	private BADataHelper helper = BADataHelper.getInstance();
	
	

	public BAIWLHandler(String fileName, Context context) {
		super();
		this.fileName = fileName;
		this.context = context;
		this.isTablet = helper.isTablet(context);
	}

	@Override
	public void startDocument() throws SAXException {

		this.sections = new ArrayList<BAObject>();
		this.stack = new Stack<BAObject>();
		fileName = fileName.replace(".xml", ".html");
				
		Locale device = Locale.getDefault();  
		String iso2 = device.getLanguage();
		String dir;
		// An Arabic device language switches the page to right-to-left.
		if("ar".equalsIgnoreCase(iso2)){
			dir = "rtl";
		}else{
			dir = "ltr";
		}
		
		html.append("<html xmlns=\"http://www.w3.org/1999/xhtml\" lang=\"" + iso2.toLowerCase() + "\" dir=\"" + dir + "\">");
		if(isTablet){
			html.append("<head>" +
					"<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">" +
					"<meta name=\"viewport\" content=\"width=device-width, user-scalable=no\">" +
					"<link href=\"resources/bam.css\" media=\"screen, projection\" rel=\"stylesheet\" type=\"text/css\">" +
					"<link href=\"resources/bam-tablet.css\" media=\"screen, projection\" rel=\"stylesheet\" type=\"text/css\">" +	
					"<script src=\"resources/jquery-1.9.1.min.js\" charset=\"UTF-8\"></script>" +
					"<script src=\"resources/swipe.js\" charset=\"UTF-8\"></script>" +
					"<script src=\"resources/bam.js\" charset=\"UTF-8\"></script>" +
				"</head>");
		}else{
			html.append("<head>" +
					"<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">" +
					"<meta name=\"viewport\" content=\"width=device-width, user-scalable=no\">" +
					"<link href=\"resources/bam.css\" media=\"screen, projection\" rel=\"stylesheet\" type=\"text/css\">");
					
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
						html.append("<link href=\"resources/bam.android.css\" media=\"screen, projection\" rel=\"stylesheet\" type=\"text/css\">");
					}
					
			html.append("<script src=\"resources/jquery-1.9.1.min.js\" charset=\"UTF-8\"></script>" +
					"<script src=\"resources/swipe.js\" charset=\"UTF-8\"></script>" +
					"<script src=\"resources/bam.js\" charset=\"UTF-8\"></script>" +
					"</head>");
		}
		
		// On phones, endDocument inserts the navigation right after this contentBody opening, so
		// this markup must stay unchanged.
		html.append("<body><div id=\"content\" style=\"font-size: 13px;\"><div id=\"contentBody\">");
		
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		BAObject object;
		BAObject curr;
		// Each section raises the depth and is pushed with the enclosing section, if any, as its
		// parent.
		if ("section".equals(localName)) {
			idx++;
			if(idx > 2){
				
			}
			object = stack.isEmpty() ? null : stack.peek();
			curr = new BAObject(object);			
			stack.push(curr);
			
		} else if("title".equals(localName)){
			buffer.setLength(0);
			curr = stack.peek();
			curr.id = attributes.getValue("id");
			// Level-1 headings are hidden on phones. From depth 3 on no heading tag is opened, and
			// endElement skips the closing tag to match.
			if(idx == 1){
				String s = isTablet ? "" : " style=\"display: none;\"";
				html.append("<h" + String.valueOf(idx) + " id=\"" + curr.id + "\"" + s + ">");
			}else if(idx == 2){
				html.append("<h" + String.valueOf(idx) + " id=\"" + curr.id + "\">");
			}
		}else if("link".equals(localName)){
			// Paragraph text seen so far is flushed before the anchor and the buffer is cleared,
			// so the paragraph's end writes only the text after the link. Example: target
			// "xml/abc.xml" becomes href "abc.html"; replaceFirst takes a regex, so its "."
			// matches any character.
			String target = attributes.getValue("target");
			int start = target.indexOf("/") + 1;
			String result = target.substring(start).replaceFirst(".xml", ".html");
			if(inGraphicDesc){
				par.append(buffer.toString() + "<a href=\"" + result + "\">");
			}else{
				html.append(buffer.toString() + "<a href=\"" + result + "\">");
			}
			buffer.setLength(0);
		}else if("graphic".equals(localName)){
			curr = stack.peek();
			curr.graphic.src = attributes.getValue("src");
			graphs++;
			// The first graphic, inside the section's first graphic-with-description, becomes the
			// clickable header row and closes the header table; every other graphic goes to img
			// for a detail row.
			if(graphs == 1 && gwd == 1){
				html.append("<td><img src=\"" + attributes.getValue("src") + "\" height=\"40\" width=\"40\" /></td>");
				html.append("<td><span class=\"title\">" + curr.title + "</td>");
				html.append("<td><img src=\"resources/explanationUp.png\" ></td></tr></thead></table>");
			}else{
				img.append("<img src=\"" + attributes.getValue("src") + "\" height=\"40\" width=\"40\" />");
			}
		}else if("paragraph".equals(localName)){
			buffer.setLength(0);
			// Outside a graphic-with-description, a paragraph is written only while its section
			// has no graphic yet; other paragraphs are kept only in the BAObject.
			if(inGraphicDesc){
				par.append("<p>");
			}else if(stack.peek().graphic.src == null){
				html.append("<p>");
			}
		}else if("graphic-with-description".equals(localName)){
			inGraphicDesc = true;
			gwd++;
			// Only the first graphic-with-description in a section opens the table whose header
			// row calls expandWarnAndControlExplanation.
			if(gwd == 1){
				html.append("<table class=\"iwl-table\" colspan=\"0\"><thead><tr onclick=\"expandWarnAndControlExplanation(this);\">");
			}
			div.append("<tr>");
		}

		super.startElement(uri, localName, qName, attributes);
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
			
		BAObject currentSection;
		BAObject parent;
		BAObject curr;
		if("section".equals(localName)){
			
			currentSection = stack.pop();
			// A section that had a graphic gets a hidden detail table holding the rows collected
			// in div.
			if(currentSection.graphic.src != null){
				html.append("<div class=\"content-exp\" style=\"display: none;\"><table class=\"iwl-table iwl-subtable\" colspan=\"0\">");
				html.append("<tbody>" + div.toString() + "</tbody></table></div>");
				div.setLength(0);
			}
			
			// idx never drops below 0.
			if(idx > 0){
				idx--;
			}
			
			if(stack.isEmpty()){
				sections.add(currentSection);
			}else{
				parent = stack.peek();
				parent.sections.add(currentSection);
			}
			// The counters reset at every section end, nested ones included, so the next
			// graphic-with-description starts a new header table.
			graphs = 0;
			gwd = 0;
			
		}else if("title".equals(localName)){
			// Headings close only at depth 1 or 2, matching where startElement opened them; depth
			// 2 also gets a hidden bookmark popup with localized text.
			boolean bookmark = (idx > 2) ? false : true;
			if(bookmark){
				html.append(buffer.toString() + "</h" + String.valueOf(idx) + ">");
				if(idx == 2){
					html.append("<div class=\"bookmarkHidden shadow-box\"><div id=\"text\">" + context.getString(R.string.popup_bookmark_set) + "</div><div id=\"spliter\"></div><div id=\"icon\"></div></div>");
				}
			}
			curr = stack.peek();			
			curr.title = buffer.toString();
			buffer.setLength(0);
			
		}else if("paragraph".equals(localName)){
			curr = stack.peek();	
			BAObjectParagraph p = new BAObjectParagraph();
			// The BAObject keeps the untrimmed text after the last link, while the HTML gets it
			// trimmed.
			String text = buffer.toString();
			p.text = text;
			curr.paragraphs.add(p);
			
			if(inGraphicDesc){
				par.append(text.trim() + "</p>");
			}else if(curr.graphic.src == null){
				html.append(text.trim() + "</p>");
			}
			buffer.setLength(0);
		}else if("graphic-with-description".equals(localName)){
			inGraphicDesc = false;
			// Each graphic-with-description becomes one detail row: an image cell, a paragraph
			// cell and an empty cell.
			div.append("<td>" + img.toString() + "</td><td>" + par.toString() + "</td><td></td></tr>");
			img.setLength(0);
			par.setLength(0);
		}else if("link".equals(localName)){
			curr = stack.peek();
			// Stores the link's text content, not its target attribute; a later link in the same
			// section overwrites it.
			curr.target = buffer.toString();
			if(inGraphicDesc){
				par.append(buffer.toString() + "</a>");
			}else{
				html.append(buffer.toString() + "</a>");
			}
			
			buffer.setLength(0);
		}
		
		super.endElement(uri, localName, qName);
	}
	
	@Override
	public void endDocument() throws SAXException {
		
		html.append("</div></div><div class=\"navigationGoUp shadow-box\"><div></div></div></body></html>");
		
		contentNav = populateContentNav();
		
		// The navigation goes after the last h1 on tablets and at the start of contentBody on
		// phones; if that marker is missing, no navigation is inserted.
		if(isTablet){
			int index = html.lastIndexOf("</h1>");
			if (index != -1) {
				html.insert(index + "</h1>".length(), contentNav);
			}
		}else{
			int index = html.lastIndexOf("<div id=\"contentBody\">");
			if (index != -1) {
				html.insert(index + "<div id=\"contentBody\">".length(), contentNav);
			}
		}
		
		super.endDocument();
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		buffer.append(ch, start, length);
		super.characters(ch, start, length);
	}
	
	/**
	 * Returns the page built so far, which is complete only after endDocument.
	 */
	public String getHTML(){
		return html.toString();
	}
	
	private String populateContentNav(){
		
		StringBuffer contentNav = new StringBuffer();
		BAObject tmp;
		
		contentNav.append("<div id=\"anchors\"><ul>");
		
		// With exactly one top-level section, its child sections are listed; otherwise the
		// top-level sections are listed, and with none the list stays empty. Example: one root
		// with three children gives three links.
		if(sections.size() == 1){
			for(int i = 0; i < sections.get(0).sections.size(); i++){
				tmp = sections.get(0).sections.get(i);
				if(tmp != null){
					contentNav.append("<li><a onclick=\"scrollToId('" + tmp.id + "'); return false;\">" + tmp.title.trim() + "</a></li>");
				}
			}
		}else{
			for(int i = 0; i < sections.size(); i++){
				tmp = sections.get(i);
				contentNav.append("<li><a onclick=\"scrollToId('" + tmp.id + "'); return false;\">" + tmp.title.trim() + "</a></li>");
			}
		}
		
		contentNav.append("</ul></div>");
		
		return contentNav.toString();
	}

}
