/*
 * Static setters that write dependencies into IllustrationSearchFragment's package-private @Inject
 * fields, so injection code can fill them without reflection.
 */
package com.sysalio.driversguide.ui.home.illustration;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.manual.ManualStore;

public final class IllustrationFragmentInjector {
	public static void injectSearchRepository(IllustrationSearchFragment instance, ManualStore searchRepository) {
		instance.searchRepository = searchRepository;
	}

	public static void injectDataStore(IllustrationSearchFragment instance, AnalyticsTracker2 dataStore) {
		instance.dataStore = dataStore;
	}
}
