/*
 * Static setters that place an AccountManager, AppPreferences and a long-click listener directly
 * into LoginViewModel fields. Each call overwrites its field, and a null model throws
 * NullPointerException.
 */
package com.sysalio.driversguide.ui.bindings;

import android.view.View;

import com.sysalio.driversguide.account.AccountManager;
import com.sysalio.driversguide.database.batch.AppPreferences;

public final class ComponentBindings {

    public static void setPrimaryData(LoginViewModel model, AccountManager user) {
        model.accountManager = user;
    }

    public static void setSecondaryData(LoginViewModel model, AppPreferences result) {
        model.loginResult = result;
    }

    public static void setLongClickListener(LoginViewModel model, View.OnLongClickListener listener) {
        model.mLongClickListener = listener;
    }
}
