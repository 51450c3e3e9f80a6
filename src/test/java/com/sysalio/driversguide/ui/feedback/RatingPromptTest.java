/*
 * Checks the rating prompt that appears over a foreground screen after about two minutes, with the
 * bookmark screen of an installed manual as the host. promptAfterTwoMinutes advances the main
 * looper's clock in two steps to pin the moment the feedback fragment appears. The tests then act
 * on the dialog through its visible texts and views, while AppPreferences for the same app records
 * the outcome.
 */
package com.sysalio.driversguide.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.sysalio.driversguide.StartApp;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.database.batch.AppPreferences;
import com.sysalio.driversguide.service.TestManuals;
import com.sysalio.driversguide.ui.Screens;
import com.sysalio.driversguide.ui.home.bookmark.BookmarkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job: the rating prompt after two minutes in the foreground: rate, submit, store page, remind later, close. */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    private TestManuals manuals;
    private AppPreferences preferences;

    @Before
    public void setUp() throws Exception {
        manuals = new TestManuals();
        manuals.install(TestManuals.VIN);
        preferences = new AppPreferences(manuals.app);
    }

    @After
    public void tearDown() {
        manuals.stop();
    }

    /**
     * Idling 110 seconds must leave no feedback fragment and 10 more must show it, so the prompt
     * appears after more than 110 and at most 120 seconds; idleFor moves the paused looper's
     * clock, so no real time passes.
     */
    private Dialog promptAfterTwoMinutes(AppCompatActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(110));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("feedback"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("feedback");
        assertTrue(prompt instanceof RatingDialogFragment);
        return prompt.getDialog();
    }

    private static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void ratesSubmitsAndOpensTheStorePage() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) Screens.start(BookmarkActivity.createIntent(manuals.app));
        Dialog dialog = promptAfterTwoMinutes(activity);
        String texts = StartApp.visibleTexts(root(dialog));
        assertTrue(texts, texts.contains(manuals.app.getString(R.string.rating_title)));

        DiscreteSeekBar bar = Screens.find(root(dialog), DiscreteSeekBar.class);
        // Progress 9 appears as the text 9 once the looper runs; after OK the prompt switches to
        // the positive acknowledgement and shouldShowFeedback turns false.
        bar.setProgress(9);
        Screens.idle();
        assertTrue(StartApp.visibleTexts(root(dialog)).contains("9"));
        Screens.withText(root(dialog), manuals.app.getString(R.string.btn_label_ok)).performClick();
        Screens.idle();
        assertFalse(preferences.shouldShowFeedback());
        assertTrue(StartApp.visibleTexts(root(dialog)).contains(manuals.app.getString(R.string.rating_acknowledgement_positive)));

        // The store button sends an ACTION_VIEW intent whose data holds the app's package name,
        // and it closes the dialog.
        Screens.withText(root(dialog), manuals.app.getString(R.string.rating_acknowledgement_appstore_Android)).performClick();
        Screens.idle();
        Intent store = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("com.sysalio.driversguide.china"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void remindsLaterOrClosesForGood() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) Screens.start(BookmarkActivity.createIntent(manuals.app));
        Dialog dialog = promptAfterTwoMinutes(activity);
        // Remind later closes the prompt and enables the reminder, and it also clears
        // shouldShowFeedback.
        Screens.withText(root(dialog), manuals.app.getString(R.string.rating_remind_later)).performClick();
        Screens.idle();
        assertFalse(dialog.isShowing());
        assertTrue(preferences.isReminderEnabled());
        assertFalse(preferences.shouldShowFeedback());

        // Re-enables the prompt with three reminders counted, then shows the fragment by hand
        // under the same feedback tag, so closing can be checked in that state.
        preferences.setShowFeedback(true);
        preferences.incrementFeedbackReminderCount();
        preferences.incrementFeedbackReminderCount();
        preferences.incrementFeedbackReminderCount();
        AppCompatActivity next = (AppCompatActivity) Screens.start(BookmarkActivity.createIntent(manuals.app));
        RatingDialogFragment.newInstance().show(next.getSupportFragmentManager(), "feedback");
        Screens.idle();
        Dialog again = ((DialogFragment) next.getSupportFragmentManager().findFragmentByTag("feedback")).getDialog();
        // The close control has no text, so it is found by type as the image button of the
        // dialog's toolbar; closing leaves shouldShowFeedback false.
        androidx.appcompat.widget.Toolbar toolbar = Screens.find(root(again), androidx.appcompat.widget.Toolbar.class);
        Screens.find(toolbar, android.widget.ImageButton.class).performClick();
        Screens.idle();
        assertFalse(again.isShowing());
        assertFalse(preferences.shouldShowFeedback());
    }
}
