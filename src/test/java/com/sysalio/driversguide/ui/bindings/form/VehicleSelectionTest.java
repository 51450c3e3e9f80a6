/*
 * Reaches the vehicle selection step by opening the splash screen with a sign-in link while one
 * manual is installed on the device and the disclaimer counts as accepted today. Each test starts
 * from that screen with the installed VIN listed. The tests differ only in whether the checkbox is
 * cleared before continuing. Kept, the manual is consented and saved to the server's vehicle list,
 * and Home opens. Cleared, the delete warning is confirmed and the manual leaves the local store
 * without reaching the server. The manual server started in setup is stopped after each test.
 */
package com.sysalio.driversguide.ui.bindings.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sysalio.driversguide.account.AccountTestBase;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.service.TestManuals;
import com.sysalio.driversguide.ui.home.HomeActivity;
import com.sysalio.driversguide.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * Choosing which manuals of the device to save to the account (VehicleSelectionFragment), shown
 * after signing in when the device holds manuals the account lacks: the kept one is saved (after
 * the VIN consent of the china build) and Home opens; one not kept is removed from the device
 * after the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleSelectionTest extends AccountTestBase {

    private TestManuals manuals;
    private Activity splash;

    @Before
    public void installManualAndSignIn() throws Exception {
        manuals = new TestManuals();
        manuals.install(TestManuals.VIN);
        disclaimerAcceptedToday();
        // The sign-in link built from the login page URL reaches the splash screen as an
        // ACTION_VIEW intent.
        Intent link = new Intent(Intent.ACTION_VIEW, signInAt(loginPageUrl()));
        splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // Awaiting the instructions text shows the selection step was reached; the VIN check then
        // shows the installed manual is the one offered.
        awaitText(splash, app.getString(R.string.vehicle_selection_instructions));
        assertTrue(texts(splash), texts(splash).contains(TestManuals.VIN));
    }

    @After
    public void stopManualServer() {
        manuals.stop();
    }

    @Test
    public void keptManualIsSavedToTheAccountAndHomeOpens() throws Exception {
        // Continuing with the checkbox untouched keeps the manual; the latest dialog is then the
        // VIN consent, accepted with its positive button.
        splash.findViewById(R.id.continue_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The list must equal exactly the one VIN, so a duplicate save would also fail this wait.
        await("saved", () -> server.vehicleVins().equals(Collections.singletonList(TestManuals.VIN)));
        await("home opened", () -> {
            // getNextStartedActivity removes the intent it returns, so each poll looks at a newly
            // started activity until Home appears.
            Intent next = shadowOf(splash).getNextStartedActivity();
            return next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The kept manual is still in the local store after the save.
        assertEquals(TestManuals.VIN, manuals.manualStore.findManual(TestManuals.VIN).blockingGet().getVin());
    }

    @Test
    public void manualNotKeptIsRemovedAfterTheConfirmation() throws Exception {
        // Clearing the checkbox marks the manual as not kept, so continue brings up the delete
        // warning instead of the consent.
        splash.findViewById(R.id.checkBox).performClick();
        splash.findViewById(R.id.continue_button).performClick();
        AlertDialog confirmation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.delete_vin_warning), ((TextView) confirmation.findViewById(android.R.id.message)).getText().toString());
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Removal happens asynchronously, so it is awaited; the empty server list then shows that
        // nothing was saved for the cleared manual.
        await("removed", () -> manuals.manualStore.manualList().blockingGet().isEmpty());
        assertTrue(server.vehicleVins().isEmpty());
    }
}
