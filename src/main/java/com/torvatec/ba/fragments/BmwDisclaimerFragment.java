/*
 * Builds the disclaimer screen for BaseDisclaimerFragment by inflating its layout and filling the
 * headline and body with formatted strings. It returns the ids of the checkbox, button, update
 * link and update text views in that layout. It also gives the base class a main activity and a
 * vehicle id number fragment to create.
 */
package com.torvatec.ba.fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvatec.ba.activities.BmwMainActivity;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.fragments.BaseDisclaimerFragment;
import com.sysalio.driversguide.china.R;

public class BmwDisclaimerFragment extends BaseDisclaimerFragment {
    @Override
    protected Activity createMainActivity() {
        return new BmwMainActivity();
    }
    
    @Override
    protected Fragment createVinFragment() {
        return new BmwVehicleIdNumberFragment();
    }
    
    @Override
    protected View getViewLayout(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.disclaimer_fragment, container, false);
        // the terms name the brand, the app and the company liable for it
        ((TextView) view.findViewById(R.id.bmwDisclaimerHeadline)).setText(getString(R.string.start_disclaimer_headline, BAMobile.BRAND));
        ((TextView) view.findViewById(R.id.bmwDisclaimerContent)).setText(getString(R.string.start_disclaimer_content_row,
                BAMobile.BRAND, getString(R.string.app_name), getString(R.string.country_specific_company)));
        return view;
    }
    
    @Override
    protected int getDisclaimerCheckboxId() {
        return R.id.bmwDisclaimerCheckbox;
    }
    
    @Override
    protected int getDisclaimerButtonId() {
        return R.id.bmwDisclaimerButton;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected int getDisclaimerUpdateLinkId() {
        return R.id.bmwDisclaimerLink;
    }

    @Override
    protected int getDisclaimerUpdateTextViewId() {
        return R.id.bmwDisclaimerUpdate;
    }
}
