/*
 * Covers the info screen of BmwLoaderActivity, opened with the "info" extra, and
 * FullScreenVideoActivity, both on the server and manual shared through BATestBase. The info test
 * toggles tracking, then moves to the disclaimer and back. It idles the main looper after each
 * fragment change so the transaction is done before findFragmentById. The video test tries a
 * streamed URL, a local file and an unknown id, each in a new activity built by video().
 */
package com.torvatec.ba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.VideoView;

import com.torvatec.ba.activities.BmwLoaderActivity;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.SharedPreferencesHelper;
import com.torvatec.ba.common.activities.FullScreenVideoActivity;
import com.torvatec.ba.fragments.BmwDisclaimerFragment;
import com.torvatec.ba.fragments.BmwInformationFragment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Info (version, disclaimer, tracking opt-out) and the full-screen video (local, streamed, missing). */
public class InfoAndVideoTest extends BATestBase {

    @Test
    public void infoShowsVersionAndOptsOutOfTracking() {
        BmwLoaderActivity loader = start(BmwLoaderActivity.class, new Intent(ctx, BmwLoaderActivity.class).putExtra("info", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Version 1.3.2", ((TextView) loader.findViewById(R.id.bmwInfoAppVersionNameText)).getText().toString());
        assertEquals(View.VISIBLE, loader.findViewById(R.id.btnBanBack).getVisibility());

        CheckBox optOut = loader.findViewById(R.id.bmwInfoUsageCheckbox);
        // The box means opt-out, so unchecked is the tracking-on state.
        assertFalse(optOut.isChecked()); // tracking is on by default
        TextView optOutText = loader.findViewById(R.id.bmwInfoUsageCheckboxText);
        assertEquals("Turn off usage tracking", optOutText.getText().toString());
        // A single click updates the static BAMobile.TRACKING, the saved tracking preference and
        // the caption.
        optOut.performClick();
        assertFalse(BAMobile.TRACKING);
        assertFalse(SharedPreferencesHelper.getTrackingState(loader));
        assertEquals("Usage tracking is off", optOutText.getText().toString());

        loader.findViewById(R.id.bmwInfoDisclaimerButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loader.getSupportFragmentManager().findFragmentById(R.id.loaderFragmentContainer) instanceof BmwDisclaimerFragment);
        // The disclaimer's button returns to the information fragment in the same container.
        loader.findViewById(R.id.bmwDisclaimerButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loader.getSupportFragmentManager().findFragmentById(R.id.loaderFragmentContainer) instanceof BmwInformationFragment);
    }

    /**
     * The current VIN is set first because the local file checked below sits in that VIN's
     * animations folder, named from id and spaceID as "101_7.mp4".
     */
    private FullScreenVideoActivity video(String id) {
        BAMobile.setCurrentVin(VIN);
        return start(FullScreenVideoActivity.class, new Intent(ctx, FullScreenVideoActivity.class)
                .putExtra("id", id).putExtra("spaceID", "7"));
    }

    @Test
    public void videoPlaysLocalFileElseStreamsElseShowsError() throws Exception {
        VideoView player = video("101").findViewById(R.id.vv);
        String streamed = server.baseUrl() + "/videos/101_7.mp4";
        // Without a local file the player streams "/videos/101_7.mp4" from the server; waitFor is
        // used because the URI is set only after background work posts back.
        waitFor(() -> streamed.equals(shadowOf(player).getVideoURIString()));

        File local = new File(BAMobile.getApplicationVinAnimationsFolder(ctx), "101_7.mp4");
        local.getParentFile().mkdirs();
        // A one-byte file is enough for the next activity to play the local path instead of
        // streaming.
        Files.write(local.toPath(), new byte[] {1});
        assertEquals(local.getPath(), shadowOf((VideoView) video("101").findViewById(R.id.vv)).getVideoURIString());

        // The server has no video for id 999, so an error dialog is shown; waitFor lets the
        // background lookup finish first.
        video("999");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
