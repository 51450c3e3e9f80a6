package com.torvatec.ba.fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.ba.activities.BmwMainActivity;
import com.torvatec.ba.common.fragments.BaseDisclaimerFragment;
import com.sysalio.driversguide.china.R;

/**
 * Binds the disclaimer screen to this app's layout, controls and follow-up screens.
 */
public class BmwDisclaimerFragment extends BaseDisclaimerFragment {
    @Override
    protected Activity createMainActivity() {
        return new BmwMainActivity();
    }
    
    @Override
    protected Fragment createVinFragment() {
        // Fragment shown after the disclaimer when a vehicle number is still needed.
        return new BmwVehicleIdNumberFragment();
    }
    
    @Override
    protected View getViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.disclaimer_fragment, container, false);
    }
    
    @Override
    protected int getDisclaimerCheckboxId() {
        return R.id.bmwDisclaimerCheckbox;
    }
    
    @Override
    protected int getDisclaimerButtonId() {
        return R.id.bmwDisclaimerButton;
    }

    /**
     * Intentionally empty; this screen has nothing to reload.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    protected int getDisclaimerUpdateLinkId() {
        return R.id.bmwDisclaimerLink;
    }

    /**
     * The update link and its text view are separate ids, both required by the base class.
     */
    @Override
    protected int getDisclaimerUpdateTextViewId() {
        return R.id.bmwDisclaimerUpdate;
    }
}
