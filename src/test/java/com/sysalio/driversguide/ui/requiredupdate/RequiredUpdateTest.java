/*
 * Starts the required-update screen from its own intent and checks three things: its title text,
 * that the update button fires a view intent for this package's store page, and that back finishes
 * the screen.
 */
package com.sysalio.driversguide.ui.requiredupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sysalio.driversguide.AndroidHost;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: the force-update screen, as the host starts it: the notice, the store page, back closes the app. */
@RunWith(RobolectricTestRunner.class)
public class RequiredUpdateTest {

    @Test
    public void showsTheNoticeOpensTheStoreAndBackClosesTheApp() throws Exception {
        AndroidHost.prepare();
        Activity screen = Screens.start(RequiredUpdateActivity.Companion.createIntent(RuntimeEnvironment.getApplication()));
        String texts = Screens.texts(screen);
        assertTrue(texts, texts.contains(screen.getString(R.string.required_update_title)));

        screen.findViewById(R.id.update_now_button).performClick();
        Intent store = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The link is the market scheme plus the running package name, so it matches whatever
        // package the test build has.
        assertEquals("market://details?id=" + screen.getPackageName(), store.getDataString());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
