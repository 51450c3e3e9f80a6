/*
 * Starts the about-the-handbook screen through ImprintScreens without an intent, so one is built
 * for the class. The test checks the disclaimer headline without regard to case, then ticks the
 * don't-show-again box and checks the stored preference. A second instance must then show the box
 * ticked, and its up button must finish it.
 */
package com.sysalio.driversguide.ui.home.imprint.about;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.CheckBox;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.database.batch.AppPreferences;
import com.sysalio.driversguide.ui.home.imprint.ImprintScreens;
import com.sysalio.driversguide.util.BrandStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 3: about the handbook (the imprint's about link starts AboutHandbookActivity) shows the
 * disclaimer; "don't show again" is stored and shown ticked the next time; up closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutHandbookTest {

    /**
     * Application whose resources supply every string the test matches.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheDisclaimerAndKeepsDontShowAgainAndUpClosesIt() {
        Activity activity = ImprintScreens.start(AboutHandbookActivity.class, null);
        String texts = ImprintScreens.texts(activity);
        // Both sides are lowercased, so a headline shown in capitals still matches.
        assertTrue(texts, texts.toLowerCase().contains(BrandStrings.formatWithBrandName(app, R.string.start_disclaimer_headline).toLowerCase()));

        CheckBox dontShowAgain = checkBox(activity);
        assertFalse(dontShowAgain.isChecked());
        dontShowAgain.performClick();
        // A new AppPreferences reads the stored value, so the check covers what was saved rather
        // than the checkbox state.
        assertFalse(new AppPreferences(app).isNewDaySinceLastShown());

        // A second, separate activity instance must read the stored choice back when it builds its
        // views.
        Activity again = ImprintScreens.start(AboutHandbookActivity.class, null);
        assertTrue(checkBox(again).isChecked());

        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
    }

    private CheckBox checkBox(Activity activity) {
        // The checkbox is found by its own label, since a CheckBox is a TextView; the cast fails
        // if the first match is a plain TextView.
        return (CheckBox) ImprintScreens.find(activity.getWindow().getDecorView(), app.getString(R.string.about_handbook_dont_show_again));
    }
}
