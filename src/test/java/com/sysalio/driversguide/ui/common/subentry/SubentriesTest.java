/*
 * Exercises the section screens of an installed manual under Robolectric. open finds the manual
 * link whose TocSection matches and starts SubentriesActivity through Screens. clickRow lays out
 * the list, clicks a row and returns the intent the app started. The animation tests drive the
 * videos section's menu and reach its confirmation, status and error dialogs by fragment tag.
 * Android does not run the download service here: each test takes the started service intent and
 * runs it through manuals.run with the UUID it carries. Progress, error and completion reach the
 * screen only after that call and Screens.idle.
 */
package com.sysalio.driversguide.ui.common.subentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.ManualEntry;
import com.sysalio.driversguide.model.data.ManualLink;
import com.sysalio.driversguide.service.AnimationDownloadService;
import com.sysalio.driversguide.service.TestManuals;
import com.sysalio.driversguide.ui.Screens;
import com.sysalio.driversguide.ui.VideoPlayerActivity;
import com.sysalio.driversguide.ui.home.article.ArticleViewerActivity;
import com.sysalio.driversguide.ui.home.toc.TocSection;
import com.sysalio.driversguide.ui.home.toc.ownersmanual.OwnersManualSubentriesActivity;
import com.sysalio.driversguide.ui.loading.CarSpecificAnimationsDialogFragment;
import com.sysalio.driversguide.ui.loading.DownloadStatusDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

/** Jobs: browse a section and the owner's-manual chapters; download and delete the car's animations. */
@RunWith(RobolectricTestRunner.class)
public class SubentriesTest {

    private TestManuals manuals;
    private Manual manual;

    @Before
    public void setUp() throws Exception {
        manuals = new TestManuals();
        manual = manuals.install(TestManuals.VIN);
    }

    @After
    public void tearDown() {
        manuals.stop();
    }

    /**
     * Uses the first link whose TocSection equals the wanted one; if the test manual has none, the
     * AssertionError names the section.
     */
    private Activity open(TocSection section) throws Exception {
        for (ManualLink link : manual.getLinks()) {
            if (TocSection.fromLink(link) == section) {
                return Screens.start(SubentriesActivity.createIntent(manuals.app, link, section));
            }
        }
        throw new AssertionError("no link for " + section);
    }

