/*
 * Exercises the manual setup screen reached from the launcher. Each test builds the screen from
 * the intent the app starts, then runs ManualSetupService itself, because Robolectric only records
 * started services. The retry test makes the server fail one package request, answers the error
 * dialog and expects Home. The back test cancels before the service runs and expects no Home. The
 * migration test lays out an older app's manuals and expects them in the store. awaitStarted and
 * awaitDialog poll for up to 300 settle rounds of 100 ms real time each.
 */
package com.sysalio.driversguide.ui.manualsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.sysalio.driversguide.StartApp;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.model.data.Brand;
import com.sysalio.driversguide.service.ManualSetupService;
import com.sysalio.driversguide.service.TestManuals;
import com.sysalio.driversguide.ui.home.HomeActivity;
import com.sysalio.driversguide.ui.splash.FirstRun;
import com.sysalio.driversguide.util.BrandStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.manualserver.ManualServer;

/**
 * Manual setup, reached from the launcher by picking the BMW demo manual: progress while the
 * app's ManualSetupService works, retry after a failed download, Home when done; back cancels.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualSetupTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void setupRetriesAfterAFailedDownloadAndOpensHome() throws Exception {
        ManualServer server = FirstRun.serve();
        Activity setup = openSetupOfTheDemoManual(server);
        String texts = FirstRun.texts(setup);
        assertTrue(texts, texts.contains(app.getString(R.string.downloading_manual)));

        // Only one failure is queued, so the second service run below is expected to succeed and
        // open Home.
        server.failNext("/packages/", 1);
        runService();
        AlertDialog error = awaitDialog();
        texts = StartApp.visibleTexts(error.getWindow().getDecorView());
        assertTrue(texts, texts.contains(app.getString(R.string.popup_car_specific_download_fail)));
        // The positive button retries; the retry starts the service again, which the next
        // runService picks up.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FirstRun.settle(2);

        runService();
        assertEquals(HomeActivity.class.getName(), awaitStarted(HomeActivity.class).getComponent().getClassName());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void backCancelsTheSetup() throws Exception {
        ManualServer server = FirstRun.serve();
        Activity setup = openSetupOfTheDemoManual(server);
        // Back is pressed before the service runs, so the later run checks that a cancelled setup
        // does not go on to Home.
        setup.onBackPressed();
        FirstRun.settle(2);
        assertTrue(setup.isFinishing());
        runService();
        // Twenty settle rounds give the service time to finish before checking that no Home start
        // was recorded.
        FirstRun.settle(20);
        assertNull(FirstRun.nextStarted(HomeActivity.class));
    }

    @Test
    public void migratesTheOlderAppsManualsThenOpensHome() throws Exception {
        TestManuals manuals = new TestManuals();
        manuals.layOutLegacyManuals(TestManuals.OTHER_VIN);
        FirstRun.answeredBefore();
        FirstRun.launch();
        Intent intent = awaitStarted(ManualSetupActivity.class);
        // Paused before the screen starts, as in openSetupOfTheDemoManual, so its animations
        // advance only when settle moves the clock.
        ShadowChoreographer.setPaused(true);
        FirstRun.start(intent);
        runService();

        assertEquals(HomeActivity.class.getName(), awaitStarted(HomeActivity.class).getComponent().getClassName());
        // The manual under the other VIN is now in the store, carrying data from the legacy layout
        // laid out above.
        assertEquals("G30", manuals.manualStore.findManual(TestManuals.OTHER_VIN).blockingGet().getCodeModel());
        manuals.stop();
    }

    /** From the launcher: the new owner's manual screen, the BMW demo manual, its setup screen. */
    private Activity openSetupOfTheDemoManual(ManualServer server) throws Exception {
        // Lets the splash skip the disclaimer and analytics prompt, then signs in through the flow
        // in FirstRun.
        FirstRun.answeredBefore();
        Activity splash = FirstRun.logIn(FirstRun.launch());
        FirstRun.tap(FirstRun.shownWithText(splash.getWindow().getDecorView(), app.getString(R.string.demo_vin_label_bmw)));
        FirstRun.idle(20);
        Intent intent = FirstRun.nextStarted(ManualSetupActivity.class);
        // The demo entry must pass the brand's demo VIN as the setup screen's extra.
        assertEquals(app.getString(BrandStrings.demoVinId(Brand.BMW)), intent.getStringExtra("ManualSetupActivity.vin"));
        // the endless icon strips scroll on every frame: frames run only when the test moves the clock (settle)
        ShadowChoreographer.setPaused(true);
        Activity setup = FirstRun.start(intent);
        // Moves the clock only 50 ms, enough for the screen's first posted work while few paused
        // frames run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return setup;
    }

    /** Runs the service the setup screen started last, as Android does. */
    private void runService() {
        // Services are recorded on the application in start order, and each call takes the next
        // one.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ManualSetupService.class.getName(), service.getComponent().getClassName());
        // Creates the service and delivers the intent with flags 0 and start id 1.
        Robolectric.buildService(ManualSetupService.class, service).create().startCommand(0, 1);
    }

    /**
     * Polls up to 300 rounds, about 30 seconds of real time, returning the first matching start,
     * or null when none came.
     */
    private static Intent awaitStarted(Class<? extends Activity> type) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            FirstRun.settle(1);
            started = FirstRun.nextStarted(type);
        }
        return started;
    }

    /**
     * Polls like awaitStarted but for a showing AlertDialog, and throws instead of returning null
     * when none appears.
     */
    private static AlertDialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            FirstRun.settle(1);
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                return (AlertDialog) ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError("no dialog");
    }
}
