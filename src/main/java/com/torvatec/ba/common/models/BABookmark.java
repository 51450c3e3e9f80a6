/*
 * Serializable bookmark record made of plain string fields.
 */
package com.torvatec.ba.common.models;

import java.io.Serializable;

public class BABookmark implements Serializable {
    private static final long serialVersionUID = 1;
    public String file;
    public String id;
    public String image;
    public String name;
    public String title;

    public String getImgSubSrc() {
        String str = this.image;
        if (str != null) {
            // Drops the first two characters; an image shorter than two characters throws
            // StringIndexOutOfBoundsException.
            return str.substring(2);
        }
        return null;
    }
}
