/*
 * Splash screen for the BMW brand. On creation it sets the global BAMobile.BRAND to BMW, saves it
 * in shared preferences, hides the banner's buttons and sets the title from the brand start string
 * in upper case. It inflates the BMW splash layout, gives the activity itself as the brand
 * context, and targets BmwLoaderActivity as the next screen.
 */
package com.torvatec.ba.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.SharedPreferencesHelper;
import com.torvatec.ba.common.StringHelper;
import com.torvatec.ba.common.activities.SplashScreenActivity;
import com.torvatec.ba.common.components.BMWTextView;
import com.torvatec.ba.common.components.Banner;

/**
 * BMW specific splash screen that shows the logo of the car brand.
 * It also stores the selected car brand in the shared preferences.
 */
public class BmwSplashScreenActivity extends SplashScreenActivity {

  @Override
protected void onCreate(final Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
      BAMobile.BRAND = "BMW";
      // Persist the selected brand
      SharedPreferencesHelper.saveSelectedBrand(this, BAMobile.BRAND);
      // These lookups run after super.onCreate and depend on the layout in place by then holding
      // both ids. If an id is missing, findViewById returns null and the next call throws.
      // ssBanner comes from the shared library's R, while ssTitle comes from the app's R.
      Banner banner = (Banner)findViewById(R.id.ssBanner);
      banner.hideButtons();
      BMWTextView title = (BMWTextView) findViewById(com.sysalio.driversguide.china.R.id.ssTitle);
      StringHelper.upperCaseTextView(this,
          title, com.sysalio.driversguide.china.R.string.start_brand_title);
  }
	

  @Override
  protected Intent createIntent() {
    return new Intent(BmwSplashScreenActivity.this, BmwLoaderActivity.class);
  }

  @Override
  protected View createSplashScreenLayout() {
    return LayoutInflater.from(this).inflate(com.sysalio.driversguide.china.R.layout.bmw_activity_splash_screen, null, false);
  }
  
  @Override
  protected Context getBrandContext() {
	  return this;
  }
}
