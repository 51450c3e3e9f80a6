/*
 * Starts the 360 view under two device configurations set by Robolectric qualifiers and checks
 * which views are shown. On a landscape phone the toolbar and the binding's root layout must be
 * gone, while the exterior view and its hotspot texts show. On a landscape tablet the toolbar, the
 * exterior view, the texts and the scrim must all show. setUp installs and selects the test manual
 * before each test. start builds the activity and then lets about two seconds pass before anything
 * is checked.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview;

import static com.sysalio.driversguide.ui.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.sysalio.driversguide.StartApp;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.ContentBindingBase;
import com.sysalio.driversguide.service.TestManuals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The 360 view in its other layouts: a phone held sideways drops the toolbar and the mode buttons
 * beside the car and its hotspot list; a tablet held sideways keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class Smartview360LayoutsTest {

    /**
     * Fixture rebuilt for each test in setUp and stopped in tearDown.
     */
    private TestManuals manuals;

    @Before
    public void setUp() throws Exception {
        manuals = new TestManuals();
        manuals.install(TestManuals.VIN);
        manuals.manualStore.selectManual(TestManuals.VIN);
    }

    @After
    public void tearDown() {
        manuals.stop();
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void aPhoneInLandscapeDropsTheToolbarAndTheModeButtons() throws Exception {
        // Each test starts its own activity under the qualifiers from its @Config.
        Activity activity = start();
        // GONE takes the toolbar out of the layout and not just out of sight; a toolbar set
        // INVISIBLE would fail this check.
        assertEquals(View.GONE, find(activity.getWindow().getDecorView(), Toolbar.class).getVisibility());
        assertTrue(find(activity.getWindow().getDecorView(), Exterior360HotspotImageView.class).isShown());
        // findBinding searches from the container view up through its parents for the binding it
        // belongs to, giving typed access to rootLayout.
        ContentBindingBase binding = DataBindingUtil.findBinding(activity.findViewById(R.id.container_view));
        assertEquals(View.GONE, binding.rootLayout.getVisibility());
        assertTrue(StartApp.visibleTexts(activity.getWindow().getDecorView()).contains("Headlights"));
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void aTabletInLandscapeKeepsTheToolbarAndTheHotspots() throws Exception {
        Activity activity = start();
        // isShown is checked instead of a visibility value, so the toolbar and every one of its
        // ancestors must be visible.
        assertTrue(find(activity.getWindow().getDecorView(), Toolbar.class).isShown());
        assertTrue(find(activity.getWindow().getDecorView(), Exterior360HotspotImageView.class).isShown());
        String texts = StartApp.visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Headlights"));
        ContentBindingBase binding = DataBindingUtil.findBinding(activity.findViewById(R.id.container_view));
        // The scrim view must be shown on the tablet as well.
        assertTrue(binding.scrimView.isShown());
    }

    private Activity start() throws InterruptedException {
        // setup() takes the activity through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(Smartview360Activity.class,
                Smartview360Activity.createIntent(manuals.app)).setup().get();
        // Twenty rounds of a real 100 ms sleep plus 100 ms of main-looper time, about two seconds
        // in all. The sleep gives other threads wall-clock time. idleFor moves the paused looper's
        // clock forward, so delayed posts and animations run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return activity;
    }
}
