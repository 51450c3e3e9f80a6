/*
 * Fragment behind the FAQ list screen. onCreate fills the injected fields and fixes the list of
 * all eighteen FaqEntry values, and createContent binds that list through an FAQViewModel into the
 * fragment_faq layout. The toolbar view model carries the FAQ title string, and up navigation is
 * enabled. Tapping a row is handled by FaqItemModel, which opens FAQDetailActivity.
 */
package com.sysalio.driversguide.ui.home.imprint.faq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.sysalio.driversguide.BaseToolbarFragment;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.FaqBinding;
import com.sysalio.driversguide.ui.loading.ToolbarViewModel;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * Faq fragment
 */
public class FaqAdapter extends BaseToolbarFragment {


    /**
     * Set by injectFaqAdapter in onCreate or by FAQFragmentBinder; null until one of them runs.
     */
    @Inject
    AnalyticsTracker2 analyticsTracker;

    /**
     * Needs no arguments because all content comes from the FaqEntry enum.
     */
    public static FaqAdapter newInstance() {
        FaqAdapter faqFragment = new FaqAdapter();
        return faqFragment;
    }


    private List<FaqEntry> faqs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the list is built so injected fields are ready for the rest of the
        // lifecycle; the fragment is already attached here, so getContext is available.
        DriversGuideApplication.appComponentOf(getContext()).injectFaqAdapter(this);
        // This order is the display order; Arrays.asList returns a fixed-size list, so rows cannot
        // be added or removed later.
        faqs = Arrays.asList(FaqEntry.faq1, FaqEntry.faq2, FaqEntry.faq3, FaqEntry.faq4, FaqEntry.faq5, FaqEntry.faq6,
                FaqEntry.faq7, FaqEntry.faq8, FaqEntry.faq9, FaqEntry.faq10, FaqEntry.faq11,
                FaqEntry.faq12, FaqEntry.faq13, FaqEntry.faq14, FaqEntry.faq15, FaqEntry.faq16,
                FaqEntry.faq17, FaqEntry.faq18);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
    }

    @Override
    protected ToolbarViewModel createViewModel() {
        return new ToolbarViewModel(getContext(), getString(R.string.faq_info_title));
    }


    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on faqs having been set in onCreate before the content view is built.
        FaqBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_faq, container, false);
        binding.setFaqItem(new FAQViewModel(getContext(), faqs));
        return binding.getRoot();
    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }


    /**
     * Pairs each question string id with its answer string id; the constant order does not affect
     * the screen, only the list built in onCreate does.
     */
    enum FaqEntry {
        faq1(R.string.faq_question_01, R.string.faq_answer_01),
        faq2(R.string.faq_question_02, R.string.faq_answer_02),
        faq3(R.string.faq_question_03, R.string.faq_answer_03),
        faq4(R.string.faq_question_04, R.string.faq_answer_04),
        faq5(R.string.faq_question_05, R.string.faq_answer_05),
        faq6(R.string.faq_question_06, R.string.faq_answer_06),
        faq7(R.string.faq_question_07, R.string.faq_answer_07),
        faq8(R.string.faq_question_08, R.string.faq_answer_08),
        faq9(R.string.faq_question_09, R.string.faq_answer_09),
        faq10(R.string.faq_question_10, R.string.faq_answer_10),
        faq11(R.string.faq_question_11, R.string.faq_answer_11),
        faq12(R.string.faq_question_12, R.string.faq_answer_12),
        faq13(R.string.faq_question_13, R.string.faq_answer_13),
        faq14(R.string.faq_question_14, R.string.faq_answer_14),
        faq15(R.string.faq_question_15, R.string.faq_answer_15),
        faq16(R.string.faq_question_16, R.string.faq_answer_16),
        faq17(R.string.faq_question_17, R.string.faq_answer_17),
        faq18(R.string.faq_question_18, R.string.faq_answer_18);

        /**
         * Package-visible so FaqItemModel can resolve both strings directly.
         */
        int questionRes;
        int answerRes;


        FaqEntry(int questionRes, int answerRes) {
            this.answerRes = answerRes;
            this.questionRes = questionRes;
        }
    }

}
