/*
 * Picture with a title and clickable hotspots; the constructor creates the graphic and an empty
 * hotspot list, so both start non-null.
 */
package com.torvatec.ba.common.models;

import java.util.ArrayList;
import java.util.List;

public class BAPictureSearch {
           
    public String title; 
    public List<BAHotspot> hotspots;
    public BAObjectGraphic graphic;
    
    public BAPictureSearch() {
            this.graphic = new BAObjectGraphic();
            this.hotspots = new ArrayList<BAHotspot>();
    }
}
