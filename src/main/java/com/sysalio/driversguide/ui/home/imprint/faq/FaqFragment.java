/*
 * Fragment showing one FAQ question and answer. newInstance stores both strings in the argument
 * bundle under FAQ_QUESTION and FAQ_ANSWER, and createContent reads them back into an
 * FAQDetailViewModel for the fragment_faq_detail layout. Keeping them in the arguments lets the
 * system recreate the fragment with the same content after a configuration change.
 */
package com.sysalio.driversguide.ui.home.imprint.faq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.sysalio.driversguide.BaseToolbarFragment;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.ImprintBinding2;
import com.sysalio.driversguide.ui.loading.ToolbarViewModel;

public class FaqFragment extends BaseToolbarFragment {

    /**
     * The same keys name the intent extras that FaqItemModel writes and FAQDetailActivity reads,
     * and the fragment arguments.
     */
    static final String FAQ_ANSWER = "faq_answer";
    static final String FAQ_QUESTION = "faq_question";

    public static FaqFragment newInstance(String question, String answer) {
        FaqFragment imprintFragment = new FaqFragment();
        Bundle args = new Bundle();
        args.putString(FAQ_QUESTION, question);
        args.putString(FAQ_ANSWER, answer);
        imprintFragment.setArguments(args);
        return imprintFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens in onCreate, before the content view is created.
        DriversGuideApplication.appComponentOf(getContext()).injectFaqFragment(this);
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
        // The toolbar title is left empty; the question text is part of the detail content
        // instead.
        return new ToolbarViewModel(getContext(), "");
    }


    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImprintBinding2 binding = DataBindingUtil.inflate(inflater, R.layout.fragment_faq_detail, container, false);
        // Requires the fragment to have been built by newInstance, which sets the arguments; a
        // question or answer stored as null is passed on as null.
        binding.setItem(new FAQDetailViewModel(getArguments().getString(FAQ_QUESTION), getArguments().getString(FAQ_ANSWER)));
        return binding.getRoot();
    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }


}
