/*
 * Main menu screen for the BMW brand. It names the main layout, its banner and fragment container
 * ids, and the BMW home menu fragment for that container. It also returns the BMW items, settings,
 * loader and SmartScan activities to the shared main activity.
 */
package com.torvatec.ba.activities;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.torvatec.ba.common.activities.BaseMainActivity;
import com.torvatec.ba.fragments.BmwHomeMenuFragment;
import com.sysalio.driversguide.china.R;

/**
 * BMW main menu activity.
 */
public class BmwMainActivity extends BaseMainActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}
	
	@Override
	protected Activity createItemsActivity() {
		return new BmwDetailedItemsActivity();
	}

	@Override
	protected Activity createSettingsActivity() {
		return new BmwSettingsActivity();
	}

	@Override
	protected Activity createLoaderActivity() {
		return new BmwLoaderActivity();
	}

	@Override
	protected Activity createSmartScanActivity() {
		return new BmwSmartScanActivity();
	}

	@Override
	protected Fragment createFragment() {
		return new BmwHomeMenuFragment();
	}
	
	@Override
	protected int getBannerId() {
		return R.id.banner;
	}
	
	@Override
	protected int getFragmentContainer() {
		return R.id.fragmentContainer;
	}
}
