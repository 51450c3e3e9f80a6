/*
 * Drives the manual's PDF list under Robolectric. Before each test a manual is installed and
 * selected, then the list activity is built. A row tap starts PdfDownloadService, which the test
 * runs by hand because Robolectric only records started services. Once the row's progress bar
 * hides, the cached metadata holds a file path that exists on disk. A second tap starts the
 * viewer, and edit mode with one checked box deletes the file and clears the path. pdf() rereads
 * the cache each time, so the assertions see what the service or the delete stored.
 */
package com.sysalio.driversguide.ui.home.pdf;

import static com.sysalio.driversguide.ui.Screens.find;
import static com.sysalio.driversguide.service.TestManuals.VIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.model.data.PdfMetadata;
import com.sysalio.driversguide.service.PdfDownloadService;
import com.sysalio.driversguide.service.TestManuals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

/** Job: the manual's PDFs (PdfListActivity): list, download with progress, open, edit mode remove. */
@RunWith(RobolectricTestRunner.class)
public class PdfListTest {

    /**
     * A fresh instance for each test: setUp installs and selects the manual, and tearDown stops
     * it.
     */
    private TestManuals manuals;

    @Before
    public void setUp() throws IOException {
        manuals = new TestManuals();
        manuals.install(VIN);
        // The activity is built only after this, so it starts with this manual already installed
        // and selected.
        manuals.manualStore.selectManual(VIN);
    }

    @After
    public void tearDown() {
        manuals.stop();
    }

    @Test
    public void downloadsOpensAndRemovesAPdf() {
        PdfListActivity activity = Robolectric.buildActivity(PdfListActivity.class, PdfListActivity.Companion.createIntent(manuals.app)).setup().get();
        // Lets the main looper and the background threads run, so the list's rows exist before the
        // child count is read.
        idle();
        RecyclerView list = find(activity.findViewById(R.id.fragment_container), RecyclerView.class);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        String title = pdf().getDocumentType();
        // The title is read as the second child of the check box's parent, so this assertion
        // depends on the row layout keeping that order.
        TextView label = (TextView) ((ViewGroup) find(row, CheckBox.class).getParent()).getChildAt(1);
        assertEquals(title, label.getText().toString());

        assertTrue(row.performClick());
        idle();
        assertTrue(find(row, ProgressBar.class).isShown());
        // Robolectric records the started service but does not run it, so the next line builds it
        // and delivers the intent with start id 1.
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(PdfDownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(PdfDownloadService.class, download).create().startCommand(0, 1);
        // Polls until the progress bar hides, idling the looper on each try so results posted from
        // the download reach the row.
        TestManuals.await(() -> {
            idle();
            return !find(row, ProgressBar.class).isShown();
        });
        String path = pdf().getFilePath();
        assertTrue(path, new File(path).exists());

        // The same row, now downloaded, starts the viewer on this tap instead of another download.
        assertTrue(row.performClick());
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), open.getComponent().getClassName());
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, open).setup().get();
        idle();
        assertFalse(viewer.isFinishing());
        assertTrue(((PDFView) viewer.findViewById(R.id.manual_pdf)).getPageCount() > 0);

        Toolbar toolbar = find(activity.getWindow().getDecorView(), Toolbar.class);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_item_edit_pdfs, 0));
        idle();
        CheckBox checkBox = find(list.getChildAt(0), CheckBox.class);
        assertTrue(checkBox.isShown());
        // Delete acts on the checked rows, so the box is ticked before the delete item is chosen.
        checkBox.performClick();
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_item_delete_pdfs, 0));
        idle();
        // pdf() reloads the cache, so a null path shows that the removal reached the stored
        // metadata and not just the list.
        assertNull(pdf().getFilePath());
        assertFalse(new File(path).exists());
    }

    /**
     * Reloads the cache before reading, then returns the first PDF of the selected manual; a null
     * list fails the test, and an empty list throws from get(0).
     */
    private PdfMetadata pdf() {
        manuals.pdfCache.reload();
        List<PdfMetadata> pdfs = manuals.pdfCache.getPdfsForManual(manuals.manualStore.findManual(VIN).blockingGet()).blockingGet();
        assertNotNull(pdfs);
        return pdfs.get(0);
    }

    /**
     * Five rounds, each moving the main looper's clock 20 ms and then sleeping 40 ms of real time
     * so background threads can post their results: about 200 ms real and 100 ms looper time in
     * all.
     */
    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }
}
