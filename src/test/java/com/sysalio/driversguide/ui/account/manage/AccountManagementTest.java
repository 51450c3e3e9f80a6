/*
 * Drives the account management screen against the base class's server. After logIn, the screen is
 * built from its own createIntent. The first name is then changed through the edit dialog, which
 * is found by its fragment tag. Sign out is checked by the restart intent it starts and by the
 * emptied token and customer stores. The steps depend on their order, since the name edit needs
 * the session that sign out then clears.
 */
package com.sysalio.driversguide.ui.account.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.sysalio.driversguide.account.AccountTestBase;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Account management (AccountManagementActivity): the signed-in user sees the name and e-mail,
 * edits the first name (EditDialogFragment, sent to the server), and logs out, back to the splash
 * screen with no session left.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagementTest extends AccountTestBase {

    @Test
    public void namesAndEmailAreShownTheFirstNameIsEditedAndLogOutRestarts() throws Exception {
        logIn();
        Activity activity = Robolectric.buildActivity(AccountManagementActivity.class,
                AccountManagementActivity.Companion.createIntent(app)).setup().get();
        // Waits for the e-mail to appear before reading the texts, since the profile shows up only
        // after asynchronous loading; the names are then checked in the same laid-out text.
        awaitText(activity, "driver@example.com");
        String texts = texts(activity);
        assertTrue(texts, texts.contains("Li") && texts.contains("Wei"));

        activity.findViewById(R.id.account_first_name_wrapper).performClick();
        await("edit dialog", () -> dialog(activity) != null);
        View dialogView = dialog(activity).getView();
        ((EditText) dialogView.findViewById(R.id.editDialogEntry)).setText("Ming");
        dialogView.findViewById(R.id.editDialogOk).performClick();
        // Index 0 of server.names() is compared with the new first name and index 1 must still be
        // Wei, so the edit changes only the first name.
        await("name sent", () -> "Ming".equals(server.names()[0]));
        awaitText(activity, "Ming");
        assertEquals("Wei", server.names()[1]);

        activity.findViewById(R.id.accountSignOut).performClick();
        // FLAG_ACTIVITY_CLEAR_TASK must be set on the splash intent so no account screen is left
        // behind the restarted app.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Both token checks are false, so sign out leaves neither a session nor an expired-session
        // state; a fresh AccountViewModel reads the customer store as a new screen would.
        assertFalse(tokenStore().isLoggedIn());
        assertFalse(tokenStore().isSessionExpired());
        assertNull(new AccountViewModel(app).customerStore.getCustomer());
    }

    /**
     * Returns null until the click's fragment transaction has run, which is why the test polls for
     * the dialog with await instead of reading it at once.
     */
    private static DialogFragment dialog(Activity activity) {
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("TagEditDialog");
    }
}
