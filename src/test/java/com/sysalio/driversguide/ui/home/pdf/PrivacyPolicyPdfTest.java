/*
 * Robolectric tests that open the privacy-policy PDF viewer on a raw PDF resource and check what
 * it shows and what its buttons do. Every test goes through start, which builds the activity with
 * an intent carrying the resource and a title, then lets delayed main-looper work run before the
 * assertions. The accept and reject tests only check that the activity is finishing after the
 * click.
 */
package com.sysalio.driversguide.ui.home.pdf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.github.barteksc.pdfviewer.PDFView;
import com.sysalio.driversguide.AndroidHost;
import com.sysalio.driversguide.StartApp;
import com.sysalio.driversguide.china.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: read the privacy-policy PDF, accept (the screen closes) or reject (the app quits). */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyPdfTest {

    @Test
    public void readsThePolicyAcceptCloses() {
        Activity activity = start();
        // A page count above zero shows that the raw PDF resource was actually loaded into the
        // viewer.
        assertTrue(((PDFView) activity.findViewById(R.id.manual_pdf)).getPageCount() > 0);
        String texts = StartApp.visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts, texts.contains(activity.getString(R.string.agree)) && texts.contains(activity.getString(R.string.disagree)));
        // Checked before the click so that the finishing state asserted below can only come from
        // the accept button.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.accept_button).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Robolectric's finishAffinity finishes the activity itself (it keeps no task of activities below). */
    @Test
    public void rejectQuits() {
        Activity activity = start();
        activity.findViewById(R.id.china_only_reject_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutATitleShowsTheDefaultTitle() {
        // A null title goes into the intent, so the screen falls back to its default heading text.
        Activity activity = start(null);
        String texts = StartApp.visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts, texts.contains(activity.getString(R.string.pdf_manuals)));
    }

    /**
     * Defaults the title to the app's privacy-policy string, the case the first two tests cover.
     */
    private static Activity start() {
        return start(RuntimeEnvironment.getApplication().getString(R.string.privacy_policy));
    }

    private static Activity start(String title) {
        AndroidHost.prepare();
        Activity activity = Robolectric.buildActivity(PrivacyPolicyPdfViewerActivity.class,
                PrivacyPolicyPdfViewerActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), R.raw.cn_privacy_policy,
                        title)).setup().get();
        // Advances the main looper by 100 ms so that tasks posted with a delay up to then run
        // before the caller inspects the view.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return activity;
    }
}
