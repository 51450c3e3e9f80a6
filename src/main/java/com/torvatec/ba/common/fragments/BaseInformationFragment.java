/*
 * Builds the information screen: a version line, a button that stacks the disclaimer on top, and a
 * usage-tracking checkbox. The version line is the localized label, a space and the installed
 * package's versionName. When BAMobile.IS_GOOGLEPLAY is false it gets a build and PROD/INT suffix.
 * The checkbox is an opt-out: checked means tracking off. Toggling it sets BAMobile.TRACKING,
 * re-initialises AnalyticsHelper and persists the state through SharedPreferencesHelper.
 */
package com.torvatec.ba.common.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torvatec.ba.common.AnalyticsHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.SharedPreferencesHelper;
import com.torvatec.ba.common.components.Banner;

public abstract class BaseInformationFragment extends BaseFragment{

	// =========================================================================
	// Creation
	// =========================================================================

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/*--create the views--*/
		final FragmentActivity parent = getActivity();
		final View view = getScreenLayout(inflater, container);
		final TextView versionName = (TextView) view
				.findViewById(R.id.bmwInfoAppVersionNameText);
		// gets the app version name

		final String appv = parent.getString(R.string.main_info_version);
		String appVersion = "";

		String packageName;
		final PackageManager pm = parent.getPackageManager();
		packageName = parent.getPackageName();

		// Store builds show only label and versionName; other builds append " | BUILD : 348 | "
		// and PROD or INT.
		if(BAMobile.IS_GOOGLEPLAY){
			try {
				final String vName = pm.getPackageInfo(packageName, 0).versionName;
				appVersion = appv + " " + vName;
				versionName.setText(appVersion);
			
			} catch (final PackageManager.NameNotFoundException e) {
				// If the package info lookup fails, a fixed version text replaces versionName.
				versionName.setText(appv + " 1.2.0");
			}
		}else{
			String s;
			// IS_PROD chooses the environment tag shown after the build text.
			if (BAMobile.IS_PROD) {
				s = "PROD";
			} else {
				s = "INT";
			}
			try {
				final String vName = pm.getPackageInfo(packageName, 0).versionName;
				appVersion = appv + " " + vName;
				versionName.setText(appVersion + " | BUILD : 348 | " + s);
			
			} catch (final PackageManager.NameNotFoundException e) {
				versionName.setText(appv + " 1.2.0 | BUILD : 348 | " + s);
			}
			
		}
		/*--declare button disclaimer click*/
		final View disclaimer = view.findViewById(R.id.bmwInfoDisclaimerButton);
		disclaimer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDisclaimerClick();
			}
		});


	
		final CheckBox analysis = (CheckBox) view
				.findViewById(R.id.bmwInfoUsageCheckbox);
		// The stored tracking state drives the initial checkbox, which shows its inverse.
		final boolean active = SharedPreferencesHelper.getTrackingState(parent);
		// the checkbox is checked when tracking is disabled
		analysis.setChecked(!active);

		final String checked = parent.getString(R.string.main_info_disclaimer_usage_button_active);
		final String unchecked = parent.getString(R.string.main_info_disclaimer_usage_button);

		// The label follows the checkbox, not the tracking flag: tracking on leaves the box
		// unchecked and shows the unchecked text.
		final String s = active ? unchecked : checked;
		final TextView checkboxText = (TextView) view
				.findViewById(R.id.bmwInfoUsageCheckboxText);
		checkboxText.setText(s);

		analysis.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton buttonView,
					boolean isChecked) {
				final String state = isChecked ? checked : unchecked;
				checkboxText.setText(state);
				
				// Inverted because a checked box means the user opted out.
				BAMobile.TRACKING = !isChecked;
				Log.d("Tracking enabled", String.valueOf(BAMobile.TRACKING));
				
				// Runs after TRACKING is updated, so analytics is re-initialised with the new
				// value in place.
				AnalyticsHelper.initialize(getActivity());
				// Persisted so the next launch restores the choice through getTrackingState.
				SharedPreferencesHelper.saveTrackingState(parent, BAMobile.TRACKING);	
			}

		});

		return view;
	}

	// =========================================================================
	// Navigation
	// =========================================================================

	@Override
	public void onResume() {
		/*--manage the display of the views--*/
		final Banner banner = (Banner) getActivity().findViewById(R.id.loaderBanner);
		// The back button is shown here so the user can leave the info screen.
		banner.backButton.setVisibility(View.VISIBLE);
		
		
		super.onResume();
	}

	private void onDisclaimerClick() {
		final FragmentManager fm = getActivity().getSupportFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
				R.anim.fade_in, R.anim.fade_out);

		final Bundle args = new Bundle();
		// "info" is the key BaseDisclaimerFragment reads into fromInfo; with it set, accepting
		// pops the back stack instead of moving on to VIN entry or the main activity.
		args.putBoolean("info", true);

		final Fragment frag = createDisclaimerFragment();
		frag.setArguments(args);

		ft.addToBackStack(null);
		// add, not replace, keeps this fragment underneath, so popping the back stack reveals it
		// again.
		ft.add(R.id.loaderFragmentContainer, frag);
		ft.commit();
	}

	// =========================================================================
	// Data Management
	// =========================================================================

	@Override
	public void onRefresh() {
		/*nothing to refresh*/
	}

	// =========================================================================
	// Methods to implement
	// =========================================================================

	// UI
	protected abstract View getScreenLayout(LayoutInflater inflater,
			ViewGroup container);

	// create fragment
	protected abstract Fragment createDisclaimerFragment();
}
