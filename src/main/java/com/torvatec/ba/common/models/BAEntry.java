/*
 * Tree node for a content entry: each node links to its parent, holds child entries, and turns its
 * raw target and image strings into HTML file names and image paths.
 */
package com.torvatec.ba.common.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BAEntry implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public BAEntry parent;
	public List<BAEntry> entries;
	public int index;
	public String title;
	public String paragraph;
	public String imgSrc;
	public String imgSubSrc;
	public String id;
	public String target;
	
	public BAEntry(BAEntry parent) {
		this.parent = parent;
		this.entries = new ArrayList<BAEntry>();
	}
	
	/**
	 * Copies imgSrc into imgSubSrc and returns imgSrc without its first two characters, e.g.
	 * "./a.png" gives "a.png"; returns null when imgSrc is null.
	 */
	public String getImgSubSrc(){
		String img = null;
		if(imgSrc != null){
			imgSubSrc = imgSrc;
			img = imgSubSrc.substring(2);
		}
		return img;
	}
	
	/**
	 * Takes the text between the first "/" and the first "." and appends ".html": "xml/abc.xml"
	 * gives "abc.html".
	 */
	public String getTargetFileName(){
		String output = null;
		if (target != null) {
			String tar = target;
			int start = tar.indexOf("/") + 1;
			int end = tar.indexOf(".");
			String file = tar.substring(start, end);
			output = file + ".html";
		}
		return output;
	}
	
	/**
	 * Keeps any "#" fragment: "xml/abc.xml#s1" gives "abc.html#s1".
	 */
	public String getFileNameWithAnchor(){
		String output;
		if(target.contains("#")){
			output = getTargetFileName();
			int start = target.indexOf("#");
			String anchor = target.substring(start);
			output = output + anchor;
		}else{
			output = getTargetFileName();
		}
		return output;
	}
	
}
