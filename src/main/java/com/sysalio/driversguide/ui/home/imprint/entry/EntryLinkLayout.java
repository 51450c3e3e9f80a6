/*
 * Builds the body of one imprint row as a set of TextViews. For a list entry it adds one row per
 * string resource id, each pointing at a screen chosen by that id, and leaves out rows that have
 * no target in the current locale. For any other content it adds a single row from the title. Rows
 * with an intent get a click span built with the analytics tracker; rows without one get Linkify
 * links.
 */
package com.sysalio.driversguide.ui.home.imprint.entry;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.manual.PrivacyPolicyStore;
import com.sysalio.driversguide.model.api.policies.PrivacyPolicy;
import com.sysalio.driversguide.ui.home.imprint.about.AboutHandbookActivity;
import com.sysalio.driversguide.ui.home.imprint.faq.FAQActivity;
import com.sysalio.driversguide.ui.home.imprint.privacypolicy.PolicyDetailsActivity;
import com.sysalio.driversguide.ui.home.pdf.PrivacyPolicyPdfViewerActivity;
import com.sysalio.driversguide.util.CountryChecks;
import com.sysalio.driversguide.util.DeviceUtils;

import com.google.gson.Gson;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

public class EntryLinkLayout extends LinearLayout {

    /**
     * Spans receive the value this field holds when setBody runs; a later setAnalyticsManager call
     * does not reach spans already built.
     */
    private AnalyticsTracker2 analyticsManager;

    public EntryLinkLayout(Context context) {
        super(context);
    }

    public EntryLinkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EntryLinkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnalyticsManager(AnalyticsTracker2 analyticsManager) {
        this.analyticsManager = analyticsManager;
    }

    public void setBody(ImprintEntry entry) {
        Context context = getContext();
        // Clears the rows from any earlier call, so a repeated setBody does not stack a second
        // set.
        removeAllViews();
        // The cast comes before the list check, so any content that is not an ImprintEntry2 throws
        // ClassCastException here; text is used only by the single-row branch.
        String text = ((ImprintEntry2) entry.getContent()).getTitle(context);
        if (entry.getContent() instanceof ImprintListEntry) {
            // Rows follow the order of the resource ids in the list; for SUPPORT that is FAQ
            // first, then contact support.
            for (Integer link : ((ImprintListEntry) entry.getContent()).getResIds()) {
                Intent intent = null;
                TextView textView = new TextView(getContext());
                CalligraphyUtils.applyFontToTextView(getContext(), textView, getContext().getString(R.string.font_regular));

                String linkText = getContext().getString(link);

                if (link.equals(R.string.main_info_contact_support_link_caption)) {
                    // Outside a local support locale the contact row is skipped entirely, and no
                    // TextView is added for it.
                    if (CountryChecks.CountryCheck.isLocalSupportLocale()) {
                        intent = ((ImprintListEntry) entry.getContent()).createEmailIntent(context);
                    } else {
                        continue;
                    }
                } else if (link.equals(R.string.main_info_faq_link_caption)) {
                    intent = new Intent(getContext(), FAQActivity.class);
                } else if (link.equals(R.string.main_info_disclaimer_link)) {
                    intent = new Intent(getContext(), AboutHandbookActivity.class);
                } else if (link.equals(R.string.privacy_policy)) {
                    // In the China locale this opens a bundled PDF. Elsewhere the policy is read
                    // through Gson from the POLICY_PREFS preferences, and the row is skipped while
                    // no policy is stored.
                    if (DeviceUtils.isChinaLocale()) {
                        String title = getContext().getString(R.string.privacy_policy);
                        intent = PrivacyPolicyPdfViewerActivity.Companion.createIntent(getContext(), R.raw.cn_privacy_policy, title);
                    } else {
                        PrivacyPolicyStore
                                privacyPolicyStore = new PrivacyPolicyStore(context.getSharedPreferences("POLICY_PREFS", Context.MODE_PRIVATE), new Gson());
                        PrivacyPolicy policy = privacyPolicyStore.getPrivacyPolicy();
                        if (policy == null) {
                            continue;
                        }
                        intent = new Intent(getContext(), PolicyDetailsActivity.class);
                        intent.putExtra(PolicyDetailsActivity.EXTRA_PRIVACY_POLICY_BODY, policy.policyBodyText());
                    }
                }

                // An id that matches none of the branches leaves intent null and falls through to
                // Linkify, which turns any web address, email or phone number in the caption into
                // links.
                if (intent != null) {
                    SpannableString spannableString = new SpannableString(linkText);
                    // The span runs from 0 to the caption's length, so the whole caption is one
                    // click target.
                    spannableString.setSpan(new ActionIntentSpan(intent, analyticsManager,
                            entry.getAction()), 0, spannableString.length(), 0);
                    textView.setText(spannableString);
                } else {
                    SpannableString spannableString = SpannableString.valueOf(linkText);
                    Linkify.addLinks(spannableString, Linkify.ALL);
                    textView.setText(spannableString);
                }
                // Without LinkMovementMethod, neither the click spans nor the Linkify links would
                // respond to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                addView(textView);
            }
        } else if (text != null) {
            TextView textView = new TextView(getContext());
            CalligraphyUtils.applyFontToTextView(getContext(), textView, getContext().getString(R.string.font_regular));
            Intent intent = ((ImprintEntry2) entry.getContent()).getIntent(context);

            if (intent != null) {
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new ActionIntentSpan(intent, analyticsManager, entry.getAction()),
                        0, spannableString.length(), 0);
                textView.setText(spannableString);
            } else if (!TextUtils.isEmpty(text)) {
                SpannableString spannableString = SpannableString.valueOf(text);
                Linkify.addLinks(spannableString, Linkify.ALL);
                textView.setText(spannableString);
            }
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            addView(textView);
        }
    }
}
