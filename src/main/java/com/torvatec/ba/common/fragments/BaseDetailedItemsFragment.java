/*
 * Fills a single list with one of several kinds of content, chosen by a marker string: table of
 * contents, animations, quick links or symbol entries. The marker comes from the launching
 * activity's intent on first creation and from saved state after recreation. onRefresh dispatches
 * on the marker to an init method, which binds an adapter over the matching list in the shared
 * data helper and sets a click handler. A tap opens an article, a full-screen video or, for a
 * contents entry with several children, a sub-items fragment pushed onto the back stack.
 */
package com.torvatec.ba.common.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.torvatec.ba.common.AnalyticsHelper;
import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.activities.BaseDetailedItemsActivity;
import com.torvatec.ba.common.activities.FullScreenVideoActivity;
import com.torvatec.ba.common.adapters.BAObjectAdapter;
import com.torvatec.ba.common.adapters.BASymbolObjectAdapter;
import com.torvatec.ba.common.adapters.BATOCEntryAdapter;
import com.torvatec.ba.common.components.HeaderBar;
import com.torvatec.ba.common.models.BAEntry;
import com.torvatec.ba.common.models.BAObject;
import com.torvatec.ba.common.models.BAObjectAnimation;
import com.torvatec.ba.common.models.BAObjectParagraph;
import com.torvatec.ba.common.models.BAObjectSymbol;

public abstract class BaseDetailedItemsFragment extends BaseFragment {

	private BADataHelper helper;
	private ListView listView;
	/**
	 * Decides which content the list shows, and is kept across recreation through
	 * onSaveInstanceState.
	 */
	private String marker;

	public BaseDetailedItemsFragment() {
		helper = BADataHelper.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = getViewLayout(inflater, container);
		listView = (ListView) view.findViewById(R.id.fragDetailItemList);

		FragmentActivity act = getActivity();
		Intent intent = act.getIntent();
		Bundle extras = intent.getExtras();
		// After recreation the saved marker is used instead of the one in the intent.
		if (savedInstanceState != null) {
			// Restore value of members from saved state
			marker = savedInstanceState.getString("marker");
		} else {
			// Read the marker from the launching intent
			marker = extras.getString("marker");
		}

		onRefresh();

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Save the current marker
		outState.putString("marker", marker);
	}

	@Override
	public void onResume() {
		// The header bar title comes from the static getter on BaseDetailedItemsActivity, not from
		// this fragment's marker.
		final HeaderBar bar = (HeaderBar) getActivity().findViewById(
				R.id.detailedLinear);
		bar.setHeaderTitle(BaseDetailedItemsActivity.getDetailedTitle());

		((ImageView) getActivity().findViewById(
				R.id.bmwDetailedItemsHeaderShadow)).setVisibility(View.VISIBLE);

		super.onResume();

	}

