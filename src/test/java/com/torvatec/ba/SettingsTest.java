/*
 * Drives the expandable manual list of BmwSettingsActivity on the manual installed by
 * installSampleManual. open builds the activity, and clickInRow taps a button in a group row and
 * then idles the looper. confirm taps the validate button in that group's first child, which
 * carries out the action the row set. Results are read from helper.manuals through manual(), and
 * waits poll its action and state fields. Server changes are undone in finally blocks because the
 * server is shared by the whole class.
 */
package com.torvatec.ba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.torvatec.ba.activities.BmwMainActivity;
import com.torvatec.ba.activities.BmwSettingsActivity;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.SharedPreferencesHelper;
import com.torvatec.ba.common.adapters.BAManualExpandableAdapter;
import com.torvatec.ba.common.models.BAManual;

import java.io.File;

import org.junit.Test;

/** Settings: the manual list, open, check for updates and install, download animations, delete. */
public class SettingsTest extends BATestBase {
    private BmwSettingsActivity settings;
    private ExpandableListView list;

    /**
     * Each call builds a new activity and repoints list at it, so call it again after the screen
     * has been left.
     */
    private void open() {
        settings = start(BmwSettingsActivity.class);
        list = settings.findViewById(R.id.fragVinList);
    }

    /** Clicks a button of the manual's row (0: the installed manual, 1: the demo row). */
    private void clickInRow(int group, int id) {
        // The group view comes from the adapter, not from the laid-out list; idling afterwards
        // lets the click's posted work run.
        list.getExpandableListAdapter().getGroupView(group, false, null, list).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirm(int group) {
        // Child 0 of the group holds the confirmation for the row's pending action; nothing
        // happens until it is clicked.
        list.getExpandableListAdapter().getChildView(group, 0, true, null, list)
                .findViewById(R.id.bmwVinChildValidateButton).performClick();
    }

    private BAManual manual() {
        return helper.getManualFromVin(VIN, helper.manuals);
    }

    @Test
    public void listOpensManualAndChecksForUpdates() {
        installSampleManual();
        open();
        // Two groups: the installed manual and the demo row.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount()); // the manual and the demo row
        clickInRow(0, R.id.bmwVinGroupGoButton);
        nextStarted(settings, BmwMainActivity.class);

        // The go button moved on to the main screen, so a new settings screen is opened.
        open();
        clickInRow(0, R.id.bmwVinItemUpdateButton);
        // The server still reports the installed lastChange, so the check ends in ACTION_NO_UPDATE
        // and leaves the row expanded.
        waitFor(() -> manual().action == BAManualExpandableAdapter.ACTION_NO_UPDATE);
        assertTrue(list.isGroupExpanded(0));

        // A lastChange later than the installed 2014 value makes the check report an update.
        server.setLastChange(VIN, "2015-06-01T00:00:00");
        try {
            clickInRow(0, R.id.bmwVinItemUpdateButton);
            waitFor(() -> manual().action == BAManualExpandableAdapter.ACTION_UPDATE);
            confirm(0);
            nextStarted(settings, BmwMainActivity.class);
        } finally {
            // Restored so that the other tests in the class see the original date.
            server.setLastChange(VIN, "2014-01-01T00:00:00");
        }
        assertEquals("2015-06-01T00:00:00", manual().lastChange);
        assertTrue(new File(BAMobile.getApplicationVinHtmlFolder(ctx), "art_doors.html").exists());
        // The update is unpacked into the temp folder and swapped in; the wait lasts until the
        // temp folder has been removed.
        waitFor(() -> !new File(BAMobile.getAppTempFolder(ctx)).exists()); // cleaned up after the swap
    }

    @Test
    public void animationAnsweredWithAnErrorIsNotStored() {
        installSampleManual();
        // With a null body the video details remain, but downloading the file answers 404.
        server.addVideo("101", "7", null); // the video details stay, the video answers 404
        try {
            open();
            clickInRow(0, R.id.bmwVinItemDownloadButton);
            confirm(0);
            // A failed download leaves animationsStored false and keeps no partial file.
            waitFor(() -> manual().action == BAManualExpandableAdapter.ACTION_ANIM_FAILURE);
            assertFalse(manual().animationsStored);
            assertFalse(new File(BAMobile.getApplicationVinAnimationsFolder(ctx), "101_7.mp4").exists());
        } finally {
            // Puts the video body back for the tests that run after this one.
            server.addVideo("101", "7", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
    }

    @Test
    public void downloadsAnimationsThenDeletesTheManual() {
        installSampleManual();
        open();
        clickInRow(0, R.id.bmwVinItemDownloadButton);
        confirm(0);
        waitFor(() -> manual().animationsStored);
        assertEquals(BAManualExpandableAdapter.MANUAL_COMPLETE, manual().state);
        File video = new File(BAMobile.getApplicationVinAnimationsFolder(ctx), "101_7.mp4");
        // The whole 12-byte body must be on disk, not only a part of it.
        assertEquals(12, video.length());

        clickInRow(0, R.id.bmwVinGroupDeleteButton);
        // The delete button only marks the action; confirm is what removes the manual.
        assertEquals(BAManualExpandableAdapter.ACTION_DELETE, manual().action);
        confirm(0);
        assertTrue(helper.manuals.isEmpty());
        assertTrue(helper.getManualsObject(ctx).isEmpty());
        // Deleting the selected manual also clears the selected VIN.
        assertEquals(null, SharedPreferencesHelper.getSelectedVin(ctx));
        // The VIN folder is removed in the background, so the test waits for that.
        waitFor(() -> !new File(BAMobile.getAppFolder(ctx), VIN).exists());
        // Only the demo row remains.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
    }
}
