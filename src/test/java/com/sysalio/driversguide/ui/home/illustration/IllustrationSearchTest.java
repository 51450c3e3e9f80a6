/*
 * Walks the illustration search on a Robolectric screen. After installing and selecting the test
 * manual, the start screen is shown. A tap on the picture's second hotspot must start the same
 * screen again, nested. On that nested screen a list row must start the article viewer with the
 * tyres anchor. show builds an activity and polls until an expected text appears, re-laying the
 * window out at 480 by 800 on each round. tap sends a down and an up event and then drains the
 * main looper, so the click's result is recorded before the test reads it.
 */
package com.sysalio.driversguide.ui.home.illustration;

import static com.sysalio.driversguide.ui.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.StartApp;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.service.TestManuals;
import com.sysalio.driversguide.ui.home.article.ArticleViewerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: search the installed manual by illustration; a hotspot tapped on the picture opens its nested
 * illustration, a hotspot of the list opens its article.
 */
@RunWith(RobolectricTestRunner.class)
public class IllustrationSearchTest {

    private TestManuals manuals;

    @After
    public void tearDown() {
        manuals.stop();
    }

    @Test
    public void aHotspotOpensTheNestedIllustrationOrTheArticle() throws Exception {
        manuals = new TestManuals();
        manuals.install(TestManuals.VIN);
        // The manual is both installed and selected before any screen is started.
        manuals.manualStore.selectManual(TestManuals.VIN);

        Activity start = show(SearchByIllustrationActivity.newIntent(manuals.app), "Cockpit");
        String texts = StartApp.visibleTexts(start.getWindow().getDecorView());
        // The expected string, with its line breaks and indents, pins the list order: number 1
        // with Headlights, then number 2 with Cockpit.
        assertTrue(texts, texts.contains("1\n  Headlights\n  2\n  Cockpit"));

        // the picture drawn 400 px wide, as the illustration's own width: the second hotspot at (300, 90)
        HotspotStaticImageView picture = find(start.getWindow().getDecorView(), HotspotStaticImageView.class);
        // Laid out at 400 by 300, the view maps illustration coordinates one to one, so the
        // hotspot's own position can be used as a view coordinate.
        picture.layout(0, 0, 400, 300);
        // The touch point is moved past the hotspot's position by 30 plus the hotspot radius in
        // pixels; for example, a radius of 12 px gives 42, so the tap lands at (342, 132).
        int offset = 30 + start.getResources().getDimensionPixelSize(R.dimen.hotspot_radius);
        tap(picture, 300 + offset, 90 + offset);
        // A hotspot with a nested illustration starts the search screen again rather than an
        // article.
        Intent nested = shadowOf(start).getNextStartedActivity();
        assertEquals(SearchByIllustrationActivity.class.getName(), nested.getComponent().getClassName());

        // The nested screen is built from the captured intent, so it receives exactly the extras
        // the tap put in.
        Activity cockpit = show(nested, "Tyre pressure");
        RecyclerView list = find(cockpit.getWindow().getDecorView(), RecyclerView.class);
        // Child 1 is the second laid-out row; it must lead to the tyres article.
        list.getChildAt(1).performClick();
        Intent article = shadowOf(cockpit).getNextStartedActivity();
        assertEquals(ArticleViewerActivity.class.getName(), article.getComponent().getClassName());
        // The extras bundle is matched as a string, so the check is only that the anchor appears
        // somewhere in it, not under which key.
        assertTrue(article.getExtras().toString(), article.getExtras().toString().contains("xml/art_tyres.xml#tyres"));
    }

    /** Starts the screen and waits until its picture is loaded and the text shows. */
    private static Activity show(Intent intent, String text) {
        // setup() takes the activity through create, start and resume and makes it visible before
        // polling begins.
        Activity activity = Robolectric.buildActivity(SearchByIllustrationActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        // Each poll drains the main looper, then measures and lays out the window at 480 by 800,
        // so views added since the last poll get a size before the texts are read.
        TestManuals.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            return StartApp.visibleTexts(decor).contains(text);
        });
        return activity;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, and the up comes 50 ms after the down, well under the
        // long-press timeout, so it is taken as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A click is posted rather than run during the up event, so draining the looper lets it
        // fire before the caller reads the started intent.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