	private void initTOC() {
		// A null or empty contents list leaves the list unbound, but the page view is still
		// recorded below.
		if (helper.baContentToc != null && !helper.baContentToc.isEmpty()) {
			BATOCEntryAdapter adapter = new BATOCEntryAdapter(getActivity(),
					helper.baContentToc, getTocCellId());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View v,
						int position, long id) {

					BAEntry entry = helper.baContentToc.get(position);

					// An entry with exactly one child opens its article directly: the title comes
					// from that child, and the target, with its anchor, from the child's first
					// child.
					if (entry.entries.size() == 1) {
						Activity activity = createArticleActivity();
						Intent i = new Intent(getActivity(),
								activity.getClass());

						BAEntry ent = entry.entries.get(0);
						BAEntry e = ent.entries.get(0);
						i.putExtra("title", ent.title);
						i.putExtra("target", e.getFileNameWithAnchor());
						startActivity(i);
					} else {
						FragmentManager fm = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
								R.anim.fade_in, R.anim.fade_out);
						// Any other entry opens the sub-items fragment, with the tapped position
						// and the entry title as arguments under the keys "position" and "title".
						Fragment frag = createSubItemsFragment();
						Bundle args = new Bundle();
						args.putInt("position", position);
						args.putString("title", entry.title);
						frag.setArguments(args);
						// Added to the back stack so Back returns to this list; fade animations
						// are used both for entering and for popping.
						ft.addToBackStack(null);
						ft.replace(R.id.fragmentItemContainer, frag);
						ft.commit();
					}
				}
			});

		}
		
		// Recorded whether or not the contents list had any entries.
		AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_MANUAL);
	}

	private void initAnim() {
		if ((helper.animations != null) && (!helper.animations.isEmpty())) {
			BAObjectAdapter adapter = new BAObjectAdapter(getActivity(),
					helper.animations, getTocCellId());

			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View v,
						int position, long id) {

					BAObject obj = helper.animations.get(position);
					BAObjectAnimation anim = obj.animation;

					Intent i = new Intent(getActivity(),
							FullScreenVideoActivity.class);
					// The video activity receives the animation's id and spaceID rather than a
					// file path.
					i.putExtra("id", anim.id);
					i.putExtra("spaceID", anim.spaceID);
					startActivity(i);

				}
			});

		}
		AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_ANIMATIONS);
	}

	private void initQl() {
		if (helper.quicklinks != null && !helper.quicklinks.isEmpty()) {
			BAObjectAdapter adapter = new BAObjectAdapter(getActivity(),
					helper.quicklinks, getTocCellId());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View v,
						int position, long id) {

					BAObject item = helper.quicklinks.get(position);
					// The quick link is read from the second paragraph, and the target is its file
					// name plus ".html".
					BAObjectParagraph par = item.paragraphs.get(1);
					String file = par.getLinkFileName();

					Activity activity = createArticleActivity();
					Intent i = new Intent(getActivity(), activity.getClass());

					i.putExtra("title", item.title);
					i.putExtra("target", file + ".html");
					startActivity(i);
				}
			});
		}
		AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_QUICKLINKS);
	}

	private void initHistory() {
		if (helper.historyItems != null && !helper.historyItems.isEmpty()) {

			BASymbolObjectAdapter adapter = new BASymbolObjectAdapter(
					getActivity(), helper.historyItems, getSymbolCellId());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View v,
						int position, long id) {
					BAObjectSymbol item = helper.historyItems.get(position);

					String file = item.target;
					// History rows open an article only when they have a non-empty target; any
					// other tap is ignored.
					if (file != null && !file.equals("")) {
						Activity activity = createArticleActivity();
						Intent i = new Intent(getActivity(), activity.getClass());

						i.putExtra("title", item.title);
						i.putExtra("target", file);
						startActivity(i);
					}
				}
			});
		}
	}

	/**
	 * Uses the same data and row adapter as initHistory, but every tap opens an article and passes
	 * the target on unchanged.
	 */
	private void initHelp() {
		if (helper.historyItems != null && !helper.historyItems.isEmpty()) {

			BASymbolObjectAdapter adapter = new BASymbolObjectAdapter(
					getActivity(), helper.historyItems, getSymbolCellId());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View v,
						int position, long id) {
					BAObjectSymbol item = helper.historyItems.get(position);

					String file = item.target;

					Activity activity = createArticleActivity();
					Intent i = new Intent(getActivity(), activity.getClass());

					i.putExtra("title", item.title);
					i.putExtra("target", file);
					startActivity(i);

				}
			});
		}
	}

	@Override
	public void onRefresh() {
		// The markers "symbols" and "info" both show historyItems, and any marker not listed here
		// leaves the list unbound.
		if ("tocmain".equals(marker)) {
			initTOC();
		} else if (marker.equals("anim")) {
			initAnim();
		} else if (marker.equals("ql")) {
			initQl();
		} else if (marker.equals("symbols")) {
			initHistory();
		} else if (marker.equals("info")) {
			initHelp();
		}

	}

	/**
	 * Row layout for symbol entries.
	 */
	protected abstract int getSymbolCellId();

	protected abstract Activity createArticleActivity();

	protected abstract View getViewLayout(LayoutInflater inflater,
			ViewGroup container);

	/**
	 * Row layout shared by the contents, animation and quick-link lists.
	 */
	protected abstract int getTocCellId();

	/**
	 * The fragment pushed for a contents entry that does not have exactly one child.
	 */
	protected abstract Fragment createSubItemsFragment();
}
