/*
 * Shows the disclaimer screen with the app version, an optional update link, an acknowledgment
 * checkbox and an accept button. The checkbox starts from the stored acknowledgment, and on accept
 * it is saved only if it changed. Accept then leaves the screen in one of three ways: pop the back
 * stack when opened from the info page, show the VIN fragment when no VIN is known, or start the
 * main activity and finish this one. The "info" argument read in onCreateView decides both that
 * path and whether onResume hides the action and back buttons.
 */
package com.torvatec.ba.common.tablet.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.SharedPreferencesHelper;
import com.torvatec.ba.common.components.ActionButtons;
import com.torvatec.ba.common.fragments.BaseFragment;

import java.util.Locale;

public abstract class BaseDisclaimerFragment extends BaseFragment{

	//--------------------------------------------------------------------
	// Fields
	//--------------------------------------------------------------------

	private boolean fromInfo;

	//--------------------------------------------------------------------
	// Life Cycle
	//--------------------------------------------------------------------
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {

		View view = getLayout(inflator, container);	
		FragmentActivity parent = this.getActivity();

		// APP NAME & VERSION
		TextView versionName = (TextView) view.findViewById(this.getDisclaimerAppNameTextId());
		String appv = parent.getString(R.string.main_info_version);
		PackageManager pm = parent.getPackageManager(); 
		String packageName = parent.getPackageName();
		try 
		{
			// The version name comes from the package info; if the package is not found a fixed
			// version string is shown instead.
			String vName = pm.getPackageInfo( packageName, 0 ).versionName;
			String code = appv +" "+ vName;
			versionName.setText(code);
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			// Fallback version
			versionName.setText(appv + " 1.1.1");	
		}

		// DISCLAIMER -- The web link only for US
		final TextView updateContent = (TextView) view.findViewById(this.getDisclaimerUpdateTextViewId());
		TextView updateLink = (TextView) view.findViewById(this.getDisclaimerUpdateLinkId());
		// Locale.toString gives language and country joined by an underscore, so only en_US (in
		// any case) shows the update link, while "en_GB" or plain "en" hide both views.
		final String language = Locale.getDefault().toString();

		if(language.equalsIgnoreCase("en_US"))
		{
			final String url = getString(R.string.start_disclaimer_FTC_link);
			// The link is hidden when its URL string or the update text is empty.
			if(url.equals("") || updateContent.getText().equals(""))
			{
				updateContent.setVisibility(View.GONE);
				updateLink.setVisibility(View.GONE);
			}
			else
			{
				// The click listener is attached only when the link view exists in the layout.
				if(updateLink!=null)
				{
					updateLink.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							// Opens the URL in whatever app handles ACTION_VIEW, usually a
							// browser.
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(browserIntent);
						}
					});
				}
			}
		}
		else
		{
			updateContent.setVisibility(View.GONE);
			updateLink.setVisibility(View.GONE);
		}        

		// Restore the stored acknowledgment state of the checkbox
		CheckBox ack = (CheckBox) view.findViewById(this.getDisclaimerCheckboxId());
		// The stored value is captured once here; the accept handler compares the checkbox against
		// this snapshot, not against a fresh read.
		final boolean getAck = SharedPreferencesHelper.getDisclaimerAcknowledgment(getActivity());
		ack.setChecked(getAck);

		// Back button present if coming from the info page of the ABOUT section
		Bundle args = this.getArguments();
		if(args!=null)
		{
			this.fromInfo = args.getBoolean("info", false);		
		}

		Button accept = (Button) view.findViewById(this.getDisclaimerButtonId());
		accept.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				// Preferences are written only when the box differs from the snapshot, so
				// unchanged state causes no write.
				if(getAck != ack.isChecked())
				{
					// Save the checkbox to shared preferences
					SharedPreferencesHelper.saveDisclaimerAcknowledgment(getActivity(), ack.isChecked());
				}

				// Navigation follows whether or not the box is checked.
				onValidateDisclaimer();
			}
		});

		return view;
	}

	@Override
	public void onResume() {

		final FragmentActivity parent = this.getActivity();	
		TextView tv = (TextView) parent.findViewById(this.getContentTitleId());
		// Upper-cased with the default locale; for the BMWi brand the fix-up turns "BMW I3 MANUAL"
		// into "BMW i3 MANUAL".
		String text = this.getString(R.string.start_brand_title).toUpperCase();
		String bmwi = text;
		// Replace upper case 'I' with lowercase 'i'
		if(BAMobile.BRAND.equalsIgnoreCase("BMWi")) bmwi = text.replace("BMW I", "BMW i");
		tv.setText(bmwi);

		TextView vid = (TextView) parent.findViewById(this.getContentVehicleTextId());
		// The vehicle line is cleared because this screen has no vehicle context.
		vid.setText("");

		// Not coming from the INFO screen: hide the buttons and the back button
		if(!fromInfo)
		{
			// When not opened from the info page the action buttons are hidden and the back button
			// made invisible, which keeps its space in the layout.
			ActionButtons banner = (ActionButtons) parent.findViewById(this.getContentActionButtonsId());
			ImageButton backButton = (ImageButton) parent.findViewById(this.getContentBackButtonId());

			banner.hideButtons();
			backButton.setVisibility(View.INVISIBLE);
		}	

		// The base class resumes after the header has been updated.
		super.onResume();
	}

	//--------------------------------------------------------------------
	// Abstract Methods
	//--------------------------------------------------------------------

	protected abstract View getLayout(LayoutInflater inflator, ViewGroup container);

	protected abstract int getContentTitleId();

	protected abstract int getContentVehicleTextId();

	protected abstract int getContentActionButtonsId();

	protected abstract int getContentBackButtonId();

	protected abstract int getDisclaimerAppNameTextId();

	protected abstract int getDisclaimerCheckboxId();

	protected abstract int getDisclaimerUpdateLinkId();

	protected abstract int getDisclaimerUpdateTextViewId();

	protected abstract int getDisclaimerButtonId();

	protected abstract int getFragmentContainerId();

	protected abstract Fragment createVinFragment();

	protected abstract Activity createMainActivity();

	//--------------------------------------------------------------------
	// Private Methods
	//--------------------------------------------------------------------

	private void onValidateDisclaimer()
	{
		final FragmentManager fm = this.getFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		// The fade animations apply only to the VIN branch, the only one that commits this
		// transaction.
		ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);

		// From info screen
		// Pop this screen from the back fragment stack
		if(fromInfo) 
		{
			// Returns to the info screen that opened this fragment.
			fm.popBackStack();
		}
		// No VIN - display fragment
		else if (!BAMobile.hasVIN) 
		{
			final Fragment vin = createVinFragment();

			// The VIN fragment replaces this one in the subclass's container; the transaction is
			// not added to the back stack.
			ft.replace(getFragmentContainerId(), vin);	
			ft.commit();
		}
		else	// Display view start page
		{
			// The activity instance is used only for its class, which becomes the Intent target.
			final Activity mainActivity = createMainActivity();
			final FragmentActivity activity = this.getActivity();
			startActivity(new Intent(activity, mainActivity.getClass()));
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			// Finishing removes the disclaimer activity, so Back from the main screen does not
			// return here.
			activity.finish();	
		}
	}

	//--------------------------------------------------------------------
	// BaseFragment Methods 
	//--------------------------------------------------------------------

	@Override
	public void onRefresh() {
	}


}
