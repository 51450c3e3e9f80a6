/*
 * Drives sign-in on the splash screen under Robolectric against the server from AccountTestBase.
 * Each test reaches the login screen, clicks a button and reads the intent the shadow activity
 * recorded, so no browser is ever launched. On the success path, the login page URL goes to
 * signInAt. The returned callback is replayed as a VIEW intent into a fresh SplashActivity, and
 * await polls until the CustomerStore holds a customer.
 */
package com.sysalio.driversguide.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sysalio.driversguide.account.AccountTestBase;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.manual.CustomerStore;
import com.sysalio.driversguide.model.api.account.Customer;
import com.sysalio.driversguide.ui.account.manage.AccountViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing in (the china build, where Country gives accounts): the splash screen's login button
 * opens the login page, the callback link with its code comes back to SplashActivity, the tokens
 * are stored encrypted and the account is loaded; a refused code leaves the login screen; register
 * opens the registration page, legal notice the imprint card.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AccountTestBase {

    @Test
    public void loginButtonOpensTheLoginPageAndTheCallbackLinkSignsIn() throws Exception {
        Activity splash = loginScreen();

        splash.findViewById(R.id.login_button).performClick();
        // The click is only recorded, not carried out, so the next started intent is where the
        // test finds the login page URL.
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // signInAt is inherited from the base class; it takes the login page URL and returns the
        // callback URI that the app then receives.
        Uri callback = signInAt(browser.getDataString());

        Intent link = new Intent(Intent.ACTION_VIEW, callback);
        // Resolving through the package manager checks that the manifest routes this callback link
        // to SplashActivity, not only that the activity copes with it when built directly.
        assertEquals(SplashActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        // The loaded customer is read through a fresh AccountViewModel's customerStore, not
        // through the splash activity.
        CustomerStore customers = new AccountViewModel(app).customerStore;
        await("account loaded", () -> customers.getCustomer() != null);

        // This is the raw stored value. tokenStore() returns a token starting "at-", so a stored
        // value that is empty or contains "at-" would mean it was kept unencrypted.
        String stored = app.getSharedPreferences("BMW_PREFS", 0).getString("KEY_ACCESS_TOKEN", "");
        assertTrue(tokenStore().getAccessToken().startsWith("at-"));
        assertFalse("stored in the clear: " + stored, stored.isEmpty() || stored.contains("at-"));
        Customer customer = customers.getCustomer();
        assertEquals("Li", customer.getGivenName());
        assertEquals("driver@example.com", customer.getAccountResponse().getEmail());
    }

    @Test
    public void registerOpensTheRegistrationPageAndLegalNoticeTheImprintCard() throws Exception {
        Activity splash = loginScreen();

        splash.findViewById(R.id.login_register_button).performClick();
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the path prefix after the server's base URL is checked; the query after "register?"
        // is left free.
        assertTrue(browser.getDataString(), browser.getDataString().startsWith(server.baseUrl() + "/oneid/#/register?"));

        splash.findViewById(R.id.login_info_legal_notice_button).performClick();
        // The imprint card opens inside the same activity and is recognised by its FAQ link
        // caption; the assertNull that follows shows no activity was started for it.
        awaitText(splash, app.getString(R.string.main_info_faq_link_caption));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** The login screen, reached from the launcher with the disclaimer accepted. */
    private Activity loginScreen() throws Exception {
        disclaimerAcceptedToday();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start and resume; awaitText then waits until the login caption
        // appears.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        awaitText(splash, app.getString(R.string.login));
        return splash;
    }

    @Test
    public void refusedCodeLeavesTheLoginScreen() throws Exception {
        disclaimerAcceptedToday();
        // The server never issued this code, but the app still posts it to the token endpoint, so
        // the test waits for that POST before expecting the login screen again.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bmwdriversguide://callback?code=not-issued"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        await("login refused", () -> server.requests().contains("POST /gcdm/oauth/token"));
        awaitText(splash, app.getString(R.string.login));
        // Both checks must be false: a refused code leaves the user logged out without marking a
        // session as expired.
        assertFalse(tokenStore().isLoggedIn());
        assertFalse(tokenStore().isSessionExpired());
    }
}
