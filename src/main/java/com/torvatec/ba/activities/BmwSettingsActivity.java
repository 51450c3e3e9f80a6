/*
 * Settings screen for the BMW brand. It inflates this app's settings layout, names the VIN list
 * and settings bar ids, and supplies BmwLoaderActivity and BmwMainActivity to the shared settings
 * activity.
 */
package com.torvatec.ba.activities;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.torvatec.ba.common.activities.BaseSettingsActivity;
import com.sysalio.driversguide.china.R;

/**
 * Bmw specific settings activity with brand specific layout.
 */
public class BmwSettingsActivity extends BaseSettingsActivity {

  @Override
  protected View contentView() {
    return LayoutInflater.from(this).inflate(R.layout.activity_settings, null, false);
  }

  

  @Override
  protected Activity createLoaderActivity() {
    return new BmwLoaderActivity();
  }

  @Override
  protected Activity createMainActivity() {
	  return new BmwMainActivity();
  }

  @Override
  protected int getListId() {
    return R.id.fragVinList;
  }

  @Override
  protected int getBarId() {
    return R.id.settingsBar;
  }
}
