/*
 * SAX handler that reads a configuration document of paths and publishes them through static
 * fields shared by the whole process. TOC, index and map paths are set as soon as their elements
 * start. Entry-marker paths are collected and, when the document ends, each is assigned to the
 * static field matching its id. Because the fields are static, values from an earlier parse remain
 * unless a new document supplies them again, and each field is null until some parsed document has
 * set it.
 */
package com.torvatec.ba.common.parsers;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BAConfigHandler extends DefaultHandler {
	
	public static BAPath TOCMAIN;
	public static BAPath DISCLAIMER;
	public static BAPath HOMEPAGE;
	public static BAPath TITLE_PAGE_ONLINE;
	public static BAPath ANIMATIONS;
	public static BAPath QUICKLINKS;
	public static BAPath INDEX;
	public static BAPath FAQ;
	public static BAPath AOG;
	public static BAPath SMS;
	public static BAPath MAP;
	public static BAPath GFX_INDEX;
	public static BAPath IWL;
	public static BAPath BMK;
	public static BAPath EXTM;
	
	public static final String DISCLAIMER_ID = "disc";
	public static final String HOMEPAGE_ID = "home";
	public static final String HISTORY_SYMBOL = "symbols";
	public static final String TITLE_PAGE_ONLINE_ID = "tpo";
	public static final String QUICKLINKS_ID = "ql";
	public static final String ANIMATIONS_ID = "anim";
	public static final String HELP_ID = "info";
	public static final String FAQ_ID = "faq";
	public static final String AOG_ID = "aog";
	public static final String SMS_ID = "ar";
	public static final String GFX_INDEX_ID = "gfxindex";
	public static final String IWL_ID = "iwl";
	public static final String BMK_ID = "bmk";
	public static final String EXTM_ID = "extm";
	
	/**
	 * Markers gathered during the current parse; startDocument replaces the list, so it holds only
	 * this document's markers.
	 */
	public List<BAPath> markers;
	
	@Override
	public void startDocument() throws SAXException {
		markers = new ArrayList<BAPath>();
		super.startDocument();
	}
	
	@Override
	public void endDocument() throws SAXException {
		populate();
		super.endDocument();
		
		
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if("wwwtocpath".equals(localName)) {
			
			TOCMAIN = new BAPath("", attributes.getValue("path"), "");
			
		}else if("wwwentrymarkerpath".equals(localName)) {
			
			BAPath marker = new BAPath(attributes.getValue("id"), attributes.getValue("path"), attributes.getValue("tocpath"));
			markers.add(marker);
			
		}else if("wwwindexpath".equals(localName)) {
			
			INDEX = new BAPath("", attributes.getValue("path"), "");
			
		}else if("wwwmappath".equals(localName)) {
			
			MAP = new BAPath("", attributes.getValue("path"), "");
			
		}
		super.startElement(uri, localName, qName, attributes);
	}
	
	/**
	 * Maps each marker id to its field using literal strings equal to the *_ID constants. Unknown
	 * ids are ignored, and a repeated id leaves the last marker in place.
	 */
	private void populate(){
		for(BAPath tmp : markers){
			if(tmp.id.equals("disc")){
				DISCLAIMER = tmp;
			}else if(tmp.id.equals("home")){
				HOMEPAGE = tmp;
			}else if(tmp.id.equals("tpo")){
				TITLE_PAGE_ONLINE = tmp;
			}else if(tmp.id.equals("anim")){
				ANIMATIONS = tmp;
			}else if(tmp.id.equals("ql")){
				QUICKLINKS = tmp;
			}else if(tmp.id.equals("faq")){
				FAQ = tmp;
			}else if(tmp.id.equals("aog")){
				AOG = tmp;
			}else if(tmp.id.equals("gfxindex")){
				GFX_INDEX = tmp;
			}else if(tmp.id.equals("iwl")){
				IWL = tmp;
			}else if(tmp.id.equals("bmk")){
				BMK = tmp;
			}else if(tmp.id.equals("extm")){
				EXTM = tmp;
			}else if(tmp.id.equals("ar")){
				SMS = tmp;
			}
		}
	}
	
	/**
	 * Inner non-static class, so instances are created through a handler instance. For TOC, index
	 * and map paths, id and tocPath are empty strings.
	 */
	public class BAPath{
		public String id;
		public String path;
		public String tocPath;
		
		public BAPath(String id, String path, String tocPath) {
			super();
			this.id = id;
			this.path = path;
			this.tocPath = tocPath;
		}
		
		/**
		 * Returns the part between the first "/" and the first "." with no suffix: "xml/toc.xml"
		 * gives "toc". Returns null when path is null.
		 */
		public String getTargetFileName(){
			String output = null;
			if(path != null){
				String tar = path;
				int start = tar.indexOf("/") + 1;
				int end = tar.indexOf(".");
				output = tar.substring(start, end);
			}
			return output;
		}
		
	}
		
}
