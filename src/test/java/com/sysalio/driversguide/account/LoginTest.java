package com.sysalio.driversguide.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.sysalio.driversguide.analytics.AnalyticsEvent2;
import com.sysalio.driversguide.analytics.AnalyticsTracker;
import com.sysalio.driversguide.analytics.TrackableEvent;
import com.sysalio.driversguide.di.AuthModule;
import com.sysalio.driversguide.manual.CustomerStore;
import com.sysalio.driversguide.model.api.account.Customer;
import com.sysalio.driversguide.net.ApiResult;
import com.sysalio.driversguide.ui.account.manage.AccountViewModel;
import com.sysalio.driversguide.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

/**
 * Job 1, log in: the login page the app opens gives a code, the callback link comes back to
 * SplashActivity, the tokens are stored encrypted and the account is loaded; a refused code is
 * reported and leaves no session.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

    @Test
    public void callbackLinkLogsInStoresTokensEncryptedAndLoadsTheAccount() throws Exception {
        Uri callback = signInAt(new AuthModule().buildLoginUrl(server.baseUrl()));

        // the browser hands the link back: the manifest sends it to SplashActivity
        Intent link = new Intent(Intent.ACTION_VIEW, callback);
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(SplashActivity.class.getName(), target.activityInfo.name);
        Robolectric.buildActivity(SplashActivity.class, link).setup();

        await("tokens stored", () -> tokenStore().isLoggedIn());
        String stored = app.getSharedPreferences("BMW_PREFS", 0).getString("KEY_ACCESS_TOKEN", "");
        String accessToken = tokenStore().getAccessToken();
        assertTrue(accessToken, accessToken.startsWith("at-"));
        assertFalse("stored in the clear: " + stored, stored.contains(accessToken) || stored.contains("at-"));
        assertTrue(tokenStore().getRefreshToken().startsWith("rt-"));

        AccountViewModel account = accountViewModel();
        CustomerStore customers = account.customerStore;
        await("account loaded", () -> customers.getCustomer() != null);
        Customer customer = customers.getCustomer();
        assertEquals("Li", customer.getGivenName());
        assertEquals("Wei", customer.getSurname());
        assertEquals("driver@example.com", customer.getAccountResponse().getEmail());
    }

    @Test
    public void refusedCodeIsReportedAndLeavesNoSession() throws Exception {
        List<String> events = new ArrayList<>();
        AnalyticsTracker.INSTANCE.addVendor((TrackableEvent event) -> events.add(event.getName()));
        AccountManager accountManager = accountViewModel().accountManager;
        List<ApiResult> results = new ArrayList<>();
        accountManager.getLoginEvents().subscribe(results::add);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bmwdriversguide://callback?code=not-issued"));
        Robolectric.buildActivity(SplashActivity.class, link).setup();

        await("login result", () -> !results.isEmpty());
        ApiResult result = results.get(0);
        assertTrue(result.hasError());
        assertNotNull(result.getError());
        assertEquals(400, ((HttpException) result.getError()).code());
        assertTrue(events.toString(), events.contains(AnalyticsEvent2.UserLoginFailed.INSTANCE.getName()));
        assertFalse(tokenStore().isLoggedIn());
        assertFalse(tokenStore().isSessionExpired());
    }
}
