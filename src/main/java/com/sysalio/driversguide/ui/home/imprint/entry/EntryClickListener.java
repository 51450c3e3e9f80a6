/*
 * Callback that ActionIntentSpan fires after its link is clicked.
 */
package com.sysalio.driversguide.ui.home.imprint.entry;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;

interface EntryClickListener {

    void onEntryClicked(AnalyticsTracker2 entry);
}
