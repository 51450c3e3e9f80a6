package com.sysalio.driversguide.ui.account.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.gson.JsonObject;
import com.sysalio.driversguide.account.AccountTestBase;
import com.sysalio.driversguide.account.PrivacyConsentManager;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The privacy-policy screen (PolicyAcceptanceActivity): the fetched policy's summary and full text
 * are shown, the consent is ticked and accepted (sent to the server, asked again only when the
 * policy's major version changes); cancelling logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyAcceptanceTest extends AccountTestBase {

    @Test
    public void summaryAndFullTextAreReadAndTheConsentIsSent() throws Exception {
        logIn();
        Activity activity = Robolectric.buildActivity(PolicyAcceptanceActivity.class,
                PolicyAcceptanceActivity.Companion.createIntent(app)).setup().get();
        awaitText(activity, "Summary (version 1)");

        activity.findViewById(R.id.privacy_policy_acceptance_info).performClick();
        awaitText(activity, "Full text (version 1)");
        activity.onBackPressed();
        awaitText(activity, "Summary (version 1)");

        PolicyAcceptanceViewModel accounts = accounts();
        PrivacyConsentManager policies = accounts.getPolicyManager();
        assertTrue(PrivacyConsentManager.Companion.needsConsent(policies.getStoredConsents(), policies.getCurrentPolicy()));
        View accept = button(activity);
        assertFalse(accept.isEnabled());
        checkBox(activity).performClick();
        await("accept enabled", accept::isEnabled);
        accept.performClick();
        await("consent sent", () -> server.consents().size() == 1);
        JsonObject sent = server.consents().get(0).getAsJsonObject();
        assertEquals("ACCEPT", sent.get("consent").getAsString());
        assertEquals(1, sent.get("majorVersion").getAsInt());
        await("screen closed", activity::isFinishing);
        assertFalse(PrivacyConsentManager.Companion.needsConsent(policies.getStoredConsents(), policies.getCurrentPolicy()));
    }

    @Test
    public void cancellingLogsOutAndRestarts() throws Exception {
        logIn();
        Activity activity = Robolectric.buildActivity(PolicyAcceptanceActivity.class,
                PolicyAcceptanceActivity.Companion.createIntent(app)).setup().get();
        awaitText(activity, "Summary (version 1)");

        activity.onBackPressed();
        await("restarted", () -> activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertFalse(tokenStore().isLoggedIn());
        assertFalse(tokenStore().isSessionExpired());
    }

    /** The consent check box (a bound view without an id). */
    private static View checkBox(Activity activity) {
        return find(activity.getWindow().getDecorView(), CheckBox.class);
    }

    /** The accept button (a bound view without an id). */
    private static View button(Activity activity) {
        return find(activity.getWindow().getDecorView(), Button.class);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view) && (type == CheckBox.class || !(view instanceof CompoundButton))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
