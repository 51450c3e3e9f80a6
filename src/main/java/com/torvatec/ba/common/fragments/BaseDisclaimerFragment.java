package com.torvatec.ba.common.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.SharedPreferencesHelper;
import com.torvatec.ba.common.components.Banner;

import java.util.Locale;

/**
 * Disclaimer screen reached either on first launch or from the information screen ("info"
 * argument); the accept button decides where to go next.
 */
public abstract class BaseDisclaimerFragment extends BaseFragment {

	private boolean fromInfo;

	// =========================================================================
	// Creation
	// =========================================================================

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		/*--set the view layout--*/
		View view = getViewLayout(inflater, container);
		

		/*--Checks if the locale is US in order to display the specific update content--*/
		/* get the ID of the views */
		final CheckBox ack = (CheckBox) view.findViewById(getDisclaimerCheckboxId());
		final TextView updateContent = (TextView) view.findViewById(getDisclaimerUpdateTextViewId());
		final TextView updateLink = (TextView) view.findViewById(getDisclaimerUpdateLinkId());
		 
		 
		 // The update text and link are shown only for the en_US locale, and only when both the
		 // link string and the text are non-empty.
		 if(Locale.getDefault().toString().equalsIgnoreCase("en_US")){
			/* Links */
			 final String url = getString(R.string.start_disclaimer_FTC_link);
			 //get the link
			 if(url.equals("") || updateContent.getText().equals("")){
				 updateContent.setVisibility(View.GONE);
				 updateLink.setVisibility(View.GONE);
			 }else if(updateLink != null){
				 updateLink.setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
						 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						 startActivity(browserIntent);
					 }
				 });
			 }

		 }else{
			 // Outside en_US both views are hidden, so the layout must contain them.
			 updateContent.setVisibility(View.GONE);
			 updateLink.setVisibility(View.GONE);
		 }
		 
		// The stored value is read once here; the accept handler compares against it to skip a
		// redundant write.
		final boolean getAck = SharedPreferencesHelper.getDisclaimerAcknowledgment(getActivity());

		ack.setChecked(getAck);

		/* identify how we arrived to the disclaimer */
		/* from the first launch, or from the info screen */
		final Bundle args = getArguments();
		// Without arguments fromInfo stays false and the screen acts as the first-launch
		// disclaimer.
		if (args != null) {
			this.fromInfo = args.getBoolean("info", false);
		}

		final View accept = view.findViewById(getDisclaimerButtonId());
		accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getAck != ack.isChecked()) {
					SharedPreferencesHelper.saveDisclaimerAcknowledgment(
							getActivity(), ack.isChecked());
				}
					// Runs whether or not the box is checked.
					onValidateDisclaimer();
			}
		});
		
		// return the view
		return view;
	}

	// =========================================================================
	// Navigation
	// =========================================================================

	@Override
	public void onResume() {
		// Only when opened from the information screen is a back button offered.
		if (this.fromInfo) {
			final Banner banner = (Banner) getActivity().findViewById(
					R.id.loaderBanner);
			banner.backButton.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	/**
	 * From the information screen the back stack is popped; otherwise the flow goes to VIN entry
	 * if none is known, else to the main activity, finishing this one.
	 */
	private void onValidateDisclaimer() {
		final FragmentManager fm = getFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in,
				R.anim.fade_out);

		// we must get back to the initial fragment, either it's to return back
		// to the info menu
		if (this.fromInfo == true) {
			// Undoes the transaction that added this fragment from the information screen.
			fm.popBackStack();
		} else {
			/* if you aren't from the info fragment you must make the choice */
			/* the VIN has not been enter */

			 
			if (!BAMobile.hasVIN) {
				// Not added to the back stack, so back does not return to the disclaimer.
				ft.replace(R.id.loaderFragmentContainer, createVinFragment());
				ft.commit();
			} else {
				final FragmentActivity parent = getActivity();
				final Activity a = createMainActivity();

				final Intent i = new Intent(parent, a.getClass());
				startActivity(i);
				
				/* transition between activity*/
				parent.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				
				// Finishing removes the loader screen from the task so back does not return to it.
				parent.finish();
			}
		}
	}

	// =========================================================================
	// Methods to implement
	// =========================================================================

	// UI
	protected abstract View getViewLayout(LayoutInflater inflater,
			ViewGroup container);

	// iD res
	protected abstract int getDisclaimerButtonId();
	
	protected abstract int getDisclaimerCheckboxId();
	protected abstract int getDisclaimerUpdateTextViewId();
	protected abstract int getDisclaimerUpdateLinkId();

	// create activity
	protected abstract Activity createMainActivity();

	// create fragment
	protected abstract Fragment createVinFragment();


}
