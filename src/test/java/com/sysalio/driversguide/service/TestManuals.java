/*
 * Builds the fixture shared by the service and store tests. It starts a ManualServer, writes the
 * server's base and video URLs into the ApiSettings preferences, and takes the app's ManualStore,
 * BookmarkStore, DownloadRegistry and PdfMetadataCache from the injection graph by injecting a new
 * ManualSetupService. Tests then call lookUp and install; install runs ManualSetupService from its
 * intent through run and waits on the registry's progress. Tests call stop to shut the server down
 * when they finish. layOutLegacyManuals writes the files/vins.xml layout that the migration test
 * reads.
 */
package com.sysalio.driversguide.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.database.batch.ApiSettings;
import com.sysalio.driversguide.manual.BookmarkStore;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.manual.PdfMetadataCache;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.ManualMetadata;
import com.sysalio.driversguide.di.TestGraph;
import com.sysalio.driversguide.util.FileUtils;
import com.torvatec.ba.common.models.BABookmark;
import com.torvatec.ba.common.models.BAManual;
import com.torvatec.ba.common.models.BAPackage;

import io.reactivex.observables.ConnectableObservable;
import io.reactivex.observers.TestObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.robolectric.Robolectric;

import standin.manualserver.ManualServer;

/**
 * Test helper: starts the stand-in manual server, points the app at it through ApiSettings, and
 * hands out the app's own objects from its injection graph, as a service gets them.
 */
public class TestManuals {

    public static final String VIN = "WBA00000000000001";
    public static final String OTHER_VIN = "WBA00000000000002";

    /**
     * This is the Robolectric application of the running test; a new TestManuals is built for each
     * test.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    public final ManualServer server;
    public final ManualStore manualStore;
    public final BookmarkStore bookmarkStore;
    public final DownloadRegistry registry;
    public final PdfMetadataCache pdfCache;

    public TestManuals() throws IOException {
        // prepare is called first, before the server starts or the app's graph is used.
        com.sysalio.driversguide.AndroidHost.prepare();
        server = new ManualServer().start();
        // The URLs are committed synchronously, before the graph is asked for any objects.
        app.getSharedPreferences(ApiSettings.PREFS_NAME, 0).edit()
                .putString(ApiSettings.KEY_BASE_URL, server.baseUrl())
                .putString(ApiSettings.KEY_VIDEO_URL, server.videoUrl()).commit();
        // This service instance only receives injection; its fields hold what the graph injects
        // into a ManualSetupService.
        ManualSetupService service = new ManualSetupService();
        DriversGuideApplication.appComponentOf(app).injectManualSetupService(service);
        manualStore = service.manualRepository;
        bookmarkStore = service.bookmarkRepository;
        registry = service.downloadTracker;
        pdfCache = service.cosyRepository;
    }

    public void stop() {
        server.stop();
    }

    /** The status of a VIN through the app's loader; its result arrives on the main looper. */
    public TestObserver<ManualMetadata> lookUp(String vin) {
        TestObserver<ManualMetadata> observer = TestGraph.vehicleInfoLoader(app).loadStatus(vin, "en-GB").test();
        // await polls every 20 ms for up to 60 seconds, idling the main looper each time because
        // the loader delivers its result there.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return observer.isTerminated();
        });
        return observer;
    }

    /** Looks the VIN up, then downloads and installs its manual; returns it from the store. */
    public Manual install(String vin) {
        UUID id = registry.newDownloadId();
        // get(0) throws if the lookup gave no metadata, so a failed lookup stops install before
        // any download starts.
        run(ManualSetupService.class, ManualSetupService.createIntent(app, id, vin, lookUp(vin).values().get(0)), id);
        return manualStore.findManual(vin).blockingGet();
    }

    /**
     * Lays out the older app's files: the VIN's manual unzipped in files/<VIN>/, an empty folder
     * for each other VIN, and files/vins.xml listing them all as BAManual objects.
     */
    public void layOutLegacyManuals(String vin, String... emptyVins) throws IOException {
        ManualMetadata metadata = lookUp(vin).values().get(0);
        File filesDir = app.getFilesDir();
        // Both zips unpack into the same folder. Files.copy throws FileAlreadyExistsException on
        // an existing file, so the two zips must not share entry paths and the folder must start
        // empty.
        unzip(metadata.getContentUrl(), new File(filesDir, vin));
        unzip(metadata.getGraphicsUrl(), new File(filesDir, vin));
        ArrayList<BAManual> legacy = new ArrayList<>();
        legacy.add(legacyManual(vin, metadata));
        // Each other VIN reuses the same metadata, so its BAManual lists the same packages and
        // bookmark, but its folder stays empty.
        for (String other : emptyVins) {
            new File(filesDir, other).mkdirs();
            legacy.add(legacyManual(other, metadata));
        }
        // The list is written with Java serialization to the getVinsXml path, so the file holds a
        // binary object stream, and every BAManual in it must be Serializable.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(FileUtils.getVinsXml(app)))) {
            out.writeObject(legacy);
        }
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
                // Parent folders are created for nested entries such as "resources/bam.css".
                file.getParentFile().mkdirs();
                Files.copy(zip, file.toPath());
            }
        }
    }

    /**
     * Starts a service from its intent as Android does; returns every progress value the
     * registry gave, up to 1000 (an error of the download is thrown).
     */
    public List<Integer> run(Class<? extends Service> service, Intent intent, UUID id) {
        // replay and connect come before the service starts, so values emitted during startCommand
        // are kept for the subscription below.
        ConnectableObservable<Integer> progress = registry.observeProgress(id).replay();
        progress.connect();
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
        // takeUntil emits the 1000 and then completes. An error from the download reaches
        // blockingGet, which rethrows it, and no value within 60 seconds ends in a timeout error.
        return progress.takeUntil(value -> value == 1000).timeout(60, TimeUnit.SECONDS).toList().blockingGet();
    }

    public static void await(BooleanSupplier condition) {
        // The deadline is 60 seconds from the first check; the condition is polled every 20 ms
        // until then.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted sleep becomes an AssertionError, so the test fails instead of
                // going on with the condition unmet.
                throw new AssertionError(e);
            }
        }
    }
}
