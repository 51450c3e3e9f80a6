/*
 * Writes a ManualStore and an AccountManager directly into a VehicleSelectionViewModel's fields,
 * replacing any earlier value, with no null checks.
 */
package com.sysalio.driversguide.ui.bindings.form;

import com.sysalio.driversguide.account.AccountManager;
import com.sysalio.driversguide.manual.ManualStore;

public final class FormBindings {

    public static void setEntity(VehicleSelectionViewModel viewModel, ManualStore store) {
        viewModel.manualStore = store;
    }

    public static void setOwner(VehicleSelectionViewModel viewModel, AccountManager accountManager) {
        viewModel.accountManager = accountManager;
    }
}
