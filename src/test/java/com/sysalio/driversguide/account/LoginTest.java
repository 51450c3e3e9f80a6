package com.sysalio.driversguide.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.sysalio.driversguide.analytics.AnalyticsEvent2;
import com.sysalio.driversguide.analytics.AnalyticsTracker;
import com.sysalio.driversguide.analytics.TrackableEvent;
import com.sysalio.driversguide.model.api.account.Customer;
import com.sysalio.driversguide.net.ApiResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.HttpException;

/**
 * Job 1, log in: the login page the app opens gives a code, the callback link goes to
 * SplashActivity (manifest), its code is exchanged (AccountManager.login, as SplashFragment's
 * deep-link handling calls it), the tokens are stored encrypted and the account is loaded; a
 * refused code is reported and leaves no session. SplashFragment itself is not in the build yet.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

    @Test
    public void callbackLinkLogsInStoresTokensEncryptedAndLoadsTheAccount() throws Exception {
        Graph graph = new Graph();
        Uri callback = signInAt(graph.auth.buildLoginUrl(graph.loginBase));
        ResolveInfo target = app.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, callback), 0);
        assertEquals("com.sysalio.driversguide.ui.splash.SplashActivity", target.activityInfo.name);

        List<ApiResult> results = new CopyOnWriteArrayList<>();
        graph.accountManager.getLoginEvents().subscribe(results::add);
        graph.accountManager.login(callback.getQueryParameter("code"));
        await("login", () -> !results.isEmpty());
        assertTrue(String.valueOf(results.get(0).getError()), results.get(0).isSuccess());

        String stored = app.getSharedPreferences("BMW_PREFS", 0).getString("KEY_ACCESS_TOKEN", "");
        String accessToken = tokenStore().getAccessToken();
        assertTrue(accessToken, accessToken.startsWith("at-"));
        assertFalse("stored in the clear: " + stored, stored.isEmpty() || stored.contains("at-"));
        assertTrue(tokenStore().getRefreshToken().startsWith("rt-"));
        assertTrue(tokenStore().isLoggedIn());

        Customer customer = new Graph().customerStore.getCustomer();
        assertEquals("Li", customer.getGivenName());
        assertEquals("Wei", customer.getSurname());
        assertEquals("driver@example.com", customer.getAccountResponse().getEmail());
    }

    @Test
    public void refusedCodeIsReportedAndLeavesNoSession() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        AnalyticsTracker.INSTANCE.addVendor((TrackableEvent event) -> events.add(event.getName()));
        Graph graph = new Graph();
        List<ApiResult> results = new CopyOnWriteArrayList<>();
        graph.accountManager.getLoginEvents().subscribe(results::add);

        graph.accountManager.login(Uri.parse("bmwdriversguide://callback?code=not-issued").getQueryParameter("code"));
        await("login result", () -> !results.isEmpty());

        assertTrue(results.get(0).hasError());
        assertEquals(400, ((HttpException) results.get(0).getError()).code());
        assertTrue(events.toString(), events.contains(AnalyticsEvent2.UserLoginFailed.INSTANCE.getName()));
        assertFalse(graph.accountManager.getLoadingState().getValue());
        assertFalse(tokenStore().isLoggedIn());
        assertFalse(tokenStore().isSessionExpired());
    }
}
