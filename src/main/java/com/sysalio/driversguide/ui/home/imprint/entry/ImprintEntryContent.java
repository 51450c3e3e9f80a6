/*
 * Base type for an entry's content; getType picks the row layout the adapter uses for it.
 */
package com.sysalio.driversguide.ui.home.imprint.entry;

public abstract class ImprintEntryContent {

    public abstract EntryViewType getType();
}
