package com.sysalio.driversguide.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sysalio.driversguide.model.api.policies.PolicyConsent;
import com.sysalio.driversguide.model.api.policies.PrivacyPolicy;
import com.sysalio.driversguide.net.ApiResult;
import com.sysalio.driversguide.net.DataResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 4, privacy policy, through what PolicyAcceptanceViewModel/Fragment call
 * (PolicyAcceptanceActivity is not in the build yet): the policy is fetched and stored, its summary
 * and full text are read, consent is needed while none covers the policy's major version, the
 * consents are built and sent, a new major version asks again; cancelling logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest extends AccountTestBase {

    @Test
    public void consentsAreGivenAndAskedAgainWhenThePolicyChanged() throws Exception {
        Graph graph = logIn();
        PrivacyConsentManager policies = graph.policyManager;
        PrivacyPolicy policy = fetch(policies);
        assertEquals(policy, policies.getCurrentPolicy());
        assertTrue(policy.policyAcceptanceText(), policy.policyAcceptanceText().contains("Summary</b> (version 1)"));
        assertTrue(policy.policyBodyText(), policy.policyBodyText().contains("Full text (version 1)"));
        assertTrue(PrivacyConsentManager.Companion.needsConsent(policies.getStoredConsents(), policy));

        List<PolicyConsent> consents = policies.buildConsents(policies.getCurrentPolicy());
        assertEquals(1, consents.size());
        List<ApiResult> sent = new CopyOnWriteArrayList<>();
        graph.accountManager.getConsentEvents().subscribe(sent::add);
        graph.accountManager.updateConsents(consents);
        await("consents sent", () -> !sent.isEmpty());
        assertTrue(String.valueOf(sent.get(0).getError()), sent.get(0).isSuccess());
        JsonObject consent = server.consents().get(0).getAsJsonObject();
        assertEquals("ACCEPT", consent.get("consent").getAsString());
        assertEquals(1, consent.get("majorVersion").getAsInt());
        assertEquals("STANDIN_LTD", consent.get("legalEntityId").getAsString());
        assertFalse(PrivacyConsentManager.Companion.needsConsent(policies.getStoredConsents(), policies.getCurrentPolicy()));

        server.setPolicyMajorVersion(2);
        assertTrue(PrivacyConsentManager.Companion.needsConsent(policies.getStoredConsents(), fetch(policies)));
    }

    @Test
    public void cancellingLogsOut() throws Exception {
        Graph graph = logIn();
        fetch(graph.policyManager);
        graph.accountManager.logout();
        assertFalse(tokenStore().isLoggedIn());
        assertFalse(tokenStore().isSessionExpired());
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
