/*
 * Runs ManualStore queries over manuals that TestManuals installs by downloading them from the
 * local ManualServer through the app's setup service. setUp creates a fresh TestManuals for each
 * test, tearDown stops its server, and the store under test is the instance the app's injection
 * graph hands out. The tests cover text search of the index, navigation through picture-search
 * hotspots, and the selection and removal of manuals; removal is also checked through a store on a
 * new database helper.
 */
package com.sysalio.driversguide.manual;

import static com.sysalio.driversguide.service.TestManuals.OTHER_VIN;
import static com.sysalio.driversguide.service.TestManuals.VIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper;
import com.sysalio.driversguide.model.data.IndexEntry;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.PictureSearchEntry;
import com.sysalio.driversguide.model.data.PictureSearchHotspot;
import com.sysalio.driversguide.service.TestManuals;
import com.sysalio.driversguide.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs: search the index by text, picture search and 360/panorama; remove and select manuals. */
@RunWith(RobolectricTestRunner.class)
public class ManualStoreTest {

    private TestManuals manuals;
    private ManualStore store;

    @Before
    public void setUp() throws IOException {
        manuals = new TestManuals();
        store = manuals.manualStore;
    }

    @After
    public void tearDown() {
        manuals.stop();
    }

    @Test
    public void searchesTheIndexByText() {
        manuals.install(VIN);

        // Matching ignores case and finds the text anywhere in a title: "fuel" finds "Fuel,
        // edition 1" and "Fuel quality", and "Pressure" finds "Oil pressure light" and "Tyre
        // pressure". A term that no title contains gives an empty list, not an error.
        assertEquals("[Fuel, edition 1, Fuel quality]", titles(store.searchIndexEntries("fuel").blockingGet()));
        assertEquals("[Oil pressure light, Tyre pressure]", titles(store.searchIndexEntries("Pressure").blockingGet()));
        assertEquals("[Headlights]", titles(store.searchIndexEntries("headlights").blockingGet()));
        assertTrue(store.searchIndexEntries("wiper").blockingGet().isEmpty());
    }

    @Test
    public void searchesTheIndexByTextStartingWithASpace() {
        manuals.install(VIN);

        // A leading space does not stop the match: " headlights" finds the same entry as
        // "headlights", and " wiper" still finds nothing.
        assertEquals("[Headlights]", titles(store.searchIndexEntries(" headlights").blockingGet()));
        assertTrue(store.searchIndexEntries(" wiper").blockingGet().isEmpty());
    }

    @Test
    public void findsThePictureSearchAnd360AndPanoramaEntries() {
        Manual manual = manuals.install(VIN);

        PictureSearchEntry start = store.startGfxIndexEntries().blockingGet();
        assertEquals("Exterior, front", start.getName());
        assertEquals("[Headlights, Cockpit]", hotspots(start));
        // Index 1 is the Cockpit hotspot in the order asserted above. Its target is passed to
        // pictureEntriesStartingWith, which resolves it to the linked entry.
        PictureSearchHotspot cockpit = start.getHotspots().get(1);
        PictureSearchEntry linked = store.pictureEntriesStartingWith(cockpit.getTarget()).blockingGet();
        assertEquals("[Warning lights, Tyre pressure]", hotspots(linked));
        assertEquals("graphics/tiny.png", linked.getImagePath());
        assertEquals(400f, linked.getImageWidth(), 0f);

        assertEquals("Exterior, front", store.frontViewEntries().blockingGet().getName());
        assertEquals("[Fuel filler flap]", hotspots(store.rearViewEntries().blockingGet()));
        PictureSearchEntry interior = store.panoramicViewEntries().blockingGet();
        assertEquals(1000f, interior.getHotspots().get(0).getX(), 0f);
        assertTrue(manual.hasAllExteriorImages(manuals.app));
        // The images are keyed by int. The test expects key 350 to map to a path that exists on
        // disk after install.
        SparseArray<String> frames = manual.getExteriorImages(manuals.app);
        assertTrue(new File(frames.get(350)).exists());
        assertEquals("interior.png", new File(manual.findIndexFilePath(manuals.app)).getName());
    }

    @Test
    public void selectsAndRemovesManuals() {
        manuals.install(VIN);
        manuals.install(OTHER_VIN);
        // With no selection made, the manual installed last is the current one, so OTHER_VIN is
        // current here.
        assertEquals(OTHER_VIN, store.currentManual().blockingGet().getVin());

        store.selectManual(VIN);

        Manual selected = store.currentManual().blockingGet();
        assertEquals(VIN, selected.getVin());

        // Removing the selected manual deletes its prefixed folder and its rows, and the current
        // manual falls back to the one that remains.
        store.removeManual(manuals.app, selected);

        assertEquals(OTHER_VIN, store.currentManual().blockingGet().getVin());
        assertFalse(FileUtils.getPrefixedFilesDir(manuals.app, VIN).exists());
        assertTrue(FileUtils.getPrefixedFilesDir(manuals.app, OTHER_VIN).exists());
        ManualStore reloaded = new ManualStore(new ManualsDatabaseHelper(manuals.app));
        assertEquals(1, (int) reloaded.manualCount().blockingGet());
        assertEquals(OTHER_VIN, reloaded.currentManual().blockingGet().getVin());
        // Each installed manual brings 5 index entries, so two manuals give 10. A count of 5
        // afterwards shows that only the removed manual's entries were deleted.
        assertEquals(5, new ManualsDatabaseHelper(manuals.app).getIndexEntryDao().countOf());
    }

    /**
     * Lists entry titles in result order as one string, for example "[Headlights]", so contents
     * and order are compared at once.
     */
    private static String titles(List<IndexEntry> entries) {
        List<String> titles = new ArrayList<>();
        for (IndexEntry entry : entries) {
            titles.add(entry.getTitle());
        }
        return titles.toString();
    }

    /**
     * Names of an entry's hotspots in their stored order, which is the order asserted throughout
     * these tests.
     */
    private static String hotspots(PictureSearchEntry entry) {
        List<String> names = new ArrayList<>();
        for (PictureSearchHotspot hotspot : entry.getHotspots()) {
            names.add(hotspot.getName());
        }
        return names.toString();
    }
}
