/*
 * Serializable record of a package's path, type and url strings.
 */
package com.torvatec.ba.common.models;

import java.io.Serializable;

public class BAPackage implements Serializable {
	private static final long serialVersionUID = 1;
	public String path;
	public String type;
	public String url;
}
