/*
 * Lists the table-of-contents sections, each with a sort id, an icon resource, a target keyword
 * and an analytics nav section. A link is resolved to its section by searching the link's target
 * for one of the keywords.
 */
package com.sysalio.driversguide.ui.home.toc;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.analytics.NavSection;
import com.sysalio.driversguide.model.data.ManualLink;

public enum TocSection {
    OWNERS_MANUAL(0, R.drawable.ic_owners_manual, "tocmain.tml", NavSection.OWNERS_MANUAL),
    QUICK_REFERENCE_GUIDE(1, R.drawable.ic_quick_reference, "aog", NavSection.QUICK_REFERENCE_GUIDE),
    VIDEOS(2, R.drawable.ic_videos, "animations", NavSection.VIDEOS),
    /**
     * Has no analytics section, so getManualType returns null for it.
     */
    ADDITIONAL_VIDEOS(3, R.drawable.ic_additional_videos, "http", null),
    QUICK_LINKS(4, R.drawable.ic_quick_links, "ql", NavSection.QUICK_LINKS),
    INDICATOR_WARNING_LIGHTS(5, R.drawable.ic_warning_lights, "iwl", NavSection.INDICATOR_WARNING_LIGHTS),
    FREQUENTLY_ASKED_QUESTIONS(6, R.drawable.ic_faq, "faq", NavSection.FREQUENTLY_ASKED_QUESTIONS),
    PDF_MANUALS(7, R.drawable.ic_pdf, "pdf", NavSection.PDF_MANUALS),
    BOOKMARKS(8, R.drawable.ic_bookmarks, "bmk", NavSection.BOOKMARKS);

    /**
     * Sort key used by TocSectionComparator; the values run 0 to 8 in declaration order.
     */
    private int id;

    private int iconRes;

    /**
     * A substring of the link that identifies it (in Link.target)
     */
    private String keyword;

    private NavSection manualType;

    TocSection(int id, int iconRes, String keyword, NavSection manualType) {
        this.id = id;
        this.iconRes = iconRes;
        this.keyword = keyword;
        this.manualType = manualType;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public NavSection getManualType() {
        return manualType;
    }

    /**
     * Checks the sections in declaration order and returns the first whose keyword occurs anywhere
     * in the target, so that order settles overlaps. A target containing both http and pdf
     * resolves to ADDITIONAL_VIDEOS, never to PDF_MANUALS. A null target, or one with no keyword,
     * gives null.
     */
    public static TocSection fromLink(ManualLink link) {
        String target = link.getTarget();
        if (target == null)
            return null;

        for (TocSection section : TocSection.values())
            if (target.contains(section.getKeyword()))
                return section;

        return null;
    }
}
