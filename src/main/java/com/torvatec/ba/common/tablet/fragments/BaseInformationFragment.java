/*
 * Shows the app version, a disclaimer button and a usage-tracking checkbox. The version line is
 * the localized label plus the installed package's versionName. The checkbox is the inverse of the
 * stored tracking state, so checked means tracking is off. Toggling it updates the label, sets the
 * global tracking flag, re-initializes analytics and saves the state. On resume it hides the host
 * activity's action buttons and resets its title. The disclaimer button swaps in a
 * subclass-supplied fragment and puts the change on the back stack.
 */
package com.torvatec.ba.common.tablet.fragments;

import android.annotation.SuppressLint;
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
import com.torvatec.ba.common.components.ActionButtons;
import com.torvatec.ba.common.fragments.BaseFragment;

/**
 * Represents the information tab. Shows a disclaimer and version information.
 * 
 * 
 */
public abstract class BaseInformationFragment extends BaseFragment {


	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		final FragmentActivity parent = getActivity();

		View view = getScreenLayout(inflater, container);

		// set version number
		TextView versionName = (TextView) view.findViewById(R.id.bmwInfoAppVersionNameText);
		String appv = parent.getString(R.string.main_info_version);
		PackageManager pm = parent.getPackageManager();
		String packageName = parent.getPackageName();
		try {
			String vName = pm.getPackageInfo(packageName, 0).versionName;
			String code = appv + " " + vName;
			versionName.setText(code);
		} catch (PackageManager.NameNotFoundException e) {
			// Used when the package manager cannot find this app's own package.
			versionName.setText(appv + " 1.1.1");
		}

		View disclaimer = view.findViewById(R.id.bmwInfoDisclaimerButton);
		disclaimer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDisclaimerClick();
			}
		});

		CheckBox analysis = (CheckBox) view.findViewById(R.id.bmwInfoUsageCheckbox);
		final boolean active = SharedPreferencesHelper.getTrackingState(parent);
		// A saved state of true (tracking on) leaves the box unchecked and shows the unchecked
		// label.
		analysis.setChecked(!active);
		final String checked = parent.getString(R.string.main_info_disclaimer_usage_button_active);
		final String unchecked = parent.getString(R.string.main_info_disclaimer_usage_button);
		String text;
		if (!active) {
			text = checked;
		} else {
			text = unchecked;
		}
		final TextView checkboxText = ((TextView) view.findViewById(R.id.bmwInfoUsageCheckboxText));
		// For the Mini brand the label is uppercased; the listener below applies the same rule.
		if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
			checkboxText.setText(text.toUpperCase());
		} else {
			checkboxText.setText(text);
		}
		analysis.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String state;
				if (isChecked) {
					state = checked;
				} else {
					state = unchecked;
				}
				if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
					checkboxText.setText(state.toUpperCase());
				} else {
					checkboxText.setText(state);
				}
				// The flag is the negation of the box, so checking the box disables tracking.
				BAMobile.TRACKING = !isChecked;
				Log.d("Tracking enabled", String.valueOf(BAMobile.TRACKING));
				// Analytics is re-initialized with the new flag before the state is persisted.
				AnalyticsHelper.initialize(getActivity());
				SharedPreferencesHelper.saveTrackingState(parent, BAMobile.TRACKING);
			}
		});

		return view;
	}

	@SuppressLint("DefaultLocale")
	private void refreshTitle() {
		FragmentActivity parent = getActivity();
		parent.getResources();

		TextView tv = (TextView) parent.findViewById(getContentTitleId());
		String text = getString(R.string.start_brand_title).toUpperCase();
		String bmwi = text;
		// For the BMWi brand, the uppercased "BMW I" is changed back to "BMW i".
		if (BAMobile.BRAND.equalsIgnoreCase("BMWi")) {
			Log.d("bmwiiii","cccc");
			bmwi = text.replace("BMW I", "BMW i");
		}
		tv.setText(bmwi);

		// The vehicle text in the host activity is cleared on this tab.
		String tt = "";
		TextView vehicleText = (TextView) parent.findViewById(getContentVehicleTextId());
		vehicleText.setText(tt);
	}

	@Override
	public void onResume() {
		// Super runs first; the views below are looked up in the host activity.
		super.onResume();

		FragmentActivity parent = getActivity();

		ActionButtons bar = (ActionButtons) parent.findViewById(getContentActionButtonsId());
		// navigation without functionality
		bar.hideButtons();

		refreshTitle();
	}

	private void onDisclaimerClick() {

		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);

		Bundle args = new Bundle();
		// Passes an "info" flag of true to the disclaimer fragment.
		args.putBoolean("info", true);

		Fragment frag = createDisclaimerFragment();
		frag.setArguments(args);
		// Added to the back stack so that Back restores the information screen.
		ft.addToBackStack(null);
		// Replaces whatever occupies the subclass's content container.
		ft.replace(getContentFragmentContainerId(), frag);
		ft.commit();
	}

	protected abstract View getScreenLayout(LayoutInflater inflater, ViewGroup container);

	protected abstract int getContentActionButtonsId();

	protected abstract int getContentTitleId();

	protected abstract int getContentFragmentContainerId();

	protected abstract int getContentVehicleTextId();

	protected abstract Fragment createDisclaimerFragment();

}
