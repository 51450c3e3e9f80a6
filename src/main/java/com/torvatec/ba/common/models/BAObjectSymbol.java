/*
 * Serializable symbol entry with image, size, title, description and target; getSubSrc copies src
 * into subSrc and returns src without its first two characters, or null when src is null.
 */
package com.torvatec.ba.common.models;

import java.io.Serializable;

public class BAObjectSymbol implements Serializable {
	

	private static final long serialVersionUID = 1L;
	public String src;
	public String subSrc;
	public String title;
	public String description;
	public String target;
	public int width;
	public int height;
	public String sid;
	
	public String getSubSrc(){
		String img = null;
		if(src != null){
			subSrc = src;
			img = subSrc.substring(2);
		}
		return img;
	}
}
