/*
 * Lists BADataHelper's shared selectedItems as the home menu. A tap replaces the subclass's
 * container with a new subclass fragment that carries the item's position and title, and adds that
 * swap to the back stack. On resume it puts the banner in its home state: back hidden, info,
 * config and search shown. It reports a home page view on every start and an application-terminate
 * event when destroyed. Subclasses provide the layout, cell id, container id, banner id and the
 * fragment to open.
 */
package com.torvatec.ba.common.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torvatec.ba.common.AnalyticsHelper;
import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.adapters.BAHomeAdapter;
import com.torvatec.ba.common.components.Banner;
import com.torvatec.ba.common.models.BAObject;

public abstract class BaseHomeMenuFragment extends BaseFragment {
	private BADataHelper helper = BADataHelper.getInstance();

	private ListView listView;
	private BAHomeAdapter adapter;

	// =========================================================================
	// Creation
	// =========================================================================

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/*--set the view layout--*/
		final View view = this.getViewLayout(inflater, container);

		listView = (ListView) view.findViewById(R.id.fragHomeMenuList);
		
		// Runs only after listView is assigned, since onRefresh attaches the adapter to it.
		this.onRefresh();
		
		return view;
	}

	// =========================================================================
	// Data Management
	// =========================================================================

	@Override
	public void onRefresh() {
		// With a null or empty list no adapter or click listener is set.
		if (this.helper.selectedItems != null && !this.helper.selectedItems.isEmpty()) {
			this.adapter = new BAHomeAdapter(this.getActivity(), this.helper.selectedItems, this.getCellId());
			this.listView.setAdapter(adapter);
			this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
					// The item is read from the shared list at click time, so the tapped row index
					// must still match that list.
					final BAObject sec = BaseHomeMenuFragment.this.helper.selectedItems.get(position);
						
					FragmentManager fm = getActivity().getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					// The four animations are enter, exit, pop-enter and pop-exit, so popping back
					// to the menu fades as well.
					ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
					
					final Fragment frag = BaseHomeMenuFragment.this.createFragment();
					final Bundle args = new Bundle();
					// "position" and "title" are the argument keys BaseDetailedSubItemsFragment
					// reads.
					args.putInt("position", position);
					args.putString("title", sec.title);
					
					frag.setArguments(args);
					
					// Adding to the back stack lets the back button return to this menu instead of
					// leaving the activity.
					ft.addToBackStack(null);
					ft.replace(BaseHomeMenuFragment.this.getFragmentContainer(), frag);
					ft.commit();
				}
			});
		}
	}

	// =========================================================================
	// Navigation
	// =========================================================================

	@Override
	public void onResume() {
		final Banner banner = (Banner) this.getActivity().findViewById(this.getBannerId());
		// INVISIBLE hides the back button but keeps its space in the banner layout, unlike GONE.
		banner.backButton.setVisibility(View.INVISIBLE);
		banner.infoButton.setVisibility(View.VISIBLE);
		banner.configButton.setVisibility(View.VISIBLE);
		banner.searchButton.setVisibility(View.VISIBLE);
		
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		/*-- COLLECTING DATA --*/
		/* Navigation path, if we start the BA or return to home after a deeper branch, then the page view
		 * will be collected
		 */
		AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_HOME);
		
		/*-- END COLLECTING DATA --*/
		
	}

	/**
	 * Reports termination from the home fragment's destruction, using the runtime subclass name.
	 */
	@Override
	public void onDestroy() {
		/*-- COLLECTING DATA --*/
		AnalyticsHelper.collectOnApplicationTerminate(getClass().getSimpleName());
		
		/*-- END COLLECTING DATA --*/
		super.onDestroy();
	}
	
//=========================================================================
// Methods to implement
//=========================================================================

	// UI
	protected abstract View getViewLayout(LayoutInflater inflater,
			ViewGroup container);
	
	protected abstract int getCellId();
	protected abstract int getFragmentContainer();
	protected abstract Fragment createFragment();
	protected abstract int getBannerId();
}
