/*
 * Drives one long scenario through the 360 view of the installed test manual, with the gyroscope
 * feature reported as present. The activity is built once. After that, run advances time in 100 ms
 * steps, each with a real sleep, a main-looper idle, a 480 by 800 layout and a draw; the intro,
 * the drag, the mode switches and the taps all wait on these steps. Preferences under APP_PREFS
 * show when the intro has played and whether the gyroscope setting flipped. assertOpened consumes
 * the next started intent, so each of its checks must directly follow its own tap.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview;

import static com.sysalio.driversguide.ui.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.StartApp;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.ContentBindingBase;
import com.sysalio.driversguide.service.TestManuals;
import com.sysalio.driversguide.ui.home.article.ArticleViewerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Job: the 360 view of the installed manual: turn the exterior, tap its hotspots, switch to the
 * interior panorama and back, switch the gyroscope.
 */
@RunWith(RobolectricTestRunner.class)
public class Smartview360Test {

    /**
     * Created inside the test and stopped in tearDown.
     */
    private TestManuals manuals;
    /**
     * Kept as a field so the helpers texts, run and assertOpened all work on the screen under
     * test.
     */
    private Activity activity;

    @After
    public void tearDown() {
        manuals.stop();
    }

    @Test
    public void turnTheExteriorSwitchToTheInteriorAndBack() throws Exception {
        manuals = new TestManuals();
        manuals.install(TestManuals.VIN);
        manuals.manualStore.selectManual(TestManuals.VIN);
        // The feature is declared before the activity is built, so the screen sees it from its
        // first check.
        shadowOf(manuals.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true);

        activity = Robolectric.buildActivity(Smartview360Activity.class,
                Smartview360Activity.createIntent(manuals.app)).setup().get();
        View decor = activity.getWindow().getDecorView();
        // a first start plays the intro (the car turns right, left and back) before it takes touches
        SharedPreferences prefs = manuals.app.getSharedPreferences("APP_PREFS", 0);
        // Up to 150 rounds of 100 ms, about 15 seconds, are allowed for the intro, and the loop
        // ends as soon as the flag is stored.
        for (int i = 0; i < 150 && !prefs.getBoolean("KEY_INTRO_ANIMATION_SHOWN", false); i++) {
            run(100);
        }
        // If the bound runs out, the test fails here as an assertion rather than hanging.
        assertTrue(prefs.getBoolean("KEY_INTRO_ANIMATION_SHOWN", false));
        assertTrue(texts(), texts().contains("Headlights") && texts().contains("Cockpit"));

        // a drag of 18 frames to the left turns the car round to its rear
        View exterior = find(decor, Exterior360HotspotImageView.class);
        long now = SystemClock.uptimeMillis();
        // The drag starts at x 1200 and moves left in 60 px steps down to 120: (1140 − 120) / 60 +
        // 1 = 18 moves, 1080 px in all. Every event carries the same timestamp.
        exterior.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1200, 100, 0));
        for (int x = 1140; x >= 120; x -= 60) {
            exterior.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        exterior.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 120, 100, 0));
        // Four seconds let the turn settle before the rear's hotspot texts are read.
        run(4000);
        // At the rear the list must show the filler flap and no longer the front's Cockpit entry.
        assertTrue(texts(), texts().contains("Fuel filler flap") && !texts().contains("Cockpit"));

        RecyclerView list = find(decor, RecyclerView.class);
        // Child 0, the first row at the rear, must open the fuel article.
        list.getChildAt(0).performClick();
        assertOpened("xml/art_fuel.xml#fuel");

        ContentBindingBase binding = DataBindingUtil.findBinding(decor.findViewById(R.id.container_view));
        // A tap on the scrim switches to the interior panorama, and three seconds let the switch
        // finish before the fragment is looked up.
        binding.scrimView.performClick();
        run(3000);
        View container = decor.findViewById(R.id.container_view);
        // The interior fragment is looked up in the child fragment manager of the activity's first
        // fragment, by its simple class name used as a tag.
        InteriorPanoramicFragment interior = (InteriorPanoramicFragment) ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag(InteriorPanoramicFragment.class.getSimpleName());
        assertTrue(interior.isVisible());
        assertTrue(texts(), texts().contains("Light switch"));
        // Panorama markers carry their hotspot number as a string tag. The bounds check rules out
        // a marker that exists but was placed outside the container.
        View marker = container.findViewWithTag("1");
        assertTrue(marker.isShown() && marker.getX() >= 0 && marker.getX() < container.getWidth()
                && marker.getY() >= 0 && marker.getY() < container.getHeight());
        now = SystemClock.uptimeMillis();
        // The touch is sent to the marker itself at (5, 5) in its own coordinates, with 50 ms
        // between down and up.
        marker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        run(200);
        assertOpened("xml/art_lights.xml#lights");

        // The setting is read first, defaulting to false when absent, so the test holds whichever
        // value it starts from: a tap on the logo must invert it.
        boolean gyroscope = prefs.getBoolean("KEY_GYROSCOPE_ENABLED", false);
        binding.logoView.performClick();
        run(200);
        assertEquals(!gyroscope, prefs.getBoolean("KEY_GYROSCOPE_ENABLED", false));

        // A second scrim tap returns to the exterior, which must still face the rear.
        binding.scrimView.performClick();
        run(1000);
        assertFalse(interior.isVisible());
        assertTrue(texts(), texts().contains("Fuel filler flap"));
    }

    private void assertOpened(String target) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so a later call sees
        // only starts made after this one.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleViewerActivity.class.getName(), started.getComponent().getClassName());
        // Extras are matched as text, for the target anywhere in the bundle.
        assertTrue(started.getExtras().toString(), started.getExtras().toString().contains(target));
    }

    private String texts() {
        return StartApp.visibleTexts(activity.getWindow().getDecorView());
    }

    /**
     * millis is rounded up to whole 100 ms steps: 200 gives 2 steps, and 150 also gives 2.
     */
    private void run(long millis) throws InterruptedException {
        View decor = activity.getWindow().getDecorView();
        for (long i = 0; i < millis; i += 100) {
            // The real sleep lets background threads progress, while idleFor moves the paused main
            // looper's clock forward by the same 100 ms.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            // a drawn frame places the panorama's hotspots
            decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)));
        }
    }
}
