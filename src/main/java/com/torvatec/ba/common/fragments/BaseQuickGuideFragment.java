/*
 * Shows BADataHelper's shared aogItems in a grid. A tap opens an article activity titled with the
 * item, whose target is the link file name of the item's second paragraph with ".html" appended. A
 * guide page view is reported on every start. Subclasses supply the layout, grid id, cell id and
 * the activity whose class the intent targets.
 */
package com.torvatec.ba.common.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torvatec.ba.common.AnalyticsHelper;
import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.adapters.BAOAOGAdapter;
import com.torvatec.ba.common.models.BAObject;
import com.torvatec.ba.common.models.BAObjectParagraph;

public abstract class BaseQuickGuideFragment extends BaseFragment {

	private BADataHelper helper = BADataHelper.getInstance();
	
	private GridView gridView;

	// =========================================================================
	// Creation
	// =========================================================================

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/*--create the views--*/
		final View view = getViewLayout(inflater, container);
		/*--get the grid view--*/
		this.gridView = (GridView) view.findViewById(this.getGridId());
		
		// Runs after gridView is assigned, since onRefresh sets its adapter.
		this.onRefresh();
		
		return view;
	}

	// =========================================================================
	// OAOG Management
	// =========================================================================

	@Override
	public void onStart(){
		super.onStart();
		/*-- COLLECTING DATA --*/
		AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_GUIDE);
		
		/*-- END COLLECTING DATA --*/
		
	}
	
	
	@Override
	public void onRefresh() {
		
		// With a null or empty item list the grid gets no adapter or click listener.
		if (this.helper.aogItems != null && !this.helper.aogItems.isEmpty()) {
			final FragmentActivity parent = getActivity();
			final BAOAOGAdapter adapter = new BAOAOGAdapter(parent,
					this.helper.aogItems, this.getCellId());

			this.gridView.setAdapter(adapter);
			this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View v,
						int position, long id) {
					final BAObject item = BaseQuickGuideFragment.this.helper.aogItems
							.get(position);
					// Index 1 is the second paragraph, so every item needs at least two
					// paragraphs.
					final BAObjectParagraph par = item.paragraphs.get(1);
					final String file = par.getLinkFileName();
					
					final Activity a = createArticleActivity();
					final Intent i = new Intent(parent, a.getClass());
					i.putExtra("title", item.title);
					// A link file name such as "intro" becomes the target "intro.html".
					i.putExtra("target", file + ".html");
					startActivity(i);
				}
			});
		}
	}

	// =========================================================================
	// Methods to implement
	// =========================================================================

	// UI
	protected abstract View getViewLayout(LayoutInflater inflater,
			ViewGroup container);

	// iD res
	protected abstract int getGridId();

	protected abstract int getCellId();

	// create activity
	protected abstract Activity createArticleActivity();

}
