/*
 * Robolectric tests for the garage screen, run against an account sign-in server and two manuals
 * installed through TestManuals, with VIN selected before the activity is built. Each vehicle is a
 * CardView row, located by walking up from the TextView that shows its VIN; buttons are then found
 * inside that row by their exact visible label, so identical buttons in other rows are never hit.
 * Clicks and background work are settled by idle, which pumps the main looper and sleeps in real
 * time so work on other threads can post back. Downloads and updates start ManualSetupService,
 * which the tests build and run themselves from the intent the activity recorded.
 */
package com.sysalio.driversguide.ui.garage;

import static com.sysalio.driversguide.service.TestManuals.OTHER_VIN;
import static com.sysalio.driversguide.service.TestManuals.VIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sysalio.driversguide.ui.Screens;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.StartApp;
import com.sysalio.driversguide.account.AccountTestBase;
import com.sysalio.driversguide.model.api.account.Customer;
import com.sysalio.driversguide.model.api.account.Vehicle;
import com.sysalio.driversguide.model.api.account.VehiclesList;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.service.ManualSetupService;
import com.sysalio.driversguide.service.TestManuals;
import com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** Job: the garage (GarageActivity -> GarageFragment) with two installed manuals. */
@RunWith(RobolectricTestRunner.class)
public class GarageTest {

    private TestManuals manuals;
    private AppCompatActivity activity;
    /**
     * Used through an instance rather than by inheritance: setUp and tearDown start and stop its
     * sign-in server, and a test logs in through it.
     */
    private final AccountTestBase account = new AccountTestBase() { };

    @Before
    public void setUp() throws Exception {
        account.startSignInServer();
        manuals = new TestManuals();
        manuals.install(VIN);
        manuals.install(OTHER_VIN);
        // VIN starts as the selected manual, so switching to OTHER_VIN is a visible change.
        manuals.manualStore.selectManual(VIN);
        activity = Robolectric.buildActivity(GarageActivity.class, GarageActivity.newIntent(manuals.app)).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        manuals.stop();
        account.stopSignInServer();
    }

