/*
 * Paragraph text with optional link data; getLinkFileName keeps the part of linkTarget between the
 * first "/" and the first ".", so "xml/abc.xml" gives "abc", and returns null when there is no
 * target.
 */
package com.torvatec.ba.common.models;

import java.io.Serializable;

public class BAObjectParagraph implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String text;
	public String link;
	public String linkTarget;
	public String linkExtern;
	
	public String getLinkFileName() {
		String output = null;
		if(linkTarget != null){
			String tar = linkTarget;
			int start = tar.indexOf("/") + 1;
			int end = tar.indexOf(".");
			output = tar.substring(start, end); 
		}
		return output;
	}

}
