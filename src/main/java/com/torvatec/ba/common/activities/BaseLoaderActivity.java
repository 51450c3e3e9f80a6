/*
 * Decides which setup fragment the start screen shows. The Intent flags "add", "info" and "disc",
 * checked in that order, force the VIN, info or disclaimer fragment. Without them, saved manuals
 * are loaded, stale folders are removed, and the selected VIN is restored if its manual exists.
 * The loader fragment then shows for a known VIN, VIN entry once the disclaimer is accepted, and
 * the disclaimer otherwise. On first creation it may also schedule the popup service.
 */
package com.torvatec.ba.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.SharedPreferencesHelper;
import com.torvatec.ba.common.components.Banner;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseLoaderActivity extends BaseFragmentActivity {
    private BADataHelper helper = BADataHelper.getInstance();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(contentView());

        Banner banner = (Banner) findViewById(R.id.loaderBanner);
        // The back button is hidden here and again in onResume, so its click handler acts only if
        // the button is made visible elsewhere.
        banner.backButton.setVisibility(View.GONE);
        //  back button still exists, it's just not clickable
        banner.backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                onBackPressed();

            }
        });

        banner.hideButtons();

        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            final Intent intent = getIntent();
            final boolean add = intent.getBooleanExtra("add", false);
            final boolean info = intent.getBooleanExtra("info", false);
            final boolean disc = intent.getBooleanExtra("disc", false);

            if (add) {
                Bundle b = new Bundle();
                // Only in this branch does the VIN fragment receive "add" = true as an argument.
                b.putBoolean("add", true);

                Fragment frag = createVinFragment();
                frag.setArguments(b);

                ft.add(R.id.loaderFragmentContainer, frag);
                ft.commit();
            } else if (info) {
                Fragment frag = createInfoFragment();
                ft.add(R.id.loaderFragmentContainer, frag);

                ft.commit();
            } else if (disc) {
                Fragment frag = createDisclaimerFragment();
                ft.add(R.id.loaderFragmentContainer, frag);

                ft.commit();
            } else {
                // helper.manuals must be filled before cleanup, which deletes every app folder
                // entry that matches no saved manual's VIN; a missing file yields an empty list
                // rather than null.
                helper.manuals = helper.getManualsObject(this);

                if (helper.manuals == null) {
                    helper.manuals = new ArrayList<>();
                }

                cleanup();

                File dir = new File(BAMobile.getAppFolder(this));
                File[] vins = dir.listFiles();

                // There is no VIN when the app folder is missing or empty or no VIN was selected;
                // otherwise the selected VIN and model code become current, and hasVIN holds only
                // if a saved manual has that VIN.
                if (vins == null) {
                    BAMobile.hasVIN = false;

                } else if (vins.length == 0) {
                    BAMobile.hasVIN = false;

                } else if (SharedPreferencesHelper.getSelectedVin(this) == null) {
                    BAMobile.hasVIN = false;

                }else {
                    BAMobile.setCurrentVin(SharedPreferencesHelper.getSelectedVin(this));
                    BAMobile.MODEL_CODE = SharedPreferencesHelper.getSelectedModelCode(this);
                    BAMobile.hasVIN = helper.hasVin(BAMobile.getCurrentVin(), helper.manuals);
                }

                boolean accepted = SharedPreferencesHelper.getDisclaimerAcknowledgment(this);

                // A known VIN goes straight to the loader; without one, VIN entry is shown once
                // the disclaimer has been accepted, and the disclaimer first otherwise.
                if (BAMobile.hasVIN) {
                    Fragment frag = createLoaderFragment();
                    ft.add(R.id.loaderFragmentContainer, frag);

                    ft.commit();
                } else if (accepted) {
                    Fragment frag = createVinFragment();
                    ft.add(R.id.loaderFragmentContainer, frag);

                    ft.commit();
                } else {
                    Fragment frag = createDisclaimerFragment();
                    ft.add(R.id.loaderFragmentContainer, frag);

                    ft.commit();
                }
            }

            // Within the validity time and for the brand checked here, the popup service is bound
            // with a delay when setLaunchedTimes returns 0.
            if (BAMobile.inValidateTime() && BAMobile.BRAND.equalsIgnoreCase("BMW")) {
                if (SharedPreferencesHelper.setLaunchedTimes(this) == 0) {
                    BAMobile.popupService.bindServiceWithDelay(300);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        Banner banner = (Banner) findViewById(R.id.loaderBanner);
        // Runs before super.onResume; INVISIBLE hides the button while keeping its space in the
        // banner.
        banner.backButton.setVisibility(View.INVISIBLE);

        super.onResume();
    }

    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    protected abstract View contentView();

    protected abstract Fragment createLoaderFragment();

    protected abstract Fragment createDisclaimerFragment();

    protected abstract Fragment createInfoFragment();

    protected abstract Fragment createVinFragment();

}
