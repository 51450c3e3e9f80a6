/*
 * Shows the child entries of one table-of-contents entry in a list and opens an article activity
 * for the tapped child. The entry index comes from the "position" argument, or from saved state
 * after recreation, and selects an entry in the shared BADataHelper.baContentToc list; that
 * entry's entries feed a BATOCChildAdapter. The "title" argument, trimmed, becomes the header bar
 * text. Subclasses supply the layout, the cell layout id and the activity whose class the article
 * intent targets.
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
import android.widget.ImageView;
import android.widget.ListView;

import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.adapters.BATOCChildAdapter;
import com.torvatec.ba.common.components.HeaderBar;
import com.torvatec.ba.common.models.BAEntry;

public abstract class BaseDetailedSubItemsFragment extends BaseFragment {

	/**
	 * Shared singleton; onRefresh reads baContentToc from it, so the list stays empty until that
	 * data has been filled.
	 */
	private BADataHelper helper = BADataHelper.getInstance();

	private ListView listView;
	/**
	 * Index into baContentToc, kept across recreation through onSaveInstanceState.
	 */
	private int position;

	// =========================================================================
	// Creation
	// =========================================================================

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/*--get the parent activity--*/
		FragmentActivity parent = getActivity();

		/*--set the view layout--*/
		View view = getViewLayout(inflater, container);
		/*--get the listview--*/
		this.listView = (ListView) view.findViewById(R.id.fragDetailSubItemList);

		Bundle args = getArguments();
		// Saved state takes priority so a recreated fragment keeps the index it saved; with no
		// saved state and no "position" argument the index is 0.
		if(savedInstanceState != null){
			this.position = savedInstanceState.getInt("position");
		}else{
			this.position = args.getInt("position", 0);
		}
		
		final String title = args.getString("title");
		final String trim = title.trim();
		
		// The header bar belongs to the activity layout, not this fragment's view, so it is looked
		// up through the parent.
		HeaderBar bar = (HeaderBar) parent.findViewById(R.id.detailedLinear);
		bar.setHeaderTitle(trim);
		
		// Called only after listView is assigned, because onRefresh sets the adapter on it.
		onRefresh();

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", this.position);
	}

	@Override
	public void onResume() {
		((ImageView) getActivity().findViewById(R.id.bmwDetailedItemsHeaderShadow)).setVisibility(View.VISIBLE);
		super.onResume();
	}

	// =========================================================================
	// Data Management
	// =========================================================================

	@Override
	public void onRefresh() {
		if (this.helper.baContentToc != null && !this.helper.baContentToc.isEmpty()) {
			final FragmentActivity parent = getActivity();
			// position must be a valid index; for example, position 2 in a three-entry list
			// selects the third entry.
			final BAEntry entry = this.helper.baContentToc.get(this.position);
			final BATOCChildAdapter adapter = new BATOCChildAdapter(parent, entry.entries, getCellId());

			this.listView.setAdapter(adapter);
			this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View v,
						int position, long id) {
					final BAEntry ent = entry.entries.get(position);
					// The first sub-entry of the tapped child supplies the target file, so each
					// child needs at least one sub-entry or get(0) throws.
					final BAEntry e = ent.entries.get(0);
					final Activity a = createArticleActivity();
					// Only the class of the created activity is used, to build an explicit intent.
					final Intent i = new Intent(parent, a.getClass());
					i.putExtra("title", ent.title);
					i.putExtra("target", e.getTargetFileName());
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
	protected abstract int getCellId();

	// create activity
	protected abstract Activity createArticleActivity();

}
