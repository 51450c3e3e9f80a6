/*
 * Two account tests against the sign-in server, each signing in first through logIn. The first
 * marks the issued access tokens expired and changes the first name. It then checks, from the
 * server's request log and refresh counter, that the change went through with exactly one token
 * request between two identical salutation calls. The second stops the server and checks that a
 * failed account refresh leaves the token store signed in.
 */
package com.sysalio.driversguide.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.sysalio.driversguide.net.ApiResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 5: a request the server refuses for an expired access token is sent again once, after the
 * token was refreshed with the refresh token (util/GcdmAuthInterceptor).
 */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest extends AccountTestBase {

    @Test
    public void expiredTokenIsRefreshedOnceAndTheRequestRetried() throws Exception {
        AccountManager accountManager = logIn();
        String firstToken = tokenStore().getAccessToken();
        server.expireAccessTokens();
        // The request count is taken before the name change, so only the requests that change
        // causes are compared. For example, if signing in made 4 requests, the slice starts at
        // index 4.
        int before = server.requests().size();

        List<ApiResult> results = new CopyOnWriteArrayList<>();
        accountManager.getNameChangeEvents().subscribe(results::add);
        accountManager.changeFirstName("Ming");
        await("name change", () -> !results.isEmpty());

        assertTrue(String.valueOf(results.get(0).getError()), results.get(0).isSuccess());
        assertEquals(1, server.refreshCount());
        List<String> requests = server.requests().subList(before, server.requests().size());
        String salutation = "PUT /gcdm/protected/YOUR_CLIENT_ID/bmw/customers/salutation";
        assertEquals(Arrays.asList(salutation, "POST /gcdm/oauth/token", salutation), requests);
        assertEquals("Ming", server.names()[0]);
        // The refresh stored a new access token, so the store no longer returns the one from
        // signing in.
        assertNotEquals(firstToken, tokenStore().getAccessToken());
        assertTrue(tokenStore().isLoggedIn());
    }

    @Test
    public void anAccountRefreshThatCannotReachTheServerKeepsTheUserSignedIn() throws Exception {
        AccountManager accountManager = logIn();
        server.stop();

        List<ApiResult> results = new CopyOnWriteArrayList<>();
        accountManager.getRefreshEvents().subscribe(results::add);
        accountManager.refreshAccount();
        await("refresh result", () -> !results.isEmpty());

        assertFalse(results.get(0).isSuccess());
        assertTrue(tokenStore().isLoggedIn());
    }
}
