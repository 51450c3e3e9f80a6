/*
 * Lays out manuals in the files/vins.xml form through TestManuals.layOutLegacyManuals, then runs
 * ManualSetupService with its migration intent. The manual that has content must end up in the
 * store with its index entries, its HTML under its prefixed folder and its bookmark. The empty
 * DEMO_VIN manual must be dropped, and the old folders and vins.xml must be deleted.
 */
package com.sysalio.driversguide.service;

import static com.sysalio.driversguide.service.TestManuals.OTHER_VIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysalio.driversguide.core.ManualNamesKt;
import com.sysalio.driversguide.model.data.Bookmark;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: migrate the older app's manuals (files/vins.xml of BAManual objects) into the new store. */
@RunWith(RobolectricTestRunner.class)
public class LegacyMigrationTest {

    private static final String DEMO_VIN = "B07ENUS";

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
    public void movesTheOldManualsIntoTheStoreAndDropsTheDemoOne() throws IOException {
        File filesDir = manuals.app.getFilesDir();
        // OTHER_VIN gets the unzipped content and graphics, while DEMO_VIN gets only an empty
        // folder; vins.xml lists both.
        manuals.layOutLegacyManuals(OTHER_VIN, DEMO_VIN);

        UUID id = manuals.registry.newDownloadId();
        // run blocks until the migration reports progress 1000.
        manuals.run(ManualSetupService.class, ManualSetupService.createMigrationIntent(manuals.app, id), id);

        Manual manual = manuals.manualStore.findManual(OTHER_VIN).blockingGet();
        assertEquals("G30", manual.getCodeModel());
        assertEquals(5, manual.getIndexes().size());
        // A count of 1 shows that DEMO_VIN was not carried over.
        assertEquals(1, (int) manuals.manualStore.manualCount().blockingGet());
        // migrated manuals are the ones without a TBID
        assertEquals(OTHER_VIN, ManualNamesKt.getManualNames(manuals.manualStore.manualList().blockingGet()).get(0));
        File folder = FileUtils.getPrefixedFilesDir(manuals.app, OTHER_VIN);
        assertTrue(new File(FileUtils.getHtmlDir(folder), "art_fuel.html").exists());
        assertTrue(new File(FileUtils.getHtmlDir(folder), "resources/bam.css").exists());
        Set<Bookmark> bookmarks = manuals.bookmarkStore.bookmarksOf(manual).blockingGet();
        assertEquals("Refuelling", bookmarks.iterator().next().getTitle());
        // The target is the old bookmark's file and id joined by '#': "art_fuel.html" and "fuel"
        // give "art_fuel.html#fuel".
        assertEquals("art_fuel.html#fuel", bookmarks.iterator().next().getTarget());
        assertFalse(new File(filesDir, OTHER_VIN).exists());
        assertFalse(new File(filesDir, DEMO_VIN).exists());
        assertFalse(FileUtils.getVinsXml(manuals.app).exists());
    }
}
