/*
 * Checks the PDF and animation download services end to end. setUp installs the manual for VIN
 * from the local server and selects it. Each test then starts a service through TestManuals.run
 * with a fresh download id and reads the progress values that the DownloadRegistry reports. The
 * files on disk and the rows read back through a new database helper are compared afterwards, and
 * removal must clear both.
 */
package com.sysalio.driversguide.service;

import static com.sysalio.driversguide.service.TestManuals.VIN;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.manual.PdfMetadataCache;
import com.sysalio.driversguide.model.data.Animation;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.PdfMetadata;
import com.sysalio.driversguide.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs: download a PDF of the manual and remove it; download and delete a manual's animations. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServicesTest {

    private TestManuals manuals;
    private Manual manual;

    @Before
    public void setUp() throws IOException {
        manuals = new TestManuals();
        manual = manuals.install(VIN);
        manuals.manualStore.selectManual(VIN);
    }

    @After
    public void tearDown() {
        manuals.stop();
    }

    @Test
    public void downloadsAPdfAndRemovesIt() throws IOException {
        // This is the manual's first PdfMetadata; the sample manual lists one PDF link.
        PdfMetadata pdf = manuals.pdfCache.getPdfsForManual(manual).blockingGet().get(0);
        UUID id = manuals.registry.newDownloadId();

        // run starts the service and blocks until the progress reaches 1000 or 60 seconds pass.
        List<Integer> progress = manuals.run(PdfDownloadService.class,
                PdfDownloadService.createIntent(manuals.app, id, manual, pdf), id);

        // the download goes up the same 0..1000 scale that success ends
        assertEquals(1000, (int) progress.get(progress.size() - 1));
        // The value just before the final 1000 is above 900. This shows that download progress
        // climbs on the same scale rather than jumping from a low value straight to the end.
        assertTrue(progress.get(progress.size() - 2) > 900);
        File file = new File(pdf.getFilePath());
        // The relative path resolves against the working directory. The downloaded bytes must
        // equal the stub file that the server sends.
        assertArrayEquals(Files.readAllBytes(new File("stubs/sample-manual/files/om.pdf").toPath()), Files.readAllBytes(file.toPath()));
        assertEquals(FileUtils.getPdfsDir(FileUtils.getPrefixedFilesDir(manuals.app, VIN)), file.getParentFile());
        // storedPdf reads through a new cache on a new helper, so this compares against what the
        // database holds.
        assertEquals(pdf.getFilePath(), storedPdf().getFilePath());

        // Removal deletes the file and clears the path both on this object and in the stored row,
        // as the next three assertions check.
        manuals.pdfCache.removePdfFile(pdf);

        assertFalse(file.exists());
        assertNull(pdf.getFilePath());
        assertNull(storedPdf().getFilePath());
    }

    private PdfMetadata storedPdf() {
        return new PdfMetadataCache(new ManualsDatabaseHelper(manuals.app)).getPdfsForVin(VIN).blockingGet().get(0);
    }

    @Test
    public void downloadsTheAnimationsAndDeletesThem() {
        // listed by the manual, not downloaded yet
        assertFalse(manuals.manualStore.hasAnimations().blockingGet());
        UUID id = manuals.registry.newDownloadId();

        // The returned progress is not used here, but run still blocks until the service reports
        // 1000.
        manuals.run(AnimationDownloadService.class, AnimationDownloadService.createIntent(manuals.app, id, manual), id);

        assertTrue(manuals.manualStore.hasAnimations().blockingGet());
        Animation animation = manual.getAnimations().get(0);
        // The animation's video path is relative to the manual's prefixed folder.
        File video = new File(FileUtils.getPrefixedFilesDir(manuals.app, VIN), animation.getVideoPath());
        assertTrue(video.exists());
        assertEquals(animation.getVideoPath(), storedAnimation().getVideoPath());

        // purgeManual drops the downloaded animations but keeps the manual: storedAnimation still
        // finds VIN and its animation, now with a null video path.
        manuals.manualStore.purgeManual(manuals.app, manual);

        assertFalse(manuals.manualStore.hasAnimations().blockingGet());
        assertFalse(video.exists());
        assertNull(storedAnimation().getVideoPath());
    }

    private Animation storedAnimation() {
        return new ManualStore(new ManualsDatabaseHelper(manuals.app)).findManual(VIN).blockingGet().getAnimations().get(0);
    }
}
