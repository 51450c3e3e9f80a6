/*
 * Robolectric tests of the app's start-up path: the splash screen, the terms-of-use disclaimer,
 * VIN entry, and the lookup, download, unzip and parse of a manual from the test server set up by
 * the base class. The disclaimer acknowledgment and the selected VIN are kept in shared
 * preferences. They decide which fragment the loader shows next, so later starts in the same test
 * follow a different path. Each step hands over to the next through an intent, which the tests
 * take with nextStarted and feed into the next activity. The last test destroys the loader while a
 * lookup is still in flight and passes if nothing throws.
 */
package com.torvatec.ba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sysalio.driversguide.StartApp;
import com.torvatec.ba.activities.BmwLoaderActivity;
import com.torvatec.ba.activities.BmwMainActivity;
import com.torvatec.ba.activities.BmwSettingsActivity;
import com.torvatec.ba.activities.BmwSplashScreenActivity;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.SharedPreferencesHelper;
import com.torvatec.ba.common.components.Link;
import com.torvatec.ba.common.models.BAManual;
import com.torvatec.ba.fragments.BmwDisclaimerFragment;
import com.torvatec.ba.fragments.BmwLoaderFragment;
import com.torvatec.ba.fragments.BmwVehicleIdNumberFragment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Splash, disclaimer, VIN entry, and a manual's lookup, download, unzip, parse and HTML. */
public class StartTest extends BATestBase {

