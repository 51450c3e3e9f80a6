/*
 * Serializable section node that links to its parent and holds child sections and paragraphs; the
 * constructor creates the graphic and animation, so callers can set their fields directly without
 * creating them first.
 */
package com.torvatec.ba.common.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BAObject implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public BAObject parent;
	public List<BAObject> sections;
	public List<BAObjectParagraph> paragraphs;
	public BAObjectGraphic graphic;
	public BAObjectAnimation animation;
	public int index;
	public String id;
	public String title;
	public String overviewText;
	public String target;
	
	public BAObject(BAObject parent) {
		this.parent = parent;
		this.sections = new ArrayList<BAObject>();
		this.paragraphs = new ArrayList<BAObjectParagraph>();
		this.graphic = new BAObjectGraphic();
		this.animation = new BAObjectAnimation();
	}
	
}
