/*
 * Builds the tablet home screen. On view creation it inflates a subclass-supplied layout, fills
 * the background image and menu list from the shared data helper, and logs a page view. The
 * background graphic comes from the first section of the first home item, and the menu rows come
 * from the helper's articles. A click reads that article's link paragraph and either passes an
 * internal link to handleMenuSelection or opens an external link in a browser. handleMenuSelection
 * matches the link file name against configured section ids and starts a content or article
 * activity whose class the abstract factory methods supply.
 */
package com.torvatec.ba.common.tablet.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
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
import com.torvatec.ba.common.ImageResize;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.fragments.BaseFragment;
import com.torvatec.ba.common.models.BAObject;
import com.torvatec.ba.common.models.BAObjectParagraph;
import com.torvatec.ba.common.parsers.BAConfigHandler;
import com.torvatec.ba.common.tablet.adapters.BATabletHomeAdapter;

/**
 * Represents the home tab that shows the main menu and the vehicle image.
 * 
 */
public abstract class BaseHomeMenuFragment extends BaseFragment {

	/**
	 * Bundle key for the item title in handleMenuSelection; the Intent extras use the literal
	 * "title" string instead.
	 */
	private static final String TITLE = "title";
	private View view;
	/**
	 * Shared data holder; homeItems and articles must already be loaded for onRefresh to fill the
	 * screen.
	 */
	private BADataHelper helper = BADataHelper.getInstance();

	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field because onRefresh looks up the background ImageView inside this view.
		view = getLayout(inflater, container);

		// menu
		listView = (ListView) view.findViewById(R.id.fragHomeMenuList);

		// Must run after listView is assigned, since onRefresh sets the adapter on it.
		onRefresh();

		AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_HOME);

		return view;
	}

	/**
	 * Rebuilds the background image and the menu list from the loaded data.
	 */
	@Override
	public void onRefresh() {
		// With no home items, neither the background nor the menu adapter is set, and the list
		// stays empty.
		if (helper.homeItems != null && !helper.homeItems.isEmpty()) {

			FragmentActivity parent = getActivity();
			Resources res = parent.getResources();
			BAObject section = helper.homeItems.get(0);
			// Requires the first home item to have at least one section whose graphic is not null.
			BAObject first = section.sections.get(0);
			if (first.graphic.getSubSrc() != null) {
				String path = BAMobile.getApplicationVinFolder(parent) + first.graphic.getSubSrc();
				Log.d("path graphic", path);
				// The decode target is the screen size converted to dp and doubled, with height
				// and width swapped. For example, screenHeightPx 1600 at density 2 gives
				// (1600/2)*2 = 1600. For the height, screenWidthPx 2560 at density 2 with a 100
				// banner gives (1280-100)*2 = 2360.
				int width = (int) (BAMobile.screenHeightPx / BAMobile.density) * 2;
				int height = (int) (BAMobile.screenWidthPx / BAMobile.density - res.getDimensionPixelSize(R.dimen.activity_main_banner_height)) * 2;
				// If decoding returns null, the background view keeps whatever image it already
				// had.
				Bitmap b = ImageResize.decodeSampledBitmapFromFile(path, width, height);
				if (b != null) {
					ImageView bg = (ImageView) view.findViewById(getMainBackgroundId());
					bg.setImageBitmap(b);
				}
			}

			// Rows come from helper.articles, the same list the click handler indexes into.
			BATabletHomeAdapter adapter = new BATabletHomeAdapter(getActivity(), helper.articles);

			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
					// Indexes articles by the row id rather than the position, so the adapter's
					// ids must equal article indices.
					BAObject sec = helper.articles.get((int) id);
					// Link data is read from the second paragraph, so each article needs at least
					// two paragraphs.
					BAObjectParagraph par = sec.paragraphs.get(1);

					// An internal link target wins over an external link; if neither is set, the
					// click does nothing.
					if (par.linkTarget != null) {
						String file = par.getLinkFileName();

						handleMenuSelection(sec, file, position);
					} else if (par.linkExtern != null) {
						openExternalLink(par.linkExtern);
					}
				}
			});
		}

	}

	/**
	 * Hands the URL to whatever app handles ACTION_VIEW for it.
	 */
	private void openExternalLink(String link) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
				    Uri.parse(link));
		startActivity(browserIntent);
	}

	@Override
	public void onResume() {
		FragmentActivity parent = getActivity();
		Resources res = parent.getResources();
		
		// These views are looked up in the host activity, not in the fragment layout, so the
		// activity must contain these ids.
		TextView vehicleText = (TextView) parent.findViewById(getMainVehicleTextId());
		vehicleText.setVisibility(View.VISIBLE);

		String text = res.getString(R.string.start_brand_title).toUpperCase();
		TextView tv = (TextView) parent.findViewById(R.id.txtHomeMenuTitle);
		String bmwi = text;
		// For the BMWi brand, the uppercased "BMW I" is changed back to "BMW i".
		if (BAMobile.BRAND.equalsIgnoreCase("BMWi")) {
			Log.d("bmwiiii","cccc");
			bmwi = text.replace("BMW I", "BMW i");
		}
		tv.setText(bmwi);

		// Clears the tracking history each time home resumes; the FAQ, picture search and warning
		// symbol routes set it again.
		BAMobile.setTrackingHistory("");

		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Reports termination with the concrete subclass's simple name.
		AnalyticsHelper.collectOnApplicationTerminate(this.getClass().getSimpleName());
		super.onDestroy();
	}

	/**
	 * Checks, in fixed order, for toc names, animations, FAQ, graphic index, quicklinks, AOG and
	 * IWL; the first match wins and any other name does nothing. Content routes pass key 5 to 8
	 * with position and title. Article routes pass the title, the file name plus ".html" and the
	 * item, then log a page view.
	 */
	private void handleMenuSelection(BAObject item, String file, int position) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString(TITLE, item.title);

		Log.d("file name", item.title);
		// For example, "toc_1" or "x_start_toc_2" both go to content key 5.
		if (file.startsWith("toc") || file.contains("start_toc_")) {
			// The created instance only supplies its class for the Intent.
			Activity a = createContentActivity();
			Intent i = new Intent(getActivity(), a.getClass());
			i.putExtra("key", 5);
			i.putExtra("position", position);
			i.putExtra("title", item.title);
			startActivity(i);
		} else if (BAConfigHandler.ANIMATIONS != null && (file.startsWith(BAConfigHandler.ANIMATIONS.id) || file.contains(BAConfigHandler.ANIMATIONS.id))) {
			Activity a = createContentActivity();
			Intent i = new Intent(getActivity(), a.getClass());
			i.putExtra("key", 6);
			i.putExtra("position", position);
			i.putExtra("title", item.title);
			startActivity(i);
		} else if (BAConfigHandler.FAQ != null && (file.startsWith(BAConfigHandler.FAQ.id) || file.contains(BAConfigHandler.FAQ.id + "_"))) {
			Activity a = createArticleActivity();
			Intent i = new Intent(getActivity(), a.getClass());

			i.putExtra("title", item.title);
			// A file matching the FAQ id with a suffix, such as id + "_3", is opened as that name
			// with ".html" appended.
			i.putExtra("target", file + ".html");
			i.putExtra("object", item);

			startActivity(i);

			AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_FAQ);

			BAMobile.setTrackingHistory("faq");
		} else if (BAConfigHandler.GFX_INDEX != null && (file.startsWith(BAConfigHandler.GFX_INDEX.id) || file.contains(BAConfigHandler.GFX_INDEX.id + "_"))) {
			Activity a = createArticleActivity();
			Intent i = new Intent(getActivity(), a.getClass());

			i.putExtra("title", item.title);
			i.putExtra("target", file + ".html");
			i.putExtra("object", item);

			startActivity(i);

			AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_PICTURE_SEARCH);

			BAMobile.setTrackingHistory("picture_search");
		} else if (BAConfigHandler.QUICKLINKS != null && (file.startsWith(BAConfigHandler.QUICKLINKS.id) || file.contains(BAConfigHandler.QUICKLINKS.id + "_"))) {
			Activity a = createContentActivity();
			Intent i = new Intent(getActivity(), a.getClass());
			i.putExtra("key", 7);
			i.putExtra("position", position);
			i.putExtra("title", item.title);
			startActivity(i);
		} else if (BAConfigHandler.AOG != null && (file.startsWith(BAConfigHandler.AOG.id) || file.contains(BAConfigHandler.AOG.id + "_"))) {
			Activity a = createContentActivity();
			Intent i = new Intent(getActivity(), a.getClass());
			i.putExtra("key", 8);
			i.putExtra("position", position);
			i.putExtra("title", item.title);
			startActivity(i);
		} else if (BAConfigHandler.IWL != null && (file.startsWith(BAConfigHandler.IWL.id) || file.contains(BAConfigHandler.IWL.id + "_"))) {
			Activity a = createArticleActivity();
			Intent i = new Intent(getActivity(), a.getClass());

			i.putExtra("title", item.title);
			i.putExtra("target", file + ".html");
			i.putExtra("object", item);

			startActivity(i);

			AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_IWL);

			BAMobile.setTrackingHistory("warn_control_symbols");
		}

	}

	/**
	 * Supplies the article activity; only the returned object's class is used, as the Intent
	 * target.
	 */
	protected abstract Activity createArticleActivity();

	/**
	 * Supplies the content activity that receives the numeric "key" extra; only its class is used.
	 */
	protected abstract Activity createContentActivity();

	/**
	 * The returned view must contain R.id.fragHomeMenuList and the view with
	 * getMainBackgroundId().
	 */
	protected abstract View getLayout(LayoutInflater inflater, ViewGroup container);

	/**
	 * Id of a view in the host activity that is made visible on resume.
	 */
	protected abstract int getMainVehicleTextId();

	protected abstract int getMainBackgroundId();

}
