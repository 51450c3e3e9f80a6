/*
 * Robolectric tests for the privacy-policy acceptance activity, each logging in first through the
 * inherited test base and then waiting for the fetched policy's summary before acting. The consent
 * check box and accept button carry no ids, so the private helpers find them by type with a
 * depth-first walk over the window's views, and accept chains those lookups into one
 * tick-and-accept step. Outcomes are checked in three places: the consents the test server
 * received, the manager's stored consents compared with the current policy, and the activity
 * finishing or starting the splash screen.
 */
package com.sysalio.driversguide.ui.account.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
        // The policy text arrives asynchronously, so the test waits for the summary to appear
        // rather than reading it straight after setup.
        awaitText(activity, "Summary (version 1)");

        activity.findViewById(R.id.privacy_policy_acceptance_info).performClick();
        awaitText(activity, "Full text (version 1)");
        // Back from the full text returns to the summary; back pressed on the summary itself
        // cancels and logs out, as the last test shows.
        activity.onBackPressed();
        awaitText(activity, "Summary (version 1)");

        PolicyAcceptanceViewModel accounts = accounts();
        PrivacyConsentManager policies = accounts.getPolicyManager();
        // Before any acceptance the stored consents do not cover the current policy, so consent is
        // still required.
        assertTrue(PrivacyConsentManager.Companion.needsConsent(policies.getStoredConsents(), policies.getCurrentPolicy()));
        View accept = button(activity);
        // The accept button stays disabled until the check box is ticked.
        assertFalse(accept.isEnabled());
        checkBox(activity).performClick();
        await("accept enabled", accept::isEnabled);
        accept.performClick();
        // The test server records each consent body it receives, so exactly one entry means one
        // request was sent.
        await("consent sent", () -> server.consents().size() == 1);
        JsonObject sent = server.consents().get(0).getAsJsonObject();
        assertEquals("ACCEPT", sent.get("consent").getAsString());
        // The major version sent is 1, matching the "version 1" summary that was shown.
        assertEquals(1, sent.get("majorVersion").getAsInt());
        await("screen closed", activity::isFinishing);
        // Once accepted, the stored consents satisfy the current policy, so the screen would not
        // be asked for again.
        assertFalse(PrivacyConsentManager.Companion.needsConsent(policies.getStoredConsents(), policies.getCurrentPolicy()));
    }

    @Test
    public void theFullTextOpensAfterTheScreenIsRecreated() throws Exception {
        logIn();
        ActivityController<PolicyAcceptanceActivity> screen = Robolectric.buildActivity(PolicyAcceptanceActivity.class,
                PolicyAcceptanceActivity.Companion.createIntent(app)).setup();
        awaitText(screen.get(), "Summary (version 1)");
        // Recreating the activity destroys and rebuilds it; the summary must load again and the
        // info link must still open the full text.
        screen.recreate();
        awaitText(screen.get(), "Summary (version 1)");

        screen.get().findViewById(R.id.privacy_policy_acceptance_info).performClick();
        awaitText(screen.get(), "Full text (version 1)");
    }

    @Test
    public void aSecondAcceptanceInOneRunClosesItsScreen() throws Exception {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        // Errors that RxJava cannot deliver to a subscriber go to this handler, so they are
        // collected and asserted empty at the end instead of being lost.
        RxJavaPlugins.setErrorHandler(thrown::add);
        try {
            logIn();
            // the policy screen asked for twice: one acceptance closes both, and Android destroys them
            ActivityController<PolicyAcceptanceActivity> first = Robolectric.buildActivity(PolicyAcceptanceActivity.class,
                    PolicyAcceptanceActivity.Companion.createIntent(app)).setup();
            ActivityController<PolicyAcceptanceActivity> second = Robolectric.buildActivity(PolicyAcceptanceActivity.class,
                    PolicyAcceptanceActivity.Companion.createIntent(app)).setup();
            // Only the second screen is accepted; the await below requires the first one to finish
            // as well.
            accept(second.get());
            await("both closed", () -> first.get().isFinishing() && second.get().isFinishing());
            // Both controllers are driven through pause, stop and destroy, as Android would do
            // after they finish.
            first.pause().stop().destroy();
            second.pause().stop().destroy();

            // a new sign-in, and its policy screen accepted again
            logIn();
            Activity again = Robolectric.buildActivity(PolicyAcceptanceActivity.class,
                    PolicyAcceptanceActivity.Companion.createIntent(app)).setup().get();
            accept(again);
            await("screen closed", again::isFinishing);
            // A real sleep plus 300 ms of main-looper time lets late background callbacks from the
            // earlier screens run before the error list is checked.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // The message is the list's own string, so a failure prints every collected error.
            assertEquals(String.valueOf(thrown), 0, thrown.size());
        } finally {
            // Resetting in finally keeps the collecting handler from leaking into later tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void cancellingLogsOutAndRestarts() throws Exception {
        logIn();
        Activity activity = Robolectric.buildActivity(PolicyAcceptanceActivity.class,
                PolicyAcceptanceActivity.Companion.createIntent(app)).setup().get();
        awaitText(activity, "Summary (version 1)");

        // Back pressed on the summary screen cancels the acceptance.
        activity.onBackPressed();
        await("restarted", () -> activity.isFinishing());
        // The next activity started must be the splash screen.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Cancelling logs the user out without marking the session as expired.
        assertFalse(tokenStore().isLoggedIn());
        assertFalse(tokenStore().isSessionExpired());
    }

    /** Ticks the consent and accepts it. */
    private static void accept(Activity activity) throws InterruptedException {
        awaitText(activity, "Summary (version 1)");
        checkBox(activity).performClick();
        View accept = button(activity);
        await("accept enabled", accept::isEnabled);
        accept.performClick();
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
        // The test matches only when the type is CheckBox or the view is not a CompoundButton,
        // because CheckBox extends Button. For example, searching for Button and reaching the
        // check box gives isInstance true but a CompoundButton, so the view is skipped and the
        // real button is found.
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
        // Null when nothing matches; the callers then fail on performClick.
        return null;
    }
}
