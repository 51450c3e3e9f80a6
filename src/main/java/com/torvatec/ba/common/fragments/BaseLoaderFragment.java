/*
 * Acts as the start screen. It starts the content parser loader through BADataHelper, then routes
 * the user once loading finishes. If the stored disclaimer acknowledgment is set, it starts the
 * main activity and finishes the current one. Otherwise it shows the subclass's disclaimer
 * fragment, or restarts the loader activity with a "disc" extra when no fragment is supplied.
 * Routing depends only on the stored acknowledgment, not on the loader's result array.
 */
package com.torvatec.ba.common.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.SharedPreferencesHelper;
import com.torvatec.ba.common.loaders.BAParserLoader;

public abstract class BaseLoaderFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<String[]> {
	
	private BADataHelper helper = BADataHelper.getInstance();
	/**
	 * Its class is the target of the restart intent, so it must be non-null whenever
	 * createDisclaimerFragment returns null.
	 */
	protected Activity loaderActivity;
	
	// =========================================================================
	// Creation
	// =========================================================================

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		/*--set the view layout--*/
		final View view = getViewLayout(inflater, container);

		this.getActivity();
		final LoaderManager lm = getLoaderManager();
		// Loader id 0 is passed, which onCreateLoader maps to the default BAParserLoader.
		this.helper.initLoader(0, null, this, lm);
		
		return view;
	}

	// =========================================================================
	// Loader Management
	// =========================================================================

	@Override
	public Loader<String[]> onCreateLoader(int id, Bundle args) {
		Loader<String[]> loader;
		// Only id 1 uses the three-argument constructor; every other id, including 0, gets the
		// single-argument one.
		switch (id) {
		case 1:
			loader = new BAParserLoader(getActivity(), true, false);
			break;
		default:
			loader = new BAParserLoader(getActivity());
			break;
		}
		return loader;
	}

	@Override
	@SuppressLint("HandlerLeak")
	public void onLoadFinished(Loader<String[]> loader, String[] result) {
		
		final FragmentActivity act = getActivity();
		boolean accepted = SharedPreferencesHelper.getDisclaimerAcknowledgment(act);
		
		if (accepted) {
			final Activity a = createMainActivity();
			final Intent i = new Intent(act, a.getClass());
			startActivity(i);
			
			/* transition between activity*/
			act.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			
			// Finishing the loader activity keeps back navigation from returning to it.
			act.finish();
		} else {
			// The support FragmentManager rejects fragment commits made inside onLoadFinished, so
			// the disclaimer transaction runs later in this handler, which is bound to the current
			// thread's looper.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					/* create the disclaimer fragment */
					final Fragment frag = createDisclaimerFragment();

					/* without a fragment, restart the loader activity in disclaimer mode */
					if(frag == null){
						final Intent i = new Intent(act, loaderActivity.getClass());
						// "disc" marks the restarted loader activity as opened for the disclaimer.
						i.putExtra("disc", true);
						startActivity(i);
						/* transition between activity */
						act.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						act.finish();
					}else{
						final FragmentManager fm = act.getSupportFragmentManager();
						final FragmentTransaction ft = fm.beginTransaction();
						ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
						// replace without a back stack entry means back from the disclaimer does
						// not return to the loader view.
						ft.replace(R.id.loaderFragmentContainer, frag);
						ft.commit();
					}
					super.handleMessage(msg);
				}
			};
			/* update the UI through the handler */
			this.helper.updateUI(handler, 0, 0);
		}
	}

	@Override
	public void onLoaderReset(Loader<String[]> loader) {
	}

	// =========================================================================
	// Data Management
	// =========================================================================

	@Override
	public void onRefresh() {
	}
	
	// =========================================================================
	// Methods to implement
	// =========================================================================

	// UI
	protected abstract View getViewLayout(LayoutInflater inflater,
			ViewGroup container);

	// create activity
	protected abstract Activity createMainActivity();

	// create fragment
	protected abstract Fragment createDisclaimerFragment();

}
