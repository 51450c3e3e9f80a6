package com.sysalio.driversguide.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.sysalio.driversguide.StartApp;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.account.manage.AccountManagementActivity;
import com.sysalio.driversguide.ui.account.manage.AccountViewModel;
import com.sysalio.driversguide.ui.account.manage.EditDialogFragment;
import com.sysalio.driversguide.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 3, account management (AccountManagementActivity): the name and e-mail are shown, the first
 * and last name are edited through EditDialogFragment and sent to the account, logging out clears
 * the session and goes back to the splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagementTest extends AccountTestBase {

    @Test
    public void showEditAndLogOut() throws Exception {
        logIn();
        Activity activity = Robolectric.buildActivity(AccountManagementActivity.class,
                AccountManagementActivity.Companion.createIntent(app)).setup().get();
        await("name and e-mail shown", () -> texts(activity).contains("driver@example.com"));
        assertTrue(texts(activity), texts(activity).contains("Li") && texts(activity).contains("Wei"));

        edit(activity, R.id.account_first_name_wrapper, "Ming");
        await("first name sent", () -> server.names()[0].equals("Ming"));
        await("first name shown", () -> texts(activity).contains("Ming"));
        edit(activity, R.id.account_last_name_wrapper, "Zhang");
        await("last name sent", () -> server.names()[1].equals("Zhang"));
        assertEquals("Ming", server.names()[0]);
        await("last name shown", () -> texts(activity).contains("Zhang"));

        activity.findViewById(R.id.accountSignOut).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(tokenStore().isLoggedIn());
        AccountViewModel account = accountViewModel();
        assertNull(account.customerStore.getCustomer());
    }

    private void edit(Activity activity, int fieldId, String value) throws InterruptedException {
        activity.findViewById(fieldId).performClick();
        await("edit dialog", () -> ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("TagEditDialog") != null);
        EditDialogFragment dialog = (EditDialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("TagEditDialog");
        await("edit dialog shown", () -> dialog.getView() != null);
        ((EditText) dialog.requireView().findViewById(R.id.editDialogEntry)).setText(value);
        dialog.requireView().findViewById(R.id.editDialogOk).performClick();
        await("edit dialog closed", () -> ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("TagEditDialog") == null);
    }

    private static String texts(Activity activity) {
        return StartApp.visibleTexts(activity.getWindow().getDecorView());
    }
}
