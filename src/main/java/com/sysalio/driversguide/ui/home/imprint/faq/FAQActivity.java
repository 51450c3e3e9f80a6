/*
 * Hosts the FAQ list screen: its single fragment comes from FaqAdapter.newInstance, it reports no
 * toolbar of its own, and it shows the up button.
 */
package com.sysalio.driversguide.ui.home.imprint.faq;

import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.SingleFragmentActivity2;

public class FAQActivity extends SingleFragmentActivity2 {

    @Override
    protected Fragment createFragment() {
        return FaqAdapter.newInstance();
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean showUpButton() {
        return true;
    }
}
