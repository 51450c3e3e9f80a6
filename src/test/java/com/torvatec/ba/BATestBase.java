package com.torvatec.ba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;

import com.torvatec.ba.activities.BmwMainActivity;
import com.torvatec.ba.activities.BmwSettingsActivity;
import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.activities.BaseMainActivity;
import com.torvatec.ba.common.activities.BaseSettingsActivity;
import com.torvatec.ba.common.models.BAManual;
import com.torvatec.ba.common.models.BAPackage;
import com.torvatec.ba.standin.BAStandInServer;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Common ground of the com.torvatec.ba tests: the stand-in server with the sample manual (VIN and
 * demo VIN), the ba settings pointed at it, the ba code's static state cleared, and helpers that
 * start activities and wait for their background tasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BATestBase {
    protected static final String VIN = "WBA00000000000001";
    protected static final String DEMO_VIN = "B007ROW";
    protected static BAStandInServer server;
    /**
     * Holds the JVM-wide parser property as it was, so stopServer can restore it.
     */
    private static String saxFactory;
    protected Context ctx;
    protected BADataHelper helper = BADataHelper.getInstance();

    @BeforeClass
    public static void startServer() throws Exception {
        // Android's SAX parser reports local names (namespace-aware), the JVM's default one does not
        saxFactory = System.getProperty("javax.xml.parsers.SAXParserFactory");
        // Set before the server starts, so every parser built during these tests is
        // namespace-aware.
        System.setProperty("javax.xml.parsers.SAXParserFactory", NamespaceAwareSaxParserFactory.class.getName());
        server = new BAStandInServer().start();
        // Both VINs get the same sample manual; this lastChange matches the one
        // installSampleManual hands over.
        server.addSampleManual(VIN, "2014-01-01T00:00:00");
        server.addSampleManual(DEMO_VIN, "2014-01-01T00:00:00");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // A null previous value means the property was unset. It is cleared, because
        // System.setProperty throws on null.
        if (saxFactory == null) {
            System.clearProperty("javax.xml.parsers.SAXParserFactory");
        } else {
            System.setProperty("javax.xml.parsers.SAXParserFactory", saxFactory);
        }
    }

    @Before
    public void pointAtStandIn() {
        ctx = RuntimeEnvironment.getApplication();
        // Free space is registered for the data directory, because Robolectric's StatFs reads zero
        // for unregistered paths.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        ctx.getSharedPreferences("ba_prefs", Context.MODE_PRIVATE).edit()
                .putString("url", server.manualLookupUrl()).putString("brand", "BMW").commit();
        // These statics outlive a single test. They are reset so one test's manuals, VIN flag or
        // activities do not show up in the next.
        BAMobile.VIDEO_HOST = server.baseUrl();
        BAMobile.hasVIN = false;
        helper.resetData();
        helper.searchItems = null;
        BaseSettingsActivity.bsa = null;
        BaseMainActivity.bma = null;
        // what the splash does at each start: VIN, brand, BA_URL, manuals and screen from the settings
        BAMobile.initialize(ctx, (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(ctx, cls));
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 30 seconds. Each round runs the main looper, then sleeps 10 ms so
        // background threads can post.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent nextStarted(Activity a, Class<?> expected) {
        // A one-element array lets the lambda keep the intent it took, since
        // getNextStartedActivity removes it from the queue.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * Installs the sample manual of the VIN as VIN entry hands it over: the settings screen
     * downloads, unzips, parses and renders it, then opens the main screen.
     */
    protected BmwMainActivity installSampleManual() {
        BAManual m = new BAManual();
        m.vin = VIN;
        m.brand = "BMW";
        m.derivative = "SAMPLE";
        m.locale = "en";
        m.lastChange = "2014-01-01T00:00:00";
        m.state = 2;
        for (int i = 0; i < 2; i++) {
            BAPackage p = new BAPackage();
            p.url = server.baseUrl() + "/packages/" + VIN + "/" + i + ".zip";
            p.path = "..";
            m.packages.add(p);
        }
        // The current VIN is set before the settings screen starts.
        BAMobile.setCurrentVin(VIN);
        Intent intent = new Intent(ctx, BmwSettingsActivity.class).putExtra("BAManual", m).putExtra("index", 0);
        BmwSettingsActivity settings = start(BmwSettingsActivity.class, intent);
        Intent main = nextStarted(settings, BmwMainActivity.class);
        // The manual must be in the helper's list by the time the main screen is requested.
        assertNotNull(helper.getManualFromVin(VIN, helper.manuals));
        return start(BmwMainActivity.class, main);
    }
}
