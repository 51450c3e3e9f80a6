package com.sysalio.driversguide.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.database.batch.ApiSettings;
import com.sysalio.driversguide.databinding.AbstractHomeBinding;
import com.sysalio.driversguide.standin.SignInStandInServer;
import com.sysalio.driversguide.ui.account.manage.AccountManagementActivity;
import com.sysalio.driversguide.ui.account.policy.PolicyAcceptanceActivity;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.service.TestManuals;
import com.sysalio.driversguide.ui.Screens;
import com.sysalio.driversguide.ui.common.subentry.SubentriesActivity;
import com.sysalio.driversguide.ui.garage.GarageFragment;
import com.sysalio.driversguide.ui.home.imprint.ImprintActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job: Home of an installed manual (car picture and name, sections, search banner, garage, imprint). */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private TestManuals manuals;

    @Before
    public void setUp() throws Exception {
        manuals = new TestManuals();
    }

    @After
    public void tearDown() {
        manuals.stop();
    }

    @Test
    public void showsTheCarAndItsSectionsAndOpensThem() throws Exception {
        Manual manual = manuals.install(TestManuals.VIN);
        Activity home = Screens.start(HomeActivity.createIntent(manuals.app));

        String texts = Screens.texts(home);
        assertTrue(texts, texts.contains(manual.getDescriptionText()));
        assertTrue(texts, texts.contains("Owner's Manual") && texts.contains("Quick Reference") && texts.contains("Videos")
                && texts.contains("Bookmarks"));
        View fragmentView = ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        // getBinding returns the binding attached to the fragment's root view, giving typed access
        // to the hero image, search banner, sections and links.
        AbstractHomeBinding binding = DataBindingUtil.getBinding(fragmentView);
        assertTrue(binding.heroImage.getDrawable() != null);
        assertEquals(View.VISIBLE, binding.searchFabBinding.getRoot().getVisibility());

        // Clicking the first section records a start of SubentriesActivity, so nextStarted can
        // read it at once without idling; the imprint link works the same way.
        binding.tocContainer.getChildAt(0).performClick();
        Intent section = Screens.nextStarted();
        assertEquals(SubentriesActivity.class.getName(), section.getComponent().getClassName());

        binding.headerQuickLinkImprint.performClick();
        assertEquals(ImprintActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // The garage link replaces the fragment in the same container instead of starting an
        // activity, so it needs a looper run before the check.
        binding.headerQuickLinkServiceEvent.performClick();
        Screens.idle();
        assertTrue(((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GarageFragment);
    }

    @Test
    public void opensAccountManagementAndPromptsForANewPolicy() throws Exception {
        SignInStandInServer signIn = new SignInStandInServer();
        try {
            manuals.app.getSharedPreferences(ApiSettings.PREFS_NAME, 0).edit()
                    .putString(ApiSettings.KEY_LOGIN_URL, signIn.baseUrl()).commit();
            manuals.install(TestManuals.VIN);
            Activity home = Screens.start(HomeActivity.createIntent(manuals.app));

            Intent[] prompt = new Intent[1];
            // Polls with an idle in each round, since nextStarted stays null until the
            // asynchronous check starts the prompt; the one-element array carries the intent out
            // of the lambda.
            TestManuals.await(() -> {
                Screens.idle();
                prompt[0] = Screens.nextStarted();
                return prompt[0] != null;
            });
            assertEquals(PolicyAcceptanceActivity.class.getName(), prompt[0].getComponent().getClassName());

            View fragmentView = ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
            AbstractHomeBinding binding = DataBindingUtil.getBinding(fragmentView);
            assertEquals(View.VISIBLE, binding.headerQuickLinkAnimation.getVisibility());
            binding.headerQuickLinkAnimation.performClick();
            assertEquals(AccountManagementActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        } finally {
            // The sign-in server is stopped even when an assertion fails, since TestManuals
            // teardown does not cover it.
            signIn.stop();
        }
    }

    @Test
    public void backLeavesHomeAfterAPauseWithoutAStop() throws Exception {
        manuals.install(TestManuals.VIN);
        // setup takes Home to resumed, and the idle lets its posted work finish before the
        // lifecycle steps.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                HomeActivity.createIntent(manuals.app)).setup();
        Screens.idle();

        // a screen partly covering home: paused and resumed, never stopped
        controller.pause().resume();
        // Back right after pause and resume, with no stop between, must still finish the activity.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }
}
