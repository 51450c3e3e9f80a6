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

import io.reactivex.observables.ConnectableObservable;
import io.reactivex.observers.TestObserver;

import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import standin.manualserver.ManualServer;

/**
 * Test helper: starts the stand-in manual server, points the app at it through ApiSettings, and
 * hands out the app's own objects from its injection graph, as a service gets them.
 */
public class TestManuals {

    public static final String VIN = "WBA00000000000001";
    public static final String OTHER_VIN = "WBA00000000000002";

    public final Application app = RuntimeEnvironment.getApplication();
    public final ManualServer server;
    public final ManualStore manualStore;
    public final BookmarkStore bookmarkStore;
    public final DownloadRegistry registry;
    public final PdfMetadataCache pdfCache;

    public TestManuals() throws IOException {
        com.sysalio.driversguide.AndroidHost.prepare();
        server = new ManualServer().start();
        app.getSharedPreferences(ApiSettings.PREFS_NAME, 0).edit()
                .putString(ApiSettings.KEY_BASE_URL, server.baseUrl()).commit();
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
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return observer.isTerminated();
        });
        return observer;
    }

    /** Looks the VIN up, then downloads and installs its manual; returns it from the store. */
    public Manual install(String vin) {
        UUID id = registry.newDownloadId();
        run(ManualSetupService.class, ManualSetupService.createIntent(app, id, vin, lookUp(vin).values().get(0)), id);
        return manualStore.findManual(vin).blockingGet();
    }

    /**
     * Starts a service from its intent as Android does; returns every progress value the
     * registry gave, up to 1000 (an error of the download is thrown).
     */
    public List<Integer> run(Class<? extends Service> service, Intent intent, UUID id) {
        ConnectableObservable<Integer> progress = registry.observeProgress(id).replay();
        progress.connect();
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
        return progress.takeUntil(value -> value == 1000).timeout(60, TimeUnit.SECONDS).toList().blockingGet();
    }

    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
