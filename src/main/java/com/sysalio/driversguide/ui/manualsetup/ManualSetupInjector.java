/*
 * Provides a static setter for each of the fragment's five injected fields. Each setter writes the
 * field directly, which works because the fields are package-private and this class sits in the
 * same package. The setters do no checks and can be called in any order.
 */
package com.sysalio.driversguide.ui.manualsetup;

import com.sysalio.driversguide.account.AccountManager;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.core.SessionTag;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.service.DownloadRegistry;

/**
 * Dagger injection helper class for {@link ManualSetupFragment}.
 */
public final class ManualSetupInjector {

    public static void setManualStore(ManualSetupFragment thiz, AccountManager manualStore) {
        thiz.manualStore = manualStore;
    }

    public static void setDownloadService(ManualSetupFragment thiz, DownloadRegistry downloadService) {
        thiz.downloadService = downloadService;
    }

    public static void setTracker(ManualSetupFragment thiz, AnalyticsTracker2 tracker) {
        thiz.tracker = tracker;
    }

    public static void setManualRepository(ManualSetupFragment thiz, ManualStore manualRepository) {
        thiz.manualRepository = manualRepository;
    }

    public static void setSetupHandler(ManualSetupFragment thiz, SessionTag setupHandler) {
        thiz.setupHandler = setupHandler;
    }

}
