/*
 * Question and answer pair exposed through bindable getters for the FAQ detail layout; both are
 * set once in the constructor and have no setters.
 */
package com.sysalio.driversguide.ui.home.imprint.faq;

import androidx.databinding.BaseObservable;

public class FAQDetailViewModel extends BaseObservable {
    private String question;
    private String answer;


    FAQDetailViewModel(String question, String answer) {

        this.question = question;
        this.answer = answer;
    }

    @androidx.databinding.Bindable
    public String getAnswer() {
        return answer;
    }

    @androidx.databinding.Bindable
    public String getQuestion() {
        return question;
    }
}
