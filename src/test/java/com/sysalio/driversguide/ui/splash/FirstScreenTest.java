package com.sysalio.driversguide.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sysalio.driversguide.AndroidHost;
import com.sysalio.driversguide.StartApp;
import com.sysalio.driversguide.china.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app from its launcher, as Android does, and checks the first screen of a fresh
 * install: the legal disclaimer.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenTest {

    @Test
    public void freshInstallShowsTheLegalDisclaimer() throws Exception {
        AndroidHost.prepare();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals("com.sysalio.driversguide.ui.splash.SplashActivity", launcher.getComponent().getClassName());
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);

        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        String texts = StartApp.visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts, texts.contains(app.getString(R.string.main_info_disclaimer_usage_button)));
    }
}
