package com.sysalio.driversguide.ui.home.imprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.home.imprint.about.AboutHandbookActivity;
import com.sysalio.driversguide.ui.home.imprint.faq.FAQActivity;
import com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualActivity;
import com.sysalio.driversguide.util.BrandStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 1: the imprint screen (Home's imprint button starts ImprintActivity) shows the version, the
 * imprint and the legal texts, and its links open the FAQ, about the handbook and, where support
 * is local, an e-mail to support (ContactSupportTest); up closes it. The same list shows as a
 * card inside a flow, titled when asked, and its back icon closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ImprintTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsVersionImprintAndLegalTextsAndOpensTheFaqAndAboutAndUpClosesIt() {
        // The class runs on a 1600 dp tall screen so the list's lower texts, including the legal
        // ones, are laid out and shown.
        Activity activity = ImprintScreens.start(ImprintActivity.class, ImprintActivity.createIntent(app));
        String texts = ImprintScreens.texts(activity);
        // Every headline and the brand's imprint content must appear in the window's texts.
        for (int id : new int[]{R.string.main_info_headline, R.string.main_info_support_headline,
                R.string.imprint_headline_default, BrandStrings.imprintContentId(), R.string.main_info_disclaimer_usage_headline,
                R.string.main_info_disclaimer_creator_headline, R.string.main_info_disclaimer_haftung_headline, R.string.main_info_disclaimer_license_headline}) {
            assertTrue(app.getString(id) + " in " + texts, texts.contains(app.getString(id)));
        }
        // The version label is followed by a space and then the app version.
        assertTrue(texts, texts.contains(app.getString(R.string.main_info_version) + " 2.5.9"));

        // Each tapLink takes the next started activity, so the FAQ intent has to be read before
        // the about link is tapped.
        Intent faq = ImprintScreens.tapLink(activity, app.getString(R.string.main_info_faq_link_caption));
        assertEquals(FAQActivity.class.getName(), faq.getComponent().getClassName());
        Intent about = ImprintScreens.tapLink(activity, app.getString(R.string.main_info_disclaimer_link));
        assertEquals(AboutHandbookActivity.class.getName(), about.getComponent().getClassName());

        // Up (android.R.id.home) must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCardShowsTheImprintUnderItsTitleAndCloses() {
        NewOwnersManualActivity host = ImprintScreens.start(NewOwnersManualActivity.class, NewOwnersManualActivity.createIntent(app, false));
        // as the start screen's legal notice button adds it
        host.addFragment(ImprintFragment.FACTORY.newInstance(host, true));
        String card = ImprintScreens.texts(host);
        assertTrue(card, card.contains(app.getString(R.string.legal_notice_headline)));
        assertTrue(card, card.contains(app.getString(R.string.main_info_faq_link_caption)));
        assertTrue(card, card.contains(app.getString(R.string.main_info_disclaimer_usage_headline)));

        // The card's back icon removes it, so its link captions are no longer shown.
        host.findViewById(R.id.imprint_back).performClick();
        String after = ImprintScreens.texts(host);
        assertFalse(after, after.contains(app.getString(R.string.main_info_faq_link_caption)));
    }
}
