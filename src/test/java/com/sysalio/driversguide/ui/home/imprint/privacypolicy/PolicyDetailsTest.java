/*
 * Stores a minimal privacy policy parsed by Gson, then starts the imprint screen, taps its
 * privacy-policy link and starts the details screen from the captured intent. The text block is
 * labelled with the localized name of the default locale as DeviceUtils gives it, so the block is
 * written for the language the test runs in. The details screen must show the secondary text as
 * plain words, without the bold tags.
 */
package com.sysalio.driversguide.ui.home.imprint.privacypolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.manual.PrivacyPolicyStore;
import com.sysalio.driversguide.model.api.policies.PrivacyPolicy;
import com.sysalio.driversguide.ui.home.imprint.ImprintActivity;
import com.sysalio.driversguide.ui.home.imprint.ImprintScreens;
import com.sysalio.driversguide.util.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * Job 4: with a privacy policy stored (as the app stores it after fetching it), the imprint's
 * privacy policy link opens PolicyDetailsActivity, which shows the policy's full text.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyDetailsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theImprintLinkShowsTheStoredPolicyText() {
        String language = DeviceUtils.getLocalizedLanguageName(Locale.getDefault());
        // Gson's fromJson on a String reads leniently, which accepts the unquoted names and
        // single-quoted strings. Lists other than usageDefinitions are empty, and the one
        // definition carries a summary plus the full text as HTML.
        PrivacyPolicy policy = new Gson().fromJson("{id:1,country:'US',description:'d',majorVersion:1,minorVersion:0,name:'n',"
                + "validFrom:'2020-01-01',textBlocks:[{id:1,language:'" + language + "',usageText:[],"
                + "usageDefinitions:[{id:1,ordinalNumber:1,textPrimary:'Summary',textSecondary:'<b>Full</b> policy text',"
                + "legalEntities:[],purposes:[],usages:[]}]}]}", PrivacyPolicy.class);
        // Mode 0 is MODE_PRIVATE; the store is built over the POLICY_PREFS preferences, which the
        // screens started next are expected to read.
        new PrivacyPolicyStore(app.getSharedPreferences("POLICY_PREFS", 0), new Gson()).setPrivacyPolicy(policy);

        Activity imprint = ImprintScreens.start(ImprintActivity.class, ImprintActivity.createIntent(app));
        Intent details = ImprintScreens.tapLink(imprint, app.getString(R.string.privacy_policy));
        assertEquals(PolicyDetailsActivity.class.getName(), details.getComponent().getClassName());

        String texts = ImprintScreens.texts(ImprintScreens.start(PolicyDetailsActivity.class, details));
        // The match is on plain words, so the bold markup must have been turned into styling
        // rather than shown as tags.
        assertTrue(texts, texts.contains("Full policy text"));
    }
}
