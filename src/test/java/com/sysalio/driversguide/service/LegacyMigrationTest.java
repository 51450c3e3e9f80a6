package com.sysalio.driversguide.service;

import static com.sysalio.driversguide.service.TestManuals.OTHER_VIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysalio.driversguide.core.ManualNamesKt;
import com.sysalio.driversguide.model.data.Bookmark;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.ManualMetadata;
import com.sysalio.driversguide.util.FileUtils;
import com.torvatec.ba.common.models.BABookmark;
import com.torvatec.ba.common.models.BAManual;
import com.torvatec.ba.common.models.BAPackage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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
        ManualMetadata metadata = manuals.lookUp(OTHER_VIN).values().get(0);
        File filesDir = manuals.app.getFilesDir();
        // the older app kept each manual unzipped in files/<VIN>/ and the list in files/vins.xml
        unzip(metadata.getContentUrl(), new File(filesDir, OTHER_VIN));
        unzip(metadata.getGraphicsUrl(), new File(filesDir, OTHER_VIN));
        new File(filesDir, DEMO_VIN).mkdirs();
        ArrayList<BAManual> legacy = new ArrayList<>();
        legacy.add(legacyManual(OTHER_VIN, metadata));
        legacy.add(legacyManual(DEMO_VIN, metadata));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(FileUtils.getVinsXml(manuals.app)))) {
            out.writeObject(legacy);
        }

        UUID id = manuals.registry.newDownloadId();
        manuals.run(ManualSetupService.class, ManualSetupService.createMigrationIntent(manuals.app, id), id);

        Manual manual = manuals.manualStore.findManual(OTHER_VIN).blockingGet();
        assertEquals("G30", manual.getCodeModel());
        assertEquals(5, manual.getIndexes().size());
        assertEquals(1, (int) manuals.manualStore.manualCount().blockingGet());
        // migrated manuals are the ones without a TBID
        assertEquals(OTHER_VIN, ManualNamesKt.getManualNames(manuals.manualStore.manualList().blockingGet()).get(0));
        File folder = FileUtils.getPrefixedFilesDir(manuals.app, OTHER_VIN);
        assertTrue(new File(FileUtils.getHtmlDir(folder), "art_fuel.html").exists());
        assertTrue(new File(FileUtils.getHtmlDir(folder), "resources/bam.css").exists());
        Set<Bookmark> bookmarks = manuals.bookmarkStore.bookmarksOf(manual).blockingGet();
        assertEquals("Refuelling", bookmarks.iterator().next().getTitle());
        assertEquals("art_fuel.html#fuel", bookmarks.iterator().next().getTarget());
        assertFalse(new File(filesDir, OTHER_VIN).exists());
        assertFalse(new File(filesDir, DEMO_VIN).exists());
        assertFalse(FileUtils.getVinsXml(manuals.app).exists());
    }

    private static BAManual legacyManual(String vin, ManualMetadata metadata) {
        BAManual manual = new BAManual();
        manual.vin = vin;
        manual.derivative = "G30";
        manual.packages.add(legacyPackage("content", metadata.getContentUrl()));
        manual.packages.add(legacyPackage("graphic", metadata.getGraphicsUrl()));
        BABookmark bookmark = new BABookmark();
        bookmark.file = "art_fuel.html";
        bookmark.id = "fuel";
        bookmark.title = "Refuelling";
        manual.bookmarks.add(bookmark);
        return manual;
    }

    private static BAPackage legacyPackage(String type, String url) {
        BAPackage pack = new BAPackage();
        pack.type = type;
        pack.url = url;
        return pack;
    }

    private static void unzip(String url, File folder) throws IOException {
        try (InputStream in = new URL(url).openStream(); ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(folder, entry.getName());
                file.getParentFile().mkdirs();
                Files.copy(zip, file.toPath());
            }
        }
    }
}