    /**
     * Idles first so that pending fragment transactions are committed before the container is
     * queried.
     */
    private Fragment shown(BmwLoaderActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.loaderFragmentContainer);
    }

    @Test
    public void splashOpensLoaderAfterThreeSeconds() {
        BmwSplashScreenActivity splash = start(BmwSplashScreenActivity.class);
        assertEquals("BMW", SharedPreferencesHelper.getSelectedBrand(splash));
        assertEquals("BMW DRIVER'S GUIDE", ((TextView) splash.findViewById(com.sysalio.driversguide.china.R.id.ssTitle)).getText().toString());
        // The lookup URL the app uses must be the test server's, or every download in these tests
        // would go elsewhere.
        assertEquals(server.manualLookupUrl(), BAMobile.BA_URL);
        // Moving the clock on three seconds fires the splash screen's delayed hand-over to the
        // loader.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        nextStarted(splash, BmwLoaderActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disclaimerThenVinEntryDownloadsTheManual() {
        BmwLoaderActivity loader = start(BmwLoaderActivity.class);
        // With no acknowledgment saved yet, the loader opens on the disclaimer.
        assertTrue(shown(loader) instanceof BmwDisclaimerFragment);
        String terms = StartApp.visibleTexts(loader.getWindow().getDecorView());
        assertTrue(terms, terms.contains("BMW terms of use"));
        assertTrue(terms, terms.contains("The BMW Driver's Guide is a digital owner's manual"));
        assertTrue(terms, terms.contains("BMW AG is not liable"));
        assertEquals("I accept the terms of use", ((CheckBox) loader.findViewById(R.id.bmwDisclaimerCheckbox)).getText().toString());
        ((CheckBox) loader.findViewById(R.id.bmwDisclaimerCheckbox)).setChecked(true);
        loader.findViewById(R.id.bmwDisclaimerButton).performClick();
        // Accepting saves the acknowledgment and replaces the disclaimer with the VIN entry
        // fragment.
        assertTrue(SharedPreferencesHelper.getDisclaimerAcknowledgment(loader));
        assertTrue(shown(loader) instanceof BmwVehicleIdNumberFragment);

        String vinEntry = StartApp.visibleTexts(loader.getWindow().getDecorView());
        assertTrue(vinEntry, vinEntry.contains("Enter your vehicle identification number (VIN)"));
        assertTrue(vinEntry, vinEntry.contains("No VIN? Open the demo manual"));
        EditText field = loader.findViewById(R.id.vinEditText);
        assertEquals("VIN (7 or 17 characters)", field.getHint().toString());
        // Six characters, neither 7 nor 17, so the format check rejects it at once without a
        // server call.
        field.setText("WBA123");
        loader.findViewById(R.id.bmwSendVinButton).performClick();
        assertEquals(loader.getString(R.string.popup_vinformat), ((TextView) loader.findViewById(R.id.txtVinError)).getText().toString());

        // Seventeen characters pass the format check, so this one reaches the server, whose answer
        // arrives asynchronously; hence the waitFor below.
        field.setText("WBA00000000000099"); // unknown to the web service
        loader.findViewById(R.id.bmwSendVinButton).performClick();
        TextView error = loader.findViewById(R.id.txtVinError);
        waitFor(() -> error.getText().length() > 0);
        assertEquals("This vehicle is not supported by the Driver's Guide.", error.getText().toString());

        field.setText(VIN);
        loader.findViewById(R.id.bmwSendVinButton).performClick();
        Intent toSettings = nextStarted(loader, BmwSettingsActivity.class);
        // The looked-up manual travels to the settings screen as a serializable extra with two
        // packages.
        BAManual manual = (BAManual) toSettings.getSerializableExtra("BAManual");
        assertEquals(VIN, manual.vin);
        assertEquals(2, manual.packages.size());

        // Starting the settings screen downloads and unpacks the packages before it moves on to
        // the main screen.
        BmwSettingsActivity settings = start(BmwSettingsActivity.class, toSettings);
        nextStarted(settings, BmwMainActivity.class);
        String html = BAMobile.getApplicationVinHtmlFolder(settings);
        assertTrue(new File(html, "art_doors.html").exists());
        assertTrue(new File(BAMobile.getApplicationVinFolder(settings), "gfx/car.png").exists());
        // The archive is gone after unpacking, while its HTML and graphics remain in the VIN
        // folder.
        assertFalse(new File(BAMobile.getApplicationVinFolder(settings), "0.zip").exists());
        assertEquals(VIN, SharedPreferencesHelper.getSelectedVin(settings));
        assertEquals("Sample Car", helper.getManualFromVin(VIN, helper.manuals).name);
        assertEquals("Owner's Manual", helper.selectedItems.get(0).title);
        // The parse fills the helper's manual list, the selected items and the two search items
        // the main-screen search test relies on.
        assertEquals(2, helper.searchItems.size());

        // the next start goes through the loader fragment to the main screen
        BmwLoaderActivity again = start(BmwLoaderActivity.class);
        // With the acknowledgment and a VIN now saved, the loader skips both entry fragments.
        assertTrue(shown(again) instanceof BmwLoaderFragment);
        nextStarted(again, BmwMainActivity.class);
    }

    @Test
    public void demoLinkDownloadsTheDemoManual() {
        // Saving the acknowledgment beforehand makes the loader open straight on VIN entry.
        SharedPreferencesHelper.saveDisclaimerAcknowledgment(ctx, true);
        BmwLoaderActivity loader = start(BmwLoaderActivity.class);
        assertTrue(shown(loader) instanceof BmwVehicleIdNumberFragment);
        ((Link) loader.findViewById(R.id.bmwNoVinButton)).linkLayout.performClick();
        Intent toSettings = nextStarted(loader, BmwSettingsActivity.class);
        assertEquals(DEMO_VIN, ((BAManual) toSettings.getSerializableExtra("BAManual")).vin);
        nextStarted(start(BmwSettingsActivity.class, toSettings), BmwMainActivity.class);
        assertEquals(8, helper.getManualFromVin(DEMO_VIN, helper.manuals).state);
    }

    @Test
    public void leavingVinEntryDuringTheLookupDoesNotCrash() throws Exception {
        SharedPreferencesHelper.saveDisclaimerAcknowledgment(ctx, true);
        // The controller is kept so the test can drive the activity through pause, stop and
        // destroy itself.
        ActivityController<BmwLoaderActivity> c = Robolectric.buildActivity(BmwLoaderActivity.class).setup();
        assertTrue(shown(c.get()) instanceof BmwVehicleIdNumberFragment);
        ((EditText) c.get().findViewById(R.id.vinEditText)).setText(VIN);
        c.get().findViewById(R.id.bmwSendVinButton).performClick();
        // Tears the screen down while the VIN lookup started by the click is still pending.
        c.pause().stop().destroy();
        FutureTask<Void> after = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(after); // runs once the lookup's background part is done
        // Blocks until the marker task has run on the serial executor, so the lookup's background
        // part queued before it has finished too.
        after.get();
        shadowOf(Looper.getMainLooper()).idle(); // the lookup's result reaches the destroyed screen
    }
}
