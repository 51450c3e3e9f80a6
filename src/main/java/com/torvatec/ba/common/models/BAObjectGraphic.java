/*
 * Serializable image reference with a size and a caption paragraph created with it; getSubSrc
 * copies src into subSrc and returns src without its first two characters, or null when src is
 * null.
 */
package com.torvatec.ba.common.models;

import java.io.Serializable;

public class BAObjectGraphic implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String id;
	public String src;
	public int width;
	public int height;
	public BAObjectParagraph paragraph;
	public String subSrc;
	
	public BAObjectGraphic() {
		this.paragraph = new BAObjectParagraph();
	}
	public String getSubSrc(){
		String img = null;
		if (src != null) {
			subSrc = src;
			img = subSrc.substring(2);
		}
		return img;
	}

}
