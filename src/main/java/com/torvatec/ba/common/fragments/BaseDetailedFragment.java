/*
 * Shows the menu for one section, picked by position from the data helper's selected items, and
 * sends each menu tap to the matching screen. onCreateView reads the position and title from the
 * fragment arguments, shows the title in upper case, wires the banner back button and calls
 * onRefresh. onRefresh keeps only the child sections whose second paragraph carries a link, drops
 * smart scan entries when that feature is off, and binds the rest to a BAMenuAdapter. A tap either
 * opens an external link in a browser or passes the linked file name to handleMenuSelection, which
 * picks an activity from the file name; subclasses supply those activities and the layout ids.
 */
package com.torvatec.ba.common.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvatec.ba.common.AnalyticsHelper;
import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.SharedPreferencesHelper;
import com.torvatec.ba.common.adapters.BAMenuAdapter;
import com.torvatec.ba.common.components.Banner;
import com.torvatec.ba.common.models.BAObject;
import com.torvatec.ba.common.models.BAObjectParagraph;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseDetailedFragment extends BaseFragment {
	/**
	 * Extra keys for the Intents built here; TITLE is also the key this fragment reads its own
	 * title from in its arguments.
	 */
	private static final String MARKER = "marker";
	private static final String TITLE = "title";

	private BADataHelper helper;
	private ListView listView;
	/**
	 * Index into helper.selectedItems, read from the arguments and defaulting to 0 when absent.
	 */
	private int position;
	private BAMenuAdapter adapter;

	public BaseDetailedFragment() {
		helper = BADataHelper.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final FragmentActivity parent = getActivity();
		View view = getViewLayout(inflater, container);

		listView = (ListView) view.findViewById(R.id.fragDetailList);
		Resources res = parent.getResources();
		int pad = res.getDimensionPixelSize(R.dimen.item_header_padding);

		// An empty padded ImageView added as a list header, giving spacing above the first menu
		// row.
		ImageView padding = new ImageView(getActivity());
		padding.setPadding(pad, pad, pad, pad);
		listView.addHeaderView(padding);

		Bundle args = getArguments();
		position = args.getInt("position", 0);
		final String title = args.getString(TITLE);

		TextView text = (TextView) view.findViewById(R.id.txtDetailTitle);
		// Uses the device's default locale for the upper-case conversion.
		text.setText(title.toUpperCase(Locale.getDefault()));

		Banner banner = (Banner) parent.findViewById(getBannerId());
		banner.backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The banner's back button simply delegates to the hosting activity's back
				// handling.
				parent.onBackPressed();
			}
		});

		onRefresh();

		return view;
	}

	/**
	 * Handle the selection of a menu entry
	 * 
	 * @param item
	 *            The source object clicked
	 * @param file
	 *            The target that needs to be displayed
	 */
	private void handleMenuSelection(BAObject item, String file) {
		// The branches are tested in order and the first match wins, so a file such as
		// "anim_faq_x" opens the animations list, never the FAQ article. Only "toc" is a prefix
		// test; every other test matches a substring.
		if (file.startsWith("toc")) {
			Activity activity = createItemsActivity();
			Intent i = new Intent(getActivity(), activity.getClass());
			i.putExtra(TITLE, item.title);
			i.putExtra(MARKER, "tocmain");
			startActivity(i);
		} else if (file.contains("ar_")&&BAMobile.IS_SMARTSCAN) {
			// The info file name is stored in preferences before either screen opens, with ".html"
			// appended.
			SharedPreferencesHelper.setSmartscanInfoFile(file + ".html");
			// A first launch within the valid time shows the help page in smart scan mode; any
			// other launch goes straight to the smart scan activity with marker "ar".
			if (SharedPreferencesHelper.isFirstLaunchedInValideTime(getActivity())) {
				Activity activity = createHelpActivity();
				Intent i = new Intent(getActivity(), activity.getClass());
				i.putExtra(TITLE, item.title);
				i.putExtra("target", file + ".html");
				i.putExtra("smartscan", true);
				startActivity(i);
			} else {
				Activity activity = createSMSActivity();
				Intent i = new Intent(getActivity(), activity.getClass());
				i.putExtra(TITLE, item.title);
				i.putExtra(MARKER, "ar");
				startActivity(i);
				AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_SMARTSCAN);
			}

		} else if (file.contains("anim")) {
			Activity activity = createItemsActivity();
			Intent i = new Intent(getActivity(), activity.getClass());
			i.putExtra(TITLE, item.title);
			i.putExtra(MARKER, "anim");
			startActivity(i);
		} else if (file.contains("faq_")) {
			// FAQ and IWL files open as articles whose target is the file name plus ".html", for
			// example "faq_1" becomes "faq_1.html".
			Activity activity = createArticleActivity();
			Intent i = new Intent(getActivity(), activity.getClass());
			i.putExtra(TITLE, item.title);
			i.putExtra("target", file + ".html");
			startActivity(i);
			AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_FAQ);
		} else if (file.contains("gfxindex_")) {
			Activity activity = createPictureActivity();
			Intent i = new Intent(getActivity(), activity.getClass());
			i.putExtra(TITLE, item.title);
			i.putExtra(MARKER, "gfxindex");
			startActivity(i);
		} else if (file.contains("ql_")) {
			Activity activity = createItemsActivity();
			Intent i = new Intent(getActivity(), activity.getClass());
			i.putExtra(TITLE, item.title);
			i.putExtra(MARKER, "ql");
			startActivity(i);
		} else if (file.contains("aog_")) {
			Activity activity = createItemsActivity();
			Intent i = new Intent(getActivity(), activity.getClass());
			i.putExtra(TITLE, item.title);
			i.putExtra(MARKER, "aog");
			startActivity(i);
		} else if (file.contains("iwl_")) {
			Activity activity = createArticleActivity();
			Intent i = new Intent(getActivity(), activity.getClass());
			i.putExtra(TITLE, item.title);
			i.putExtra("target", file + ".html");
			startActivity(i);
			AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_IWL);
		} else if (file.contains("bmk_")) {
			Activity activity = createItemsActivity();
			Intent i = new Intent(getActivity(), activity.getClass());
			i.putExtra(TITLE, item.title);
			i.putExtra(MARKER, "bmk");
			// A file that matches none of the patterns does nothing on tap.
			startActivity(i);
		}
	}

	@Override
	public void onRefresh() {
		// With no selected items, nothing is bound and the list shows only its header.
		if (helper.selectedItems != null && !helper.selectedItems.isEmpty()) {
			final BAObject section = helper.selectedItems.get(position);
			// Only the section's children selected by filteredSectionsById under "extm" are
			// considered for the menu.
			final List<BAObject> filteredSections = helper.filteredSectionsById(
					"extm", section.sections);
			List<BAObject> menuSections = new ArrayList<BAObject>();
			// A separate copy, so that removing entries in the first loop does not change
			// filteredSections, which that loop iterates.
			menuSections.addAll(filteredSections);
			/*
			 * Filter start_ar entries if smart scan isn't available
			 */
			if (!BAMobile.IS_SMARTSCAN) {
				for (BAObject csection : filteredSections) {
					List<BAObjectParagraph> pars = csection.paragraphs;
					// A section is dropped when its second paragraph links to a file whose name
					// contains "start_ar".
					if (pars != null && pars.size() > 1 && pars.get(1) != null
							&& pars.get(1).getLinkFileName() != null
							&& pars.get(1).getLinkFileName().contains("start_ar")) {
						menuSections.remove(csection);
						continue;
					}
				}
			}

			/*
			 * Filter out sections whose links aren't defined
			 */
			for (BAObject csection : new ArrayList<BAObject>(menuSections)) {
				List<BAObjectParagraph> pars = csection.paragraphs;
				// The link is always read from the second paragraph (index 1), so a section with
				// fewer than two paragraphs has no link and is removed.
				if (pars == null || pars.size() < 2) {
					menuSections.remove(csection);
					continue;
				} else {
					// A section is kept if its second paragraph has either an internal target or
					// an external link.
					if (pars.get(1).linkTarget != null) {
					} else if (pars.get(1).linkExtern != null) {
					} else {
						menuSections.remove(csection);
						continue;
					}
				}
			}

			// Held in a final local so the click listener can capture the filtered list.
			final List<BAObject> sections = menuSections;
			adapter = new BAMenuAdapter(getActivity(), sections, getCellId());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(final AdapterView<?> adapterView,
						final View v, final int pos, final long id) {
					// Uses id rather than pos because of the header offset. This relies on the
					// adapter's item ids matching indexes in sections. The header row has id -1.
					if (id < 0) {
						return;
					}
					final BAObject item = sections.get((int) id);
					BAObjectParagraph par = item.paragraphs.get(1);
					// When both kinds of link are set, the internal target wins.
					if (par.linkTarget != null) {
						String file = par.getLinkFileName();
						handleMenuSelection(item, file);
					} else if (par.linkExtern != null) {
						openExternalLink(par.linkExtern);
					}
				}
			});
		}
	}

	@Override
	public void onResume() {
		// While this screen is resumed, the banner shows the back and search buttons and hides
		// info and config.
		Banner banner = (Banner) getActivity().findViewById(getBannerId());
		banner.backButton.setVisibility(View.VISIBLE);
		banner.infoButton.setVisibility(View.INVISIBLE);
		banner.configButton.setVisibility(View.INVISIBLE);
		banner.searchButton.setVisibility(View.VISIBLE);
		super.onResume();
	}

	private void openExternalLink(String link) {
		// Opens the link in whichever app handles ACTION_VIEW for that URI.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		startActivity(browserIntent);
	}

	/**
	 * Each factory's instance is used only for getClass(), to build an explicit Intent.
	 */
	protected abstract Activity createSMSActivity();

	protected abstract Activity createHelpActivity();

	protected abstract Activity createPictureActivity();

	protected abstract Activity createArticleActivity();

	/**
	 * Id of the Banner in the hosting activity's layout.
	 */
	protected abstract int getBannerId();

	/**
	 * Row layout id passed to BAMenuAdapter.
	 */
	protected abstract int getCellId();

	protected abstract View getViewLayout(LayoutInflater inflater,
			ViewGroup container);

	protected abstract Activity createItemsActivity();

}