    @Test
    public void listsTheVehiclesCopiesAVinAndSwitchesTheManual() {
        String texts = StartApp.visibleTexts(activity.getWindow().getDecorView());
        // The assertion message is the full text dump, which shows what was on screen when it
        // fails.
        assertTrue(texts, texts.contains(VIN) && texts.contains(OTHER_VIN));

        // The copy button is looked up inside OTHER_VIN's card, so the copy button in VIN's card
        // is never pressed.
        click(find(row(OTHER_VIN), activity.getString(R.string.copy_vin_button)));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(OTHER_VIN, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // After copying, the row's label changes to the "copied" text.
        assertTrue(StartApp.visibleTexts(row(OTHER_VIN)).contains(activity.getString(R.string.copy_vin_button_copied)));

        // Tapping a row makes its manual the current one and closes the garage.
        click(row(OTHER_VIN));
        assertEquals(OTHER_VIN, manuals.manualStore.currentManual().blockingGet().getVin());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updatesAManualWithItsProgressInTheRow() throws IOException {
        // Edition 2 on the server gives VIN an update; without it the update check finds nothing,
        // as the next test shows.
        manuals.server.setEdition(2);
        click(find(row(VIN), activity.getString(R.string.settings_car_specific_btn_update)));
        assertTrue(StartApp.visibleTexts(row(VIN)).contains(activity.getString(R.string.updating_manual)));
        assertTrue(Screens.find(row(VIN), ProgressBar.class).isShown());

        // Robolectric only records the started service, so the test builds it from that intent and
        // runs startCommand with flags 0 and start id 1.
        Robolectric.buildService(ManualSetupService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        // Polls until the row shows the update button again, which marks the end of the update.
        TestManuals.await(() -> {
            idle();
            return StartApp.visibleTexts(row(VIN)).contains(activity.getString(R.string.settings_car_specific_btn_update));
        });
        // The stored manual moved from TB-0001 to TB-0002, the edition set on the server.
        assertEquals("TB-0002", manuals.manualStore.findManual(VIN).blockingGet().getTbid());
    }

    @Test
    public void anUnchangedManualIsNotDownloadedAgain() {
        click(find(row(VIN), activity.getString(R.string.settings_car_specific_btn_update)));
        TestManuals.await(() -> {
            idle();
            // The "no update" message dialog is found by its fragment tag once it has been shown.
            return activity.getSupportFragmentManager().findFragmentByTag("no_update_available") != null;
        });
        MessageDialogFragment dialog = (MessageDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("no_update_available");
        String texts = StartApp.visibleTexts(dialog.getDialog().getWindow().getDecorView());
        assertTrue(texts, texts.contains(activity.getString(R.string.popup_car_specific_update_unavailable)));
        // No service was started, so nothing was downloaded.
        assertEquals(null, shadowOf(activity).getNextStartedService());
        assertTrue(StartApp.visibleTexts(row(VIN)).contains(activity.getString(R.string.settings_car_specific_btn_update)));
    }

    @Test
    public void cancelsAnUpdateFromTheRow() throws IOException {
        manuals.server.setEdition(2);
        click(find(row(VIN), activity.getString(R.string.settings_car_specific_btn_update)));
        // The progress bar's parent holds the row's status views, and its second child is the
        // control pressed to cancel the update.
        ViewGroup status = (ViewGroup) Screens.find(row(VIN), ProgressBar.class).getParent();
        click(status.getChildAt(1));

        assertTrue(StartApp.visibleTexts(row(VIN)).contains(activity.getString(R.string.settings_car_specific_btn_update)));
        // The service is still run from the recorded intent after cancelling; ten idle rounds give
        // it time to finish whatever it does.
        Robolectric.buildService(ManualSetupService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        for (int i = 0; i < 10; i++) {
            idle();
        }
        // The manual keeps edition TB-0001, so the cancelled update changed nothing.
        assertEquals("TB-0001", manuals.manualStore.findManual(VIN).blockingGet().getTbid());
    }

    @Test
    public void listsTheAccountVehiclesAndDownloadsOnesManual() {
        // OTHER_VIN's manual is removed, so its account vehicle appears with a download button
        // instead of an installed manual.
        manuals.manualStore.removeManualById(manuals.app, OTHER_VIN);
        // A fresh fragment is injected only to reach its accountRepository; the customer set there
        // must be seen by the garage built next.
        GarageFragment injected = new GarageFragment();
        DriversGuideApplication.appComponentOf(manuals.app).injectGarageFragment(injected);
        Vehicle vehicle = new Vehicle(null, "5 Series Sedan", OTHER_VIN, "BMW", null, false, null, null);
        injected.accountRepository.setCustomer(new Customer(null, "Li", "Wei",
                new VehiclesList(new ArrayList<>(Collections.singletonList(vehicle)), null), "", null, null, null, null));
        activity = Robolectric.buildActivity(GarageActivity.class, GarageActivity.newIntent(manuals.app)).setup().get();
        idle();
        String texts = StartApp.visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts, texts.contains("5 Series Sedan") && texts.contains(OTHER_VIN) && !texts.contains(VIN + "\n"));

        click(find(row(OTHER_VIN), activity.getString(R.string.download_manual)));
        // Runs the download service from the intent the download button started, as in the update
        // test.
        Robolectric.buildService(ManualSetupService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        TestManuals.await(() -> {
            idle();
            return StartApp.visibleTexts(row(OTHER_VIN)).contains(activity.getString(R.string.settings_car_specific_btn_update));
        });
        // After the download, a manual with OTHER_VIN as its suffix is installed.
        assertTrue(manuals.manualStore.hasManualWithSuffix(OTHER_VIN).blockingGet());
    }

    @Test
    public void editModeRemovesTheSelectedDownload() {
        // In edit mode a row tap selects it for deletion rather than switching the manual.
        activity.findViewById(R.id.menu_item_edit).performClick();
        idle();
        click(row(VIN));
        activity.findViewById(R.id.menu_item_delete).performClick();
        idle();
        DeleteConfirmationDialogFragment dialog = (DeleteConfirmationDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("delete_all");
        // The dialog's "delete download" option is chosen before OK, so only the installed manual
        // is removed.
        dialog.getDialog().findViewById(R.id.deleteDownload).performClick();
        click(dialog.getDialog().findViewById(R.id.deleteDialogOk));

        assertFalse(manuals.manualStore.hasManualWithSuffix(VIN).blockingGet());
        assertTrue(manuals.manualStore.hasManualWithSuffix(OTHER_VIN).blockingGet());
        // VIN's row stays on screen and now offers a download.
        assertTrue(StartApp.visibleTexts(row(VIN)).contains(activity.getString(R.string.download_manual)));
    }

    @Test
    public void editModeRemovesAVehicleFromTheAccount() throws Exception {
        // The vehicle is added to the account on the server and the user logs in, so the garage
        // built next lists it as an account vehicle.
        account.server.addVehicle(OTHER_VIN, "5 Series Sedan", "BMW");
        account.logIn();
        activity = Robolectric.buildActivity(GarageActivity.class, GarageActivity.newIntent(manuals.app)).setup().get();
        idle();
        activity.findViewById(R.id.menu_item_edit).performClick();
        idle();
        click(row(OTHER_VIN));
        activity.findViewById(R.id.menu_item_delete).performClick();
        idle();
        DeleteConfirmationDialogFragment dialog = (DeleteConfirmationDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("delete_all");
        // This time the "delete from account" option is chosen before OK.
        dialog.getDialog().findViewById(R.id.deleteFromAccount).performClick();
        click(dialog.getDialog().findViewById(R.id.deleteDialogOk));

        // Removal goes through the server, so the test polls until OTHER_VIN is no longer on
        // screen.
        TestManuals.await(() -> {
            idle();
            return !StartApp.visibleTexts(activity.getWindow().getDecorView()).contains(OTHER_VIN);
        });
        // The vehicle is gone from the server, its manual is removed, and VIN's manual is
        // untouched.
        assertFalse(account.server.vehicleVins().contains(OTHER_VIN));
        assertFalse(manuals.manualStore.hasManualWithSuffix(OTHER_VIN).blockingGet());
        assertTrue(manuals.manualStore.hasManualWithSuffix(VIN).blockingGet());
    }

    @Test
    public void addsAVehicleThroughTheNewOwnersManual() {
        // The floating button inside the fragment container opens the new-owner's-manual flow.
        click(Screens.find(activity.findViewById(R.id.fragment_container), FloatingActionButton.class));
        assertEquals(NewOwnersManualActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClosedGarageIsNotKeptByTheBitmapCache() {
        ActivityController<GarageActivity> garage = Robolectric.buildActivity(GarageActivity.class, GarageActivity.newIntent(manuals.app)).setup();
        idle();
        // Only a weak reference is kept, so the activity can be collected once the controller is
        // destroyed and dropped.
        WeakReference<GarageActivity> closed = new WeakReference<>(garage.get());
        garage.pause().stop().destroy();
        // The controller holds the activity strongly, so it must be cleared before collecting; the
        // activity field still refers to the different instance from setUp.
        garage = null;
        idle();
        // Up to five collection rounds, stopping early once the reference is cleared.
        for (int i = 0; i < 5 && closed.get() != null; i++) {
            System.gc();
        }
        // A cleared reference means nothing, such as the bitmap cache, still holds the closed
        // activity.
        assertNull(closed.get());
    }

    /** The card of the vehicle whose VIN shows. */
    private View row(String vin) {
        // The VIN must be shown inside a card; if it is not found, or has no CardView above it,
        // this walk fails instead of returning.
        View view = find(activity.getWindow().getDecorView(), vin);
        while (!(view instanceof CardView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        // Matches an exactly equal, currently shown TextView; the walk is depth-first and returns
        // the first match, so hidden copies of the same text are skipped.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(View view) {
        // performClick returns true only when a click listener ran, so a button without a handler
        // also fails here; the message names the view.
        assertTrue(String.valueOf(view), view != null && view.performClick());
        idle();
    }

    /**
     * Five rounds of 20 ms of looper time and 40 ms of real sleep let work on other threads finish
     * and post back; the final idle then runs every task that is due.
     */
    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
