package com.sysalio.driversguide.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sysalio.driversguide.model.api.account.Customer;
import com.sysalio.driversguide.net.ApiResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 3, account management, through what AccountViewModel calls (AccountManagementActivity is not
 * in the build yet): the account is refreshed and its name and e-mail read from the customer
 * store, the first and last name are changed on the server and in the store, logging out clears
 * the session and the stored account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagementTest extends AccountTestBase {

    @Test
    public void nameAndEmailEditNamesAndLogOut() throws Exception {
        Graph graph = logIn();
        List<ApiResult> refreshed = new CopyOnWriteArrayList<>();
        graph.accountManager.getRefreshEvents().subscribe(refreshed::add);
        graph.accountManager.refreshAccount();
        await("refreshed", () -> server.requests().stream().filter(r -> r.endsWith("/userAccount")).count() == 2
                && graph.customerStore.getCustomer() != null);
        Customer customer = graph.customerStore.getCustomer();
        assertEquals("Li", customer.getGivenName());
        assertEquals("Wei", customer.getSurname());
        assertEquals("driver@example.com", customer.getAccountResponse().getEmail());

        List<ApiResult> changes = new CopyOnWriteArrayList<>();
        graph.accountManager.getNameChangeEvents().subscribe(changes::add);
        graph.accountManager.changeFirstName("Ming");
        await("first name", () -> changes.size() == 1);
        graph.accountManager.changeLastName("Zhang");
        await("last name", () -> changes.size() == 2);
        assertTrue(changes.get(1).isSuccess());
        assertEquals("Ming", server.names()[0]);
        assertEquals("Zhang", server.names()[1]);
        assertEquals("Ming", graph.customerStore.getCustomer().getGivenName());
        assertEquals("Zhang", graph.customerStore.getCustomer().getSurname());

        graph.accountManager.logout();
        assertFalse(tokenStore().isLoggedIn());
        assertFalse(tokenStore().isSessionExpired());
        assertNull(new Graph().customerStore.getCustomer());
    }
}
