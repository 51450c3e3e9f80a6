/*
 * Static helpers that inject dependencies by writing them straight into AccountViewModel fields,
 * with no checks. A null view model throws NullPointerException, a null store or manager is stored
 * as it is, and each call replaces the previous value.
 */
package com.sysalio.driversguide.ui.account.manage;

import com.sysalio.driversguide.account.AccountManager;
import com.sysalio.driversguide.manual.CustomerStore;
import com.sysalio.driversguide.manual.ManualStore;

public final class ProfileBindings {

    public static void setPersonalInfo(AccountViewModel viewModel, AccountManager accountManager) {
        viewModel.accountManager = accountManager;
    }

    public static void setAddress(AccountViewModel viewModel, CustomerStore customerStore) {
        viewModel.customerStore = customerStore;
    }

    public static void setContact(AccountViewModel viewModel, ManualStore eventStore) {
        viewModel.eventStore = eventStore;
    }
}
