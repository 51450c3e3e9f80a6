package com.sysalio.driversguide.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.sysalio.driversguide.StartApp;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.net.DataResult;
import com.sysalio.driversguide.model.api.policies.PrivacyPolicy;
import com.sysalio.driversguide.ui.account.policy.PolicyAcceptanceActivity;
import com.sysalio.driversguide.ui.account.policy.PolicyAcceptanceViewModel;
import com.sysalio.driversguide.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 4, privacy policy: fetched from the server, consent is needed when there is none for the
 * policy's major version; PolicyAcceptanceActivity shows the summary and the full text and sends
 * the consents; cancelling logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest extends AccountTestBase {

    @Test
    public void consentsAreGivenAndAskedAgainWhenThePolicyChanged() throws Exception {
        logIn();
        PrivacyConsentManager policies = new PolicyAcceptanceViewModel(app).policyManager;
        assertTrue(PrivacyConsentManager.Companion.needsConsent(policies.getStoredConsents(), fetch(policies)));

        Activity activity = Robolectric.buildActivity(PolicyAcceptanceActivity.class,
                PolicyAcceptanceActivity.Companion.createIntent(app)).setup().get();
        await("summary shown", () -> texts(activity).contains("Summary (version 1)"));

        activity.findViewById(R.id.privacy_policy_acceptance_info).performClick();
        await("full text shown", () -> texts(activity).contains("Full text (version 1)"));
        ((com.sysalio.driversguide.FragmentNavigator) activity).navigateBack();
        await("summary shown again", () -> texts(activity).contains("Summary (version 1)"));

        CheckBox check = findCheckBox(activity);
        check.performClick();
        findAccept(activity).performClick();
        await("consents sent", () -> server.consents().size() > 0);
        JsonObject consent = server.consents().get(0).getAsJsonObject();
        assertEquals("ACCEPT", consent.get("consent").getAsString());
        assertEquals(1, consent.get("majorVersion").getAsInt());
        await("screen closed", activity::isFinishing);
        assertFalse(PrivacyConsentManager.Companion.needsConsent(policies.getStoredConsents(), policies.getCurrentPolicy()));

        server.setPolicyMajorVersion(2);
        assertTrue(PrivacyConsentManager.Companion.needsConsent(policies.getStoredConsents(), fetch(policies)));
    }

    @Test
    public void cancellingLogsOut() throws Exception {
        logIn();
        Activity activity = Robolectric.buildActivity(PolicyAcceptanceActivity.class,
                PolicyAcceptanceActivity.Companion.createIntent(app)).setup().get();
        await("summary shown", () -> texts(activity).contains("Summary"));
        activity.onBackPressed();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(tokenStore().isLoggedIn());
        assertFalse(tokenStore().isSessionExpired());
    }

    private PrivacyPolicy fetch(PrivacyConsentManager policies) throws InterruptedException {
        List<DataResult<PrivacyPolicy>> results = new ArrayList<>();
        policies.getPolicySubject().subscribe(results::add);
        policies.fetchPolicy();
        await("policy", () -> !results.isEmpty());
        assertTrue(String.valueOf(results.get(0).getError()), results.get(0).isSuccess());
        return results.get(0).getData();
    }

    private static CheckBox findCheckBox(Activity activity) {
        return find(activity.getWindow().getDecorView(), CheckBox.class);
    }

    private static android.view.View findAccept(Activity activity) {
        android.view.View check = find(activity.getWindow().getDecorView(), CheckBox.class);
        android.view.ViewGroup parent = (android.view.ViewGroup) check.getParent();
        return parent.getChildAt(parent.indexOfChild(check) + 1);
    }

    @SuppressWarnings("unchecked")
    private static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return (T) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(Activity activity) {
        return StartApp.visibleTexts(activity.getWindow().getDecorView());
    }
}
