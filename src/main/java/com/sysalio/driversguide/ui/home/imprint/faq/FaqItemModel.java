/*
 * Per-row view model: setEntry swaps the FaqEntry and notifies all bindings, getQuestion resolves
 * the question text, and openDetails starts FAQDetailActivity with both strings as extras.
 */
package com.sysalio.driversguide.ui.home.imprint.faq;

import android.content.Context;
import android.content.Intent;

import androidx.databinding.BaseObservable;

public class FaqItemModel extends BaseObservable {
    private FaqAdapter.FaqEntry entry;
    private Context context;

    FaqItemModel(Context context) {
        this.context = context;
    }

    void setEntry(FaqAdapter.FaqEntry entry) {
        this.entry = entry;
        this.notifyChange();
    }

    @androidx.databinding.Bindable
    public String getQuestion() {
        // Requires setEntry to have run first, since the resource id is read from entry.
        return context.getResources().getString(entry.questionRes);
    }


    /**
     * Strings are resolved here so the detail screen receives plain text rather than resource ids.
     */
    public void openDetails() {
        context.startActivity(new Intent(context, FAQDetailActivity.class)
                .putExtra(FaqFragment.FAQ_QUESTION, context.getString(entry.questionRes))
                .putExtra(FaqFragment.FAQ_ANSWER, context.getString(entry.answerRes)));

    }
}
