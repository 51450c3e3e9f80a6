/*
 * Splash fragment that starts parsing through a loader and moves to the next activity when it
 * finishes. onCreateView sets the uppercased subheadline and asks the data helper to start loader
 * id 0, with this fragment as the callbacks. When loading finishes, the stored disclaimer
 * acknowledgment picks either the main activity or a content activity with key 10. The host
 * activity finishes in both cases.
 */
package com.torvatec.ba.common.tablet.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.SharedPreferencesHelper;
import com.torvatec.ba.common.loaders.BAParserLoader;

import java.util.Locale;

public abstract class BaseLoaderFragment extends Fragment implements LoaderManager.LoaderCallbacks<String[]> {
	private BADataHelper helper = BADataHelper.getInstance();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = getLayout(inflater, container);

		getActivity();

		LoaderManager lm = getLoaderManager();

		TextView subhead = (TextView) view.findViewById(getLoaderHeadlineId());
		String sub = getString(R.string.start_brand_subheadline);
		subhead.setText(sub.toUpperCase(Locale.getDefault()));

		// Id 0 makes onCreateLoader build the default BAParserLoader.
		helper.initLoader(0, null, this, lm);

		return view;
	}

	@Override
	public Loader<String[]> onCreateLoader(int id, Bundle args) {
		Loader<String[]> loader;
		// Only id 1 builds the parser with both boolean flags true; every other id gets the
		// default.
		switch (id) {
		case 1:
			loader = new BAParserLoader(getActivity(), true, true);
			break;
		default:
			loader = new BAParserLoader(getActivity());
			break;
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<String[]> loader, String[] result) {
		FragmentActivity act = getActivity();

		// The result array is not read; only the acknowledgment flag picks the next screen.
		boolean accepted = SharedPreferencesHelper.getDisclaimerAcknowledgment(act);
		if (accepted) {
			Activity a = createMainActivity();
			startActivity(new Intent(act, a.getClass()));
			act.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			// Finishing removes the splash screen, so Back cannot return to it.
			act.finish();
		} else {
			Activity a = createContentActivity();
			Intent i = new Intent(act, a.getClass());
			i.putExtra("key", 10);
			act.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			startActivity(i);
			act.finish();
		}
	}

	/**
	 * Nothing is released here because no loader data is held.
	 */
	@Override
	public void onLoaderReset(Loader<String[]> loader) {

	}

	protected abstract View getLayout(LayoutInflater inflater, ViewGroup container);

	protected abstract int getLoaderHeadlineId();

	protected abstract Activity createContentActivity();

	protected abstract Activity createMainActivity();
}
