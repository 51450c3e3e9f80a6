/*
 * Checks that a newer edition on the server makes HomeActivity ask for the video-migration notice.
 * Confirming the notice returns RESULT_OK, which leads Home to start ManualSetupService, and the
 * service replaces the installed manual. setUp installs and selects the manual for VIN through
 * TestManuals, and tearDown stops it. The activity result and the service start are relayed by
 * hand. Each wait calls idle() so that main-looper tasks and background threads can both move
 * forward.
 */
package com.sysalio.driversguide.ui.videomigration;

import static com.sysalio.driversguide.service.TestManuals.VIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.sysalio.driversguide.StartApp;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.service.ManualSetupService;
import com.sysalio.driversguide.service.TestManuals;
import com.sysalio.driversguide.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** Job: video migration from the garage inside HomeActivity; the user's answer re-downloads the manual. */
@RunWith(RobolectricTestRunner.class)
public class VideoMigrationTest {

    /**
     * Holds the app, the server and the manual store; it is rebuilt before each test.
     */
    private TestManuals manuals;

    @Before
    public void setUp() throws IOException {
        manuals = new TestManuals();
        manuals.install(VIN);
        manuals.manualStore.selectManual(VIN);
    }

    @After
    public void tearDown() {
        manuals.stop();
    }

    @Test
    public void theConfirmedNoticeReachesTheGarageInsideHome() throws IOException {
        // Edition 2 on the server makes the installed manual out of date; the last wait expects
        // its TB id "TB-0002".
        manuals.server.setEdition(2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                HomeActivity.createIntentWithVins(manuals.app, new ArrayList<>(Collections.singletonList(VIN)))).setup().get();
        TestManuals.await(() -> {
            idle();
            // peek leaves the request queued, so the getNextStartedActivityForResult that follows
            // can still take it.
            return shadowOf(home).peekNextStartedActivityForResult() != null;
        });
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(VideoMigrationActivity.class.getName(), request.intent.getComponent().getClassName());

        VideoMigrationActivity notice = Robolectric.buildActivity(VideoMigrationActivity.class, request.intent).setup().get();
        idle();
        String texts = StartApp.visibleTexts(notice.getWindow().getDecorView());
        assertTrue(texts, texts.contains(notice.getString(R.string.video_migration_title)));
        notice.findViewById(R.id.update_now_button).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(notice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(notice).getResultCode());

        // Robolectric does not pass results between activities, so the notice's RESULT_OK is
        // handed to Home here.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        TestManuals.await(() -> {
            idle();
            return shadowOf(home).peekNextStartedService() != null;
        });
        // The service start is only recorded, so the service is built from that intent and run
        // with startCommand (flags 0, start id 1).
        Robolectric.buildService(ManualSetupService.class, shadowOf(home).getNextStartedService()).create().startCommand(0, 1);
        TestManuals.await(() -> {
            idle();
            // The manual counts as replaced once the stored TB id has become edition 2's.
            return "TB-0002".equals(manuals.manualStore.findManual(VIN).blockingGet().getTbid());
        });
    }

    /**
     * Each of the five rounds advances the main looper clock by 20 ms and runs tasks that are due.
     * It then sleeps 40 ms so background threads can finish and post. In total that is 100 ms of
     * looper time and at least 200 ms of real time.
     */
    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
