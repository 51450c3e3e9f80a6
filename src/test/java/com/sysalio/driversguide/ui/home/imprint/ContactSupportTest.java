/*
 * Runs the imprint screen under AndroidBuildRunner with the default locale set to Germany, taps
 * the contact-support link and inspects the intent that was started. Robolectric's package manager
 * is first given a chooser activity with a matching filter. The started intent must be a chooser
 * wrapping a SENDTO mail with a bare mailto: URI and one recipient. The mail's subject must be
 * formatted from the same resource with the brand and app names, and its body must name the app
 * and its version. The previous default locale is restored after each test.
 */
package com.sysalio.driversguide.ui.home.imprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.util.BrandStrings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Locale;

/**
 * Job 1, contact support: where support is local (Germany here), the imprint's support link opens
 * the chooser over an e-mail to the country's support address with the prepared subject and body.
 */
@RunWith(ImprintScreens.AndroidBuildRunner.class)
public class ContactSupportTest {

    /**
     * The Robolectric application, whose resources and package manager the test uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before the test changes it. Locale.setDefault is
     * JVM-wide and would otherwise carry into later tests.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void opensTheChooserOverThePreparedMessage() {
        Locale.setDefault(Locale.GERMANY);
        // the system's chooser, which Android has and Robolectric's package manager lacks
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        // The filter needs ACTION_CHOOSER with the DEFAULT category, which implicit activity
        // starts require of a matching activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, filter);

        Activity activity = ImprintScreens.start(ImprintActivity.class, ImprintActivity.createIntent(app));
        Intent started = ImprintScreens.tapLink(activity, app.getString(R.string.main_info_contact_support_link_caption));

        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // The mail intent itself travels inside the chooser as EXTRA_INTENT.
        Intent mail = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The URI carries no address; the recipient is given only in EXTRA_EMAIL, checked next as
        // a one-element array.
        assertEquals("mailto:", mail.getDataString());
        assertEquals("[support.de@carmaker.example]", Arrays.toString(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        // The expected subject is formatted from the same resource with brand name, app name and
        // platform name, so the check is on the arguments the app passes and their order.
        assertEquals(app.getString(R.string.contact_support_email_subject, BrandStrings.brandName(app), BrandStrings.appName(app), "Android"),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is read as a CharSequence extra and converted, so styled text would also pass.
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains("App: " + BrandStrings.brandName(app) + " " + BrandStrings.appName(app)));
        assertTrue(body, body.contains("App version: 2.5.9"));
    }
}
