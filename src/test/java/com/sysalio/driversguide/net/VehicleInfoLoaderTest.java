/*
 * Looks VINs up through the loader that TestGraph builds for the app, against a ManualServer
 * started for each test. setUp stores the server's base URL in the ApiSettings preferences before
 * it builds the loader, so the lookups go to that server, and tearDown stops the server. Each
 * lookup goes through lookUp, which pumps the main looper until the observer finishes. Successful
 * lookups are read as ManualMetadata, and refusals are checked as MetadataException error types.
 */
package com.sysalio.driversguide.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sysalio.driversguide.database.batch.ApiSettings;
import com.sysalio.driversguide.di.TestGraph;
import com.sysalio.driversguide.model.data.ManualMetadata;
import com.sysalio.driversguide.model.parser.metadata.MetadataException;

import io.reactivex.observers.TestObserver;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.manualserver.ManualServer;

/** Job: look up a VIN (the app's VehicleInfoLoader and StatusApi against the manual server). */
@RunWith(RobolectricTestRunner.class)
public class VehicleInfoLoaderTest {

    private static final String VIN = "WBA00000000000001";

    private ManualServer server;
    private VehicleInfoLoader loader;

    @Before
    public void setUp() throws IOException {
        server = new ManualServer().start();
        Application app = RuntimeEnvironment.getApplication();
        // commit writes the preference synchronously, so the URL is stored before the next line
        // builds the loader.
        app.getSharedPreferences(ApiSettings.PREFS_NAME, 0).edit()
                .putString(ApiSettings.KEY_BASE_URL, server.baseUrl()).commit();
        loader = TestGraph.vehicleInfoLoader(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The status of a VIN; the loader hands its result to the main looper. */
    private TestObserver<ManualMetadata> lookUp(String vin) throws InterruptedException {
        TestObserver<ManualMetadata> observer = loader.loadStatus(vin, "en-GB").test();
        // Runs at most 3000 rounds of idling the main looper and sleeping 10 ms, about 30 seconds
        // in all. Idling runs the result that was posted to the looper. If the observer is still
        // open after the loop, it is returned unterminated, and the caller then fails when it
        // reads values or errors.
        for (int wait = 0; wait < 3000 && !observer.isTerminated(); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return observer;
    }

    @Test
    public void findsTheManualOfAKnownVin() throws InterruptedException {
        ManualMetadata metadata = lookUp(VIN).values().get(0);

        assertEquals("G30", metadata.getCodeModel());
        assertEquals("BMW", metadata.getTitle());
        assertEquals("TB-0001", metadata.getVersion());
        // The server's reply for this VIN carries integration level 17-03-501, which getAssetUrl
        // reports. The content URL keeps the looked-up VIN as its query parameter.
        assertEquals("17-03-501", metadata.getAssetUrl());
        assertEquals(server.rootUrl() + "packages/1/content.zip?vin=" + VIN, metadata.getContentUrl());
        assertEquals(server.rootUrl() + "packages/1/graphics.zip", metadata.getGraphicsUrl());
        assertEquals("OM", metadata.getPdfs().get(0).getDocumentType());
        // a demo VIN of the app's own strings
        assertEquals("G30", lookUp("B07ENUS").values().get(0).getCodeModel());
    }

    @Test
    public void refusesAnUnknownAndAMalformedVin() throws InterruptedException {
        assertRefused("WBA99999999999999", MetadataException.ErrorType.ERROR_VEHICLE_NOT_FOUND);
        // A VIN of the wrong shape gets ERROR_WRONG_VIN_FORMAT, which is a different error from
        // the one for a well-formed but unknown VIN.
        assertRefused("WBA-1", MetadataException.ErrorType.ERROR_WRONG_VIN_FORMAT);
        // another brand than the app's
        assertRefused("M05ENUS", MetadataException.ErrorType.ERROR_BRAND_MISMATCH);
    }

    private void assertRefused(String vin, MetadataException.ErrorType expected) throws InterruptedException {
        TestObserver<ManualMetadata> observer = lookUp(vin);
        observer.assertNoValues();
        // The error's toString is the assertion message, so an unexpected error type shows up in
        // the test report.
        Throwable error = observer.errors().get(0);
        assertTrue(error.toString(), error instanceof MetadataException);
        assertEquals(expected, ((MetadataException) error).getErrorType());
    }
}
