package com.sysalio.driversguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysalio.driversguide.database.batch.ApiSettings;
import com.torvatec.ba.NamespaceAwareSaxParserFactory;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.standin.BAStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import standin.manualserver.ManualServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README): {@code mvn -B test -Dtest=StartApp}, optionally with
 * {@code -Dstart.activity=<class name>} to start another declared activity, and with
 * {@code -Dstart.manual=<VIN>} to install the sample manual of that VIN first. Starts the stand-in
 * servers on loopback, points the app at them, starts the app as Android does (the Application,
 * then the launcher activity), runs the main looper, prints the window's visible texts and writes
 * the window as target/screen.png. Not part of the plain {@code mvn -B test} run (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ManualServer manualServer = new ManualServer().start();
        String baseUrl = manualServer.baseUrl();
        // what Android gives the app (AndroidHost) and the sign-in service (stubs/com/sysalio/driversguide/standin)
        AndroidHost.prepare();
        String loginUrl = new com.sysalio.driversguide.standin.SignInStandInServer().baseUrl();

        // Robolectric has already created the Application from the manifest and called onCreate
        Application app = RuntimeEnvironment.getApplication();
        // The Application's onCreate has already run, so only reads made after this point see
        // these URLs. commit writes synchronously, before the activity below starts.
        app.getSharedPreferences(ApiSettings.PREFS_NAME, 0).edit()
                .putString(ApiSettings.KEY_BASE_URL, baseUrl)
                .putString(ApiSettings.KEY_LOGIN_URL, loginUrl)
                .putString(ApiSettings.KEY_VIDEO_URL, manualServer.videoUrl())
                .commit();

        // -Dstart.manual=<VIN>: the sample manual installed first, as the app downloads it (service/TestManuals)
        String vin = System.getProperty("start.manual", "");
        // The default empty property skips the install.
        if (!vin.isEmpty()) {
            new com.sysalio.driversguide.service.TestManuals().install(vin);
        }

        String name = System.getProperty("start.activity", "");
        // Activities in the com.torvatec.ba. packages need the older app's server and settings,
        // and these must be set up before the activity is built.
        if (name.startsWith("com.torvatec.ba.")) {
            startOlderAppServer(app);
        }
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        System.out.println("Starting " + intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate and resume, and makes the activity visible.
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();

        // the app's timers run on Rx threads and post back to the main looper
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }

        View decor = activity.getWindow().getDecorView();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // The window is measured and laid out explicitly at the display size: 360x640 dp at xhdpi
        // is 720x1280 px.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);

        System.out.println("Screen texts:");
        System.out.print(visibleTexts(decor));

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath() + " (" + width + "x" + height + ")");
    }

    /**
     * The older app's web service stand-in with its sample manual (the VIN and the demo VIN), the
     * older app's settings pointed at it, and the host parts its screens need here: Android's
     * namespace-aware SAX parser and free space on the data partition.
     */
    private static void startOlderAppServer(Application app) throws Exception {
        // SAXParserFactory.newInstance() reads this system property, so it must be set before the
        // screens create parsers.
        System.setProperty("javax.xml.parsers.SAXParserFactory", NamespaceAwareSaxParserFactory.class.getName());
        BAStandInServer server = new BAStandInServer().start();
        // One VIN is 17 characters and the other 7, the two lengths the VIN entry accepts.
        server.addSampleManual("WBA00000000000001", "2014-01-01T00:00:00");
        server.addSampleManual("B007ROW", "2014-01-01T00:00:00");
        // These are the preferences file and key where the older app looks for its lookup URL.
        app.getSharedPreferences("ba_prefs", 0).edit().putString("url", server.manualLookupUrl()).commit();
        BAMobile.VIDEO_HOST = server.baseUrl();
        // The data partition gets 100000 free and available blocks, so free-space checks before a
        // download find room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    /** The texts of the shown text views under the view, one a line. */
    public static String visibleTexts(View view) {
        StringBuilder texts = new StringBuilder();
        // isShown also checks the ancestors, so hidden branches are skipped. Texts come out in
        // depth-first order.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view.isShown() && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.append(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
