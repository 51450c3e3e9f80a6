/*
 * Clickable point on a picture, with a position, a label and a link target from which an HTML file
 * name with an optional anchor is built.
 */
package com.torvatec.ba.common.models;

public class BAHotspot {
	
	public String text;
	public int x;
	public int y;
	public String target;
	
	/**
	 * Returns no ".html" suffix: "xml/abc.xml" gives "abc"; getFileNameWithAnchor adds it.
	 */
	public String getTargetFileName(){
		String tar = target;
		int start = tar.indexOf("/") + 1;
		int end = tar.indexOf(".");
		String output = tar.substring(start, end);
		return output;
	}
	
	public String getFileNameWithAnchor() {
		String output;
		if(target.contains("#")){
			output = getTargetFileName() + ".html";
			int start = target.indexOf("#");
			String anchor = target.substring(start);
			output = output + anchor;
		}else{
			output = getTargetFileName() + ".html";
		}
		return output;
	}
	
}
