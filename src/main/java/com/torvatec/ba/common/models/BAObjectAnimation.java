/*
 * Serializable holder for an animation's source, id, title and space id.
 */
package com.torvatec.ba.common.models;

import java.io.Serializable;

public class BAObjectAnimation implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String src;
	public String id;
	public String title;
	public String spaceID;

}
