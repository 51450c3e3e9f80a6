/*
 * Decides on first creation what the tablet app starts with. An "add" extra shows a VIN fragment
 * and an "info" extra shows an info fragment. Otherwise a stored VIN known to the manuals shows
 * the loader fragment, and without one the activity hands off to the content activity's VIN
 * screen, or to its disclaimer screen if the disclaimer was never accepted. State is read and
 * written through the shared BADataHelper, static BAMobile fields and SharedPreferencesHelper.
 */
package com.torvatec.ba.common.tablet.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.SharedPreferencesHelper;
import com.torvatec.ba.common.StringHelper;
import com.torvatec.ba.common.activities.BaseFragmentActivity;
import com.torvatec.ba.common.components.Banner;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseLoaderActivity extends BaseFragmentActivity
{
	private BADataHelper helper = BADataHelper.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loader);
		
		if (BAMobile.BRAND.equalsIgnoreCase("mini"))
		{
			StringHelper.upperCaseTextView(this, (TextView) findViewById(R.id.ssCatch), R.string.start_brand_subheadline);
			StringHelper.upperCaseTextView(this, (TextView) findViewById(R.id.ssTitle), R.string.start_brand_title);
		}
			
		Banner banner = (Banner) findViewById(R.id.loaderBanner);
		banner.backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		
		// Only the back button gets a listener, and onResume hides that button again on every
		// resume.
		banner.hideButtons();
		
		if (savedInstanceState == null)
		{
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment frag = null;

			Intent intent = getIntent();
			boolean add = intent.getBooleanExtra("add", false);
			boolean info = intent.getBooleanExtra("info", false);
			// When both extras are true, "add" takes precedence over "info".
			if (add)
			{
				Bundle args = new Bundle();
				args.putBoolean("add", true);
				frag = createVinFragment();
				frag.setArguments(args);
				ft.add(R.id.loaderFragmentContainer, frag);
				ft.commit();
			}
			else if (info)
			{
				frag = createInfoFragment();
				ft.add(R.id.loaderFragmentContainer, frag);
				ft.commit();
			}
			else
			{
				// Manuals are loaded into the shared helper before the VIN check because hasVin is
				// given them; a null result becomes an empty list, so hasVin always receives a
				// list.
				helper.manuals = helper.getManualsObject(this);
				if (helper.manuals == null)
					helper.manuals = new ArrayList<>();

				cleanup();
				File dir = new File(BAMobile.getAppFolder(this));
				File[] vins = dir.listFiles();
				// listFiles returns null when the app folder is not a readable directory; that
				// case, an empty folder or no selected VIN all mean no VIN. Otherwise the stored
				// VIN and model code become current and hasVIN takes whatever helper.hasVin
				// reports.
				if (vins == null) 
					BAMobile.hasVIN = false;
				else if (vins.length == 0) 
					BAMobile.hasVIN = false;
				else if (SharedPreferencesHelper.getSelectedVin(this) == null) 
					BAMobile.hasVIN = false;
				else 
				{
					BAMobile.setCurrentVin(SharedPreferencesHelper.getSelectedVin(this));
					BAMobile.MODEL_CODE = SharedPreferencesHelper.getSelectedModelCode(this);
					BAMobile.hasVIN = helper.hasVin(BAMobile.getCurrentVin(), helper.manuals);		
				}
				
				boolean accepted = SharedPreferencesHelper.getDisclaimerAcknowledgment(this);
				if(BAMobile.hasVIN)
				{
					frag = createLoaderFragment();
					ft.add(R.id.loaderFragmentContainer, frag);
					ft.commit();
				}
				else if(accepted)
				{
					// Only the class of the returned instance is used, as the intent target; this
					// loader then finishes, so back does not return to it.
					Activity contentActivity = createContentActivity();
					Intent contentIntent = new Intent(BaseLoaderActivity.this, contentActivity.getClass());
					contentIntent.putExtra("key", BaseContentActivity.VIN);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					startActivity(contentIntent);
					finish();
				}
				else
				{
					Activity contentActivity = createContentActivity();
					Intent contentIntent = new Intent(BaseLoaderActivity.this, contentActivity.getClass());
					contentIntent.putExtra("key", BaseContentActivity.DISCLAIMER);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					startActivity(contentIntent);
					finish();
				}
			}

			// Checked after every branch. Because of short-circuiting, setLaunchedTimes runs only
			// when inValidateTime() is true and the brand is BMW, and the popup service is bound
			// only when it returns 0.
			if (BAMobile.inValidateTime() && BAMobile.BRAND.equalsIgnoreCase("BMW") && SharedPreferencesHelper.setLaunchedTimes(getApplicationContext()) == 0)
				BAMobile.popupService.bindServiceWithDelay(300);
		}
	}

	protected abstract Fragment createLoaderFragment();
	protected abstract Fragment createVinFragment();
	protected abstract Fragment createInfoFragment();
	protected abstract Activity createContentActivity();

	@Override
	protected void onResume() 
	{
		Banner banner = (Banner) findViewById(R.id.loaderBanner);
		banner.backButton.setVisibility(View.INVISIBLE);
		super.onResume();
	}
	
	@Override
	protected String getScreenName() 
	{
		return this.getClass().getSimpleName();
	}
	
}
