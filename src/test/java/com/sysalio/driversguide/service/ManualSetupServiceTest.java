/*
 * Drives ManualSetupService through its intent against the local ManualServer: a VIN is looked up,
 * then its packages are downloaded, unzipped, parsed and stored. The result is checked on disk
 * under the VIN's prefixed folder and in the database. Further tests cover a download that fails
 * once and is retried, a download cancelled before the service starts, and a second edition
 * replacing the first. assertStored holds the counts that the server's sample manual yields, and
 * the stored rows are checked again through a store on a new database helper.
 */
package com.sysalio.driversguide.service;

import static com.sysalio.driversguide.service.TestManuals.VIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.model.data.Animation;
import com.sysalio.driversguide.model.data.Brand;
import com.sysalio.driversguide.model.data.IndexEntry;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.ManualMetadata;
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

/** Job: download and install a manual (ManualSetupService from its intent). */
@RunWith(RobolectricTestRunner.class)
public class ManualSetupServiceTest {

    private TestManuals manuals;

    @Before
    public void setUp() throws IOException {
        manuals = new TestManuals();
    }

    @After
    public void tearDown() {
        manuals.stop();
    }

    @Test
    public void downloadsUnzipsParsesConvertsAndStoresTheManual() throws IOException {
        // The metadata comes from a live lookup, so its package URLs point at the local server.
        ManualMetadata metadata = manuals.lookUp(VIN).values().get(0);
        UUID id = manuals.registry.newDownloadId();

        List<Integer> progress = manuals.run(ManualSetupService.class,
                ManualSetupService.createIntent(manuals.app, id, VIN, metadata), id);

        // More than three values ending at 1000 shows that intermediate steps were reported, not
        // only the final one.
        assertTrue(progress.size() > 3);
        assertEquals(1000, (int) progress.get(progress.size() - 1));
        File folder = FileUtils.getPrefixedFilesDir(manuals.app, VIN);
        File html = FileUtils.getHtmlDir(folder);
        assertTrue(read(new File(html, "art_fuel.html")).contains("Switch off the engine"));
        assertTrue(read(new File(html, "iwl_oil.html")).contains("Stop the engine at once"));
        assertTrue(new File(html, "resources/bam.js").exists());
        assertTrue(new File(html, "graphics/tiny.png").exists());
        assertTrue(FileUtils.getVehicleImage2021(folder).exists());
        // After install, the XML folder and content zip are gone, and only the converted HTML,
        // resources and graphics remain.
        assertFalse(FileUtils.getXmlDir(folder).exists());
        assertFalse(FileUtils.getContentZip(folder).exists());

        assertStored(manuals.manualStore.findManual(VIN).blockingGet(), "TB-0001");
        // read back from the database by a new store
        assertStored(new ManualStore(new ManualsDatabaseHelper(manuals.app)).findManual(VIN).blockingGet(), "TB-0001");
    }

    private void assertStored(Manual manual, String tbid) {
        assertEquals("G30", manual.getCodeModel());
        assertEquals(Brand.BMW, manual.getBrand());
        assertEquals(tbid, manual.getTbid());
        // These counts come from the sample manual: 7 configs, 5 index entries, 4 picture-search
        // entries and 1 PDF link. Both a first install and an update must produce them.
        assertEquals("index.xml", manual.getWwwIndexPath());
        assertEquals(7, manual.getConfigs().size());
        assertEquals(5, manual.getIndexes().size());
        assertEquals(4, manual.getPictureSearchEntries().size());
        assertEquals(1, manual.getPdfLinks().size());
        assertEquals("graphics/tiny.png", manual.getImageCarPath());
        List<Animation> animations = manual.getAnimations();
        assertEquals(1, animations.size());
        assertEquals("Using the wipers", animations.get(0).getName());
        // not downloaded yet
        assertNull(animations.get(0).getVideoPath());
    }

    @Test
    public void aFailedDownloadStoresNothingAndCanBeRetried() {
        ManualMetadata metadata = manuals.lookUp(VIN).values().get(0);
        // Only the next single request for content.zip fails, so the retry below can succeed.
        manuals.server.failNext("content.zip", 1);
        UUID id = manuals.registry.newDownloadId();
        try {
            // run rethrows the download error from blockingGet as a RuntimeException. fail's
            // AssertionError is not a RuntimeException, so it passes through the catch.
            manuals.run(ManualSetupService.class, ManualSetupService.createIntent(manuals.app, id, VIN, metadata), id);
            fail("download succeeded");
        } catch (RuntimeException expected) {
            assertFalse(manuals.manualStore.hasManuals().blockingGet());
        }

        // The retry uses a new download id rather than the failed one.
        UUID retry = manuals.registry.newDownloadId();
        manuals.run(ManualSetupService.class, ManualSetupService.createIntent(manuals.app, retry, VIN, metadata), retry);
        assertEquals(VIN, manuals.manualStore.findManual(VIN).blockingGet().getVin());
    }

    @Test
    public void aCancelledDownloadStopsAndStoresNothing() {
        ManualMetadata metadata = manuals.lookUp(VIN).values().get(0);
        UUID id = manuals.registry.newDownloadId();
        // The download is released from the UI and cancelled before the service exists, so the
        // service has to notice the cancel and stop without storing anything.
        manuals.registry.releaseFromUi(id);
        manuals.registry.getCancelSubject(id).onNext(true);

        // The service is started directly rather than through run, because run would wait for a
        // progress value of 1000.
        org.robolectric.Robolectric.buildService(ManualSetupService.class,
                ManualSetupService.createIntent(manuals.app, id, VIN, metadata)).create().startCommand(0, 1);

        // the service lets go of the download when it stops
        TestManuals.await(() -> manuals.registry.observeProgress(id) == null);
        assertFalse(manuals.manualStore.hasManuals().blockingGet());
    }

    @Test
    public void anUpdateReplacesTheInstalledManual() throws IOException {
        manuals.install(VIN);
        // The server serves the second edition from the next lookup on, so the following install
        // is an update of the same VIN.
        manuals.server.setEdition(2);

        manuals.install(VIN);

        assertEquals(1, (int) manuals.manualStore.manualCount().blockingGet());
        Manual manual = manuals.manualStore.findManual(VIN).blockingGet();
        assertStored(manual, "TB-0002");
        assertEquals("17-03-502", manual.getIntegrationLevel());
        assertTrue(titles(manual.getIndexes()).contains("Fuel, edition 2"));
        File folder = FileUtils.getPrefixedFilesDir(manuals.app, VIN);
        assertTrue(read(new File(FileUtils.getHtmlDir(folder), "art_fuel.html")).contains("edition 2"));
        // The replacement must not leave a "<folder>-tmp" sibling next to the manual's folder.
        assertFalse(new File(folder.getParent(), folder.getName() + "-tmp").exists());
        // no rows of the first edition are left
        ManualStore reloaded = new ManualStore(new ManualsDatabaseHelper(manuals.app));
        assertEquals(1, (int) reloaded.manualCount().blockingGet());
        assertStored(reloaded.findManual(VIN).blockingGet(), "TB-0002");
    }

    /**
     * Appends each title followed by '\n'; the result is used for a contains check on one title.
     */
    private static String titles(List<IndexEntry> entries) {
        StringBuilder titles = new StringBuilder();
        for (IndexEntry entry : entries) {
            titles.append(entry.getTitle()).append('\n');
        }
        return titles.toString();
    }

    /**
     * Decodes the whole file as UTF-8 for substring checks.
     */
    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
