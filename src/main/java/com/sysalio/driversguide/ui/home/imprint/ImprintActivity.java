/*
 * Hosts the imprint screen as a single-fragment activity whose fragment is an ImprintFragment2,
 * started through the explicit intent that createIntent builds.
 */
package com.sysalio.driversguide.ui.home.imprint;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.SingleFragmentActivity2;

public class ImprintActivity extends SingleFragmentActivity2 {

    public static Intent createIntent(Context context) {
        return new Intent(context, ImprintActivity.class);
    }

    @Override
    protected Fragment createFragment() {
        return ImprintFragment2.newInstance();
    }

    @Override
    protected boolean finishOnBack() {
        // Passed to the base activity's back handling, which decides what false means.
        return false;
    }
}
