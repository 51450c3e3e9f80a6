/*
 * Shows one FAQ answer: the question and answer strings come from the launching intent's extras
 * under FaqFragment's keys and go to FaqFragment.newInstance.
 */
package com.sysalio.driversguide.ui.home.imprint.faq;

import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.SingleFragmentActivity2;

public class FAQDetailActivity extends SingleFragmentActivity2 {


    @Override
    protected Fragment createFragment() {
        // A missing extra arrives as null and is passed on as null.
        return FaqFragment.newInstance(getIntent().getStringExtra(FaqFragment.FAQ_QUESTION),
                getIntent().getStringExtra(FaqFragment.FAQ_ANSWER));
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
