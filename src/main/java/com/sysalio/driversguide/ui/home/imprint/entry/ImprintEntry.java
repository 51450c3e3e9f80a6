/*
 * Defines the fixed rows of the imprint screen, each pairing a display order with its content.
 * Most content objects hold two string resource ids and an ImprintEntryType; list entries hold a
 * headline id and the string ids of their links. valuesForLocale returns the rows sorted by order
 * and, outside Turkey, without DATA.
 */
package com.sysalio.driversguide.ui.home.imprint.entry;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.util.BrandStrings;
import com.sysalio.driversguide.util.Country2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public enum ImprintEntry {
    HEADER(0, new ImprintEntry2(
            R.string.main_info_headline,
            R.string.main_info_version,
            ImprintEntryType.APP_VERSION)
    ),

    /**
     * The order of these ids is the order in which EntryLinkLayout adds the link rows.
     */
    SUPPORT(1, new ImprintListEntry(R.string.main_info_support_headline, new ArrayList<Integer>() {{
        add(R.string.main_info_faq_link_caption);
        add(R.string.main_info_contact_support_link_caption);
    }})),

    ABOUT(2, new ImprintListEntry(R.string.main_info_disclaimer_ba_headline, new ArrayList<Integer>() {{
        add(R.string.main_info_disclaimer_link);
        add(R.string.privacy_policy);

    }})),

    /**
     * The content id is read from BrandStrings once, when the enum is initialised.
     */
    IMPRINT(3, new ImprintEntry2(
            R.string.imprint_headline_default,
            BrandStrings.imprintContentId(),
            ImprintEntryType.IMPRINT_CONTACT_INFO)
    ),

    DATA(4, new ImprintEntry2(
            R.string.main_info_disclaimer_data_headline,
            R.string.main_info_disclaimer_data_content,
            ImprintEntryType.PRODUCT)
    ),

    USAGE(5, new ImprintEntry2(
            R.string.main_info_disclaimer_usage_headline,
            R.string.main_info_disclaimer_usage_content,
            ImprintEntryType.PRODUCT)
    ),

    CREATOR(6, new ImprintEntry2(
            R.string.main_info_disclaimer_creator_headline,
            R.string.main_info_disclaimer_creator_content,
            ImprintEntryType.LIABILITY_BRAND_TITLE)
    ),

    LIABILITY(7, new ImprintEntry2(
            R.string.main_info_disclaimer_haftung_headline,
            R.string.main_info_disclaimer_haftung_content,
            ImprintEntryType.LIABILITY_BRAND_TITLE)
    ),

    LICENSE(8, new ImprintEntry2(
            R.string.main_info_disclaimer_license_headline,
            R.string.main_info_disclaimer_license_content,
            ImprintEntryType.LEGAL_ENTITY)
    );

    /**
     * Sort key for valuesForLocale; the values 0 to 8 currently match the declaration order.
     */
    private int order;
    private ImprintEntryContent content;
    /**
     * Every constant here uses the two-argument constructor, so this is null for all of them.
     */
    private EntryClickListener action;

    ImprintEntry(int order, ImprintEntryContent content) {
        this(order, content, null);
    }

    ImprintEntry(int order, ImprintEntryContent content, EntryClickListener action) {
        this.order = order;
        this.content = content;
        this.action = action;
    }

    public ImprintEntryContent getContent() {
        return content;
    }

    public EntryClickListener getAction() {
        return action;
    }

    public static ImprintEntry[] valuesForLocale() {
        // values() returns a new array on each call, so sorting it in place leaves the enum itself
        // untouched.
        ImprintEntry[] allEntries = values();
        // Sort the array by each entry's order value
        Arrays.sort(allEntries, (entryOne, entryTwo) -> Integer.compare(entryOne.order, entryTwo.order));
        // The default locale is read on every call, so a locale change shows the next time entries
        // are requested.
        if (Country2.fromLocale(Locale.getDefault()) != Country2.TURKEY) {
            // Leave out the DATA entry outside Turkey
            ImprintEntry[] localeEntries = new ImprintEntry[allEntries.length - 1];
            for (int i = 0, j = 0; i < allEntries.length; i++) {
                if (allEntries[i] != DATA) {
                    localeEntries[j++] = allEntries[i];
                }
            }
            return localeEntries;
        } else {
            return allEntries;
        }
    }
}
