/*
 * Shows the bookmarks of the manual that belongs to the current VIN in an expandable list, with an
 * empty-state text view beside it. onCreateView looks up the manual and calls onRefresh, which
 * builds the list only when there are bookmarks: a header spacer, the adapter with its delete and
 * click listeners, and a footer divider. Deleting a bookmark saves every manual through the shared
 * data helper and switches back to the empty state when the last one goes. Tapping a bookmark
 * opens the article activity that the subclass supplies.
 */
package com.torvatec.ba.common.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.ba.common.AnalyticsHelper;
import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.adapters.BABookmarkExpandableAdapter;
import com.torvatec.ba.common.models.BABookmark;
import com.torvatec.ba.common.models.BAManual;

public abstract class BaseBookmarkFragment extends BaseFragment {

	/**
	 * Shared singleton. Its manuals list is both searched and saved from here.
	 */
	private BADataHelper helper;
	private TextView textView;
	private ExpandableListView elv;
	private BABookmarkExpandableAdapter adapter;
	private ImageView header;
	private BAManual manual;
	private ImageView footer;
	public BaseBookmarkFragment() {
		helper = BADataHelper.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = getViewLayout(inflater, container);
		elv = (ExpandableListView) view.findViewById(getListId());
		textView = (TextView) view.findViewById(getTextId());
		// The manual must be resolved here, before onRefresh and onResume, because both read its
		// bookmarks.
		manual = helper.getManualFromVin(BAMobile.getCurrentVin(),
				helper.manuals);
		onRefresh();

		return view;
	}

	@Override
	public void onResume() {
		// This only hides the empty-state text; the delete listener is what shows it again.
		if (!manual.bookmarks.isEmpty()) {
			textView.setVisibility(View.INVISIBLE);
		}
		// A null adapter means onRefresh found no bookmarks earlier, so it runs again here in case
		// some exist now.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		} else {
			onRefresh();
		}

		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_BOOKMARKS);

	}

	@Override
	public void onRefresh() {

		if (manual.bookmarks != null && !manual.bookmarks.isEmpty()) {
			final FragmentActivity parent = getActivity();
			Resources res = parent.getResources();
			int pad = res.getDimensionPixelSize(R.dimen.item_header_padding);

			header = new ImageView(parent);

			header.setPadding(pad, pad, pad, pad);
			elv.addHeaderView(header);
			adapter = new BABookmarkExpandableAdapter(parent,
					manual.bookmarks);
			adapter.setOnBookmarkDeleteListener(new BABookmarkExpandableAdapter.OnBookmarkDeleteListener() {

				@Override
				public void OnValidateClick(int position, View view) {
					// Removes the bookmark by position from the manual's list, then persists the
					// whole manuals collection, not only this manual.
					manual.bookmarks.remove(position);
					helper.saveManualObject(parent, helper.manuals);
					// When the last bookmark is removed, the header and footer are hidden and the
					// empty-state text is shown again.
					if(manual.bookmarks.isEmpty()){
						header.setVisibility(View.INVISIBLE);
						footer.setVisibility(View.INVISIBLE);
						textView.setVisibility(View.VISIBLE);
					
					}

				}
			});
			elv.setAdapter(adapter);

			elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

				@Override
				public boolean onGroupClick(ExpandableListView listView, View v,
						int groupPosition, long id) {
					// groupPosition is used directly as the index into the manual's bookmarks.
					BABookmark bm = manual.bookmarks.get(groupPosition);

					// The returned instance is used only for its class, to build an explicit
					// Intent.
					Activity activity = createArticleActivity();
					Intent i = new Intent(parent,
							activity.getClass());
					i.putExtra("title", bm.title);
					Log.d("targetsss",bm.file+"#"+bm.id);
					// The target is the file name plus an anchor; for example, file "ch1.html" and
					// id "p4" give "ch1.html#p4".
					i.putExtra("target", bm.file + "#" + bm.id);
					startActivity(i);
					// Returning true consumes the click, so the group is not expanded.
					return true;
				}
			});


			// The divider image is added as a footer only when the list has content.
			footer = new ImageView(parent);
			footer.setImageResource(R.drawable.list_divider_selector);
			elv.addFooterView(footer);
		}
	}

	protected abstract View getViewLayout(LayoutInflater inflater,
			ViewGroup container);

	protected abstract Activity createArticleActivity();

	protected abstract int getTextId();

	protected abstract int getListId();

}
