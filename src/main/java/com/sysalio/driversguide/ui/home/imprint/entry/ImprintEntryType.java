/*
 * Chooses which brand values ImprintEntry2.getTitle formats into a title.
 */
package com.sysalio.driversguide.ui.home.imprint.entry;

public enum ImprintEntryType {
    APP_VERSION,
    PRODUCT,
    LIABILITY_BRAND_TITLE,
    LEGAL_ENTITY,
    IMPRINT_CONTACT_INFO
}
