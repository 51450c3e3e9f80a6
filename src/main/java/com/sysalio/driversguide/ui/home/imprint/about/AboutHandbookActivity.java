/*
 * Single-fragment activity that shows the about-handbook screen by supplying an
 * AboutHandbookFragment; finishOnBack returns false to the base class's back handling.
 */
package com.sysalio.driversguide.ui.home.imprint.about;

import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.SingleFragmentActivity2;

public class AboutHandbookActivity extends SingleFragmentActivity2 {

    @Override
    protected Fragment createFragment() {
        return AboutHandbookFragment.newInstance();
    }

    @Override
    protected boolean finishOnBack() {
        return false;
    }
}
