/*
 * Walks a first start through the disclaimer into the usage-analytics prompt, with FirstRun
 * serving, launching, finding views by their text and idling the looper. The splash's request for
 * the prompt is caught as an IntentForResult, and the prompt is started from that intent. Its
 * result is handed back to the splash with receiveResult, after which the splash continues to its
 * login button.
 */
package com.sysalio.driversguide.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.CheckBox;

import com.adobe.mobile.Config;
import com.adobe.mobile.MobilePrivacyStatus;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.database.batch.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The usage-analytics prompt the splash opens after the disclaimer: the answer goes to the
 * analytics library, the prompt is not asked again, and the splash goes on (to the login screen,
 * as this is the China flavour); back leaves the prompt in place.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageAnalyticsTest {

    @Test
    public void optingInTellsTheAnalyticsLibraryAndGoesOn() throws Exception {
        FirstRun.serve();
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = FirstRun.launch();
        ((CheckBox) FirstRun.shownWithText(splash.getWindow().getDecorView(), app.getString(R.string.start_disclaimer_accept))).performClick();
        FirstRun.shownWithText(splash.getWindow().getDecorView(), app.getString(R.string.agree)).performClick();
        FirstRun.idle(5);
        // The prompt is started for a result, so it is taken from the for-result queue rather than
        // with getNextStartedActivity.
        ShadowActivity.IntentForResult asked = shadowOf(splash).getNextStartedActivityForResult();

        Activity prompt = FirstRun.start(asked.intent);
        String texts = FirstRun.texts(prompt);
        assertTrue(texts, texts.contains(app.getString(R.string.main_info_disclaimer_data_headline)));
        // Back must not dismiss the prompt; only an answer does.
        prompt.onBackPressed();
        assertFalse("back keeps the prompt", prompt.isFinishing());

        FirstRun.shownWithText(prompt.getWindow().getDecorView(), app.getString(R.string.agree)).performClick();
        FirstRun.idle(5);
        assertEquals(MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_IN, Config.getPrivacyStatus());
        assertTrue(prompt.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());

        // Delivers the prompt's RESULT_OK to the splash, as onActivityResult would receive it.
        shadowOf(splash).receiveResult(asked.intent, shadowOf(prompt).getResultCode(), null);
        FirstRun.idle(10);
        // After an answer, isAnalyticsEnabled reads false, which is the flag that keeps the prompt
        // from being shown again.
        assertFalse("not asked again", new AppPreferences(app).isAnalyticsEnabled());
        assertTrue("the login screen of the China flavour", splash.findViewById(R.id.login_button).isShown());
    }
}
