/*
 * Tree node for one section: its id, title, last link, child sections, paragraph records and
 * graphic, filled in while the handler parses.
 */
package com.sysalio.driversguide.html;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class Section implements Serializable {
    public String id;
    public String title;
    public String link;
    public List<Section> children;
    public List<Paragraph> paragraphs;
    /**
     * Never null after construction; a null src means the section has no graphic.
     */
    public Graphic graphic;

    public Section(Section parent) {
        children = new ArrayList<Section>();
        paragraphs = new ArrayList<Paragraph>();
        graphic = new Graphic();
        new SectionMarker();
    }

}
