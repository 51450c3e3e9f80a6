/*
 * Signs in, fetches the privacy policy, sends consents built from it, and checks that the stored
 * consents cover that policy. It then raises the policy's major version on the sign-in server and
 * checks that a fresh fetch needs consent again. fetch subscribes to the manager's policy subject
 * before asking for the policy, then runs the main looper until the first result arrives.
 */
package com.sysalio.driversguide.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysalio.driversguide.model.api.policies.PrivacyPolicy;
import com.sysalio.driversguide.net.ApiResult;
import com.sysalio.driversguide.net.DataResult;
import com.sysalio.driversguide.ui.account.policy.PolicyAcceptanceViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The consent rule the screens rest on (PrivacyConsentManager.needsConsent): a consent given covers
 * the policy until its major version changes, then consent is asked again.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest extends AccountTestBase {

    @Test
    public void consentIsAskedAgainWhenThePolicyChanged() throws Exception {
        AccountManager accountManager = logIn();
        PolicyAcceptanceViewModel accounts = accounts();
        PrivacyConsentManager policies = accounts.getPolicyManager();
        PrivacyPolicy policy = fetch(policies);
        List<ApiResult> sent = new CopyOnWriteArrayList<>();
        // Subscribed before updateConsents is called, so the result it emits lands in the list
        // that await polls.
        accountManager.getConsentEvents().subscribe(sent::add);
        accountManager.updateConsents(policies.buildConsents(policy));
        await("consents sent", () -> !sent.isEmpty());
        assertFalse(PrivacyConsentManager.Companion.needsConsent(policies.getStoredConsents(), policy));

        server.setPolicyMajorVersion(2);
        // The stored consents are unchanged here; only the freshly fetched policy differs, in its
        // major version.
        assertTrue(PrivacyConsentManager.Companion.needsConsent(policies.getStoredConsents(), fetch(policies)));
    }

    private PrivacyPolicy fetch(PrivacyConsentManager policies) throws InterruptedException {
        List<DataResult<PrivacyPolicy>> results = new CopyOnWriteArrayList<>();
        policies.getPolicySubject().subscribe(results::add);
        policies.fetchPolicy();
        await("policy", () -> !results.isEmpty());
        assertTrue(String.valueOf(results.get(0).getError()), results.get(0).isSuccess());
        return results.get(0).getData();
    }
}
