/*
 * Loader screen for the BMW brand. It inflates this app's loader layout and supplies the BMW
 * fragments for the four steps the shared loader activity asks for: loading, VIN entry,
 * information and disclaimer.
 */
package com.torvatec.ba.activities;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.torvatec.ba.common.activities.BaseLoaderActivity;
import com.torvatec.ba.fragments.BmwDisclaimerFragment;
import com.torvatec.ba.fragments.BmwInformationFragment;
import com.torvatec.ba.fragments.BmwLoaderFragment;
import com.torvatec.ba.fragments.BmwVehicleIdNumberFragment;
import com.sysalio.driversguide.china.R;

/**
 * Bmw specific loader screen that supplies the BMW loader, VIN, information and disclaimer fragments.
 */
public class BmwLoaderActivity extends BaseLoaderActivity {

  @Override
  protected View contentView() {
    // The layout is inflated with no parent and is not attached, so the root view's layout_
    // attributes are not applied at this point.
    return LayoutInflater.from(this).inflate(R.layout.activity_loader, null, false);
  }

  @Override
  protected Fragment createLoaderFragment() {
    return new BmwLoaderFragment();
  }

  @Override
  protected Fragment createVinFragment() {
    return new BmwVehicleIdNumberFragment();
  }

  @Override
  protected Fragment createInfoFragment() {
    return new BmwInformationFragment();
  }

  @Override
  protected Fragment createDisclaimerFragment() {
    return new BmwDisclaimerFragment();
  }
}