    /** The video section's "download videos", confirmed; its fragment manager. */
    private FragmentManager confirmAnimationsDownload() throws Exception {
        AppCompatActivity videos = (AppCompatActivity) open(TocSection.VIDEOS);
        FragmentManager fragments = videos.getSupportFragmentManager();
        shadowOf(videos).clickMenuItem(R.id.menu_item_download_videos);
        Screens.idle();
        ((AlertDialog) ((DialogFragment) fragments.findFragmentByTag("confirm_download_videos")).getDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        return fragments;
    }

    /**
     * The row index counts the list's laid-out children, so it must be a row visible on the
     * 720x1280 layout that Screens.list performs; the result is null when the click starts
     * nothing.
     */
    private static Intent clickRow(Activity activity, int row) {
        RecyclerView list = Screens.list(activity);
        list.getChildAt(row).performClick();
        Screens.idle();
        return Screens.nextStarted();
    }

    @Test
    public void browsesChaptersAndOpensArticlesListsAndVideos() throws Exception {
        Activity chapters = open(TocSection.OWNERS_MANUAL);
        String texts = Screens.texts(chapters);
        assertTrue(texts, texts.contains("At a glance") && texts.contains("Driving"));
        // Row 1 of the chapter list leads straight to an article; the recorded intent is checked
        // by class and by its target of file and anchor, without starting it.
        Intent article = clickRow(chapters, 1);
        assertEquals(ArticleViewerActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("xml/art_fuel.xml#fuel", article.getStringExtra("target"));

        // Picks the first top-level entry without a target, a chapter holding entries instead of
        // an article; the null check keeps later matches from replacing it.
        ManualEntry chapter = null;
        for (ManualEntry entry : manual.getSubEntries()) {
            if (chapter == null && entry.getTarget() == null) {
                chapter = entry;
            }
        }
        // Unlike open, this loop keeps the last matching link rather than the first.
        ManualLink link = null;
        for (ManualLink candidate : manual.getLinks()) {
            if (TocSection.fromLink(candidate) == TocSection.OWNERS_MANUAL) {
                link = candidate;
            }
        }
        // The nested chapter screen is started from its own intent factory, with the chapter entry
        // and the section's manual type, a level that open cannot reach.
        Activity deeper = Screens.start(OwnersManualSubentriesActivity.newIntent(manuals.app, link, chapter,
                TocSection.OWNERS_MANUAL.getManualType()));
        assertTrue(Screens.texts(deeper), Screens.texts(deeper).contains("Lights"));
        assertEquals("xml/art_lights.xml#lights", clickRow(deeper, 0).getStringExtra("target"));

        // In the videos section the first row opens VideoPlayerActivity with a file path ending in
        // .mp4.
        Activity videos = open(TocSection.VIDEOS);
        Intent video = clickRow(videos, 0);
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra(VideoPlayerActivity.STRING_PATH_KEY).endsWith(".mp4"));
    }

    @Test
    public void listsTheSubentriesOfAChapterEntry() throws Exception {
        // Checks the parsed manual data only, with no screen; if several entries were named Lights
        // the last would win, and assertNotNull catches a manual without one.
        ManualEntry lights = null;
        for (ManualEntry chapter : manual.getSubEntries()) {
            for (ManualEntry entry : chapter.getSubEntries()) {
                if ("Lights".equals(entry.getName())) {
                    lights = entry;
                }
            }
        }
        assertNotNull(lights);
        // An entry can carry both a target and subentries: Lights opens an article and still lists
        // Light switch beneath it.
        assertEquals("xml/art_lights.xml#lights", lights.getTarget());
        assertEquals(1, lights.getSubEntries().size());
        assertEquals("Light switch", lights.getSubEntries().get(0).getName());
    }

    @Test
    public void downloadsTheCarsAnimationsAndDeletesThem() throws Exception {
        AppCompatActivity videos = (AppCompatActivity) open(TocSection.VIDEOS);
        FragmentManager fragments = videos.getSupportFragmentManager();

        // The true result shows the download item was handled while no animations are stored yet.
        assertTrue(shadowOf(videos).clickMenuItem(R.id.menu_item_download_videos));
        Screens.idle();
        DialogFragment confirm = (DialogFragment) fragments.findFragmentByTag("confirm_download_videos");
        assertTrue(confirm instanceof CarSpecificAnimationsDialogFragment);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();

        // The confirmation has started AnimationDownloadService and shown the progress dialog; the
        // service is then run here with the UUID taken from its own intent.
        Intent service = shadowOf(manuals.app).getNextStartedService();
        assertEquals(AnimationDownloadService.class.getName(), service.getComponent().getClassName());
        assertTrue(fragments.findFragmentByTag("download_progress") instanceof DownloadStatusDialogFragment);
        manuals.run(AnimationDownloadService.class, service, (UUID) service.getSerializableExtra("AnimationDownloadService.uuid"));
        Screens.idle();

        // After the run, the progress dialog is gone, the store reports animations, and the menu
        // offers delete instead of download.
        assertNull(fragments.findFragmentByTag("download_progress"));
        assertTrue(manuals.manualStore.hasAnimations().blockingGet());
        assertTrue(shadowOf(videos).getOptionsMenu().findItem(R.id.menu_item_delete_videos).isVisible());

        // Deletion uses no dialog and no service here: one menu click and a looper run clear the
        // animations and bring back the download item.
        assertTrue(shadowOf(videos).clickMenuItem(R.id.menu_item_delete_videos));
        Screens.idle();
        assertFalse(manuals.manualStore.hasAnimations().blockingGet());
        assertTrue(shadowOf(videos).getOptionsMenu().findItem(R.id.menu_item_download_videos).isVisible());
    }

    @Test
    public void aFailedAnimationsDownloadShowsTheErrorAndItsRetryDownloadsThem() throws Exception {
        FragmentManager fragments = confirmAnimationsDownload();

        // The next request under /videos/ fails once, so the first run throws and the retry below
        // succeeds.
        manuals.server.failNext("/videos/", 1);
        Intent service = shadowOf(manuals.app).getNextStartedService();
        UUID id = (UUID) service.getSerializableExtra("AnimationDownloadService.uuid");
        // The failure escapes the service run as a RuntimeException; the screen shows it only
        // through the dialog_error fragment read next.
        assertThrows(RuntimeException.class, () -> manuals.run(AnimationDownloadService.class, service, id));
        Screens.idle();

        AlertDialog error = (AlertDialog) ((DialogFragment) fragments.findFragmentByTag("dialog_error")).getDialog();
        assertTrue(error.isShowing());
        // The error dialog's positive button retries: it starts the service again, with a new
        // intent read below, and shows the progress dialog anew.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();

        Intent again = shadowOf(manuals.app).getNextStartedService();
        assertTrue(fragments.findFragmentByTag("download_progress") instanceof DownloadStatusDialogFragment);
        manuals.run(AnimationDownloadService.class, again, (UUID) again.getSerializableExtra("AnimationDownloadService.uuid"));
        Screens.idle();
        assertNull(fragments.findFragmentByTag("download_progress"));
        assertTrue(manuals.manualStore.hasAnimations().blockingGet());
    }

    @Test
    public void cancelsTheAnimationsDownloadFromItsStatus() throws Exception {
        FragmentManager fragments = confirmAnimationsDownload();
        UUID id = (UUID) shadowOf(manuals.app).getNextStartedService().getSerializableExtra("AnimationDownloadService.uuid");
        // The cancel subject for this download's UUID is taken before pressing cancel, so the test
        // can read the value the button pushes.
        io.reactivex.subjects.BehaviorSubject<Boolean> cancel = manuals.registry.getCancelSubject(id);

        DialogFragment status = (DialogFragment) fragments.findFragmentByTag("download_progress");
        // The cancel button has no id lookup here and is found by its label text inside the status
        // dialog's window.
        Screens.withText(status.getDialog().getWindow().getDecorView(), manuals.app.getString(R.string.btn_label_cancel)).performClick();
        Screens.idle();

        // The service is never run in this test: cancel alone sets the subject to true and
        // dismisses the status dialog.
        assertTrue(cancel.getValue());
        assertNull(fragments.findFragmentByTag("download_progress"));
    }
}
