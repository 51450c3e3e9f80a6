/*
 * Hosts one tablet content screen whose fragment is chosen by the integer "key" extra, matched
 * against the constants declared here. onCreate sets up the shared header: the brand title, the
 * vehicle name, and the back, search and bookmark buttons. On first creation only, it also sets a
 * scaled background image and adds the fragment for that key to the container. Subclasses supply
 * the layout, every fragment through the create methods and every view id through the
 * getContent...Id methods, so this class holds the flow while they hold the concrete screens.
 */
package com.torvatec.ba.common.tablet.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.ImageResize;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.activities.BaseFragmentActivity;
import com.torvatec.ba.common.components.ActionButtons;
import com.torvatec.ba.common.models.BAObject;
import com.torvatec.ba.common.models.BAObjectParagraph;
import com.torvatec.ba.common.parsers.BAConfigHandler;

public abstract class BaseContentActivity extends BaseFragmentActivity
{
	private BADataHelper helper;

	/**
	 * Values of the "key" intent extra. SETTINGS and CONTENT have no case in onCreate and end up
	 * in the default branch.
	 */
	public static final int	SETTINGS = 0, BOOKMARKS = 1, CONTENT = 2, ABOUT = 3, SEARCH = 4, TOC = 5, ANIMATIONS = 6, QUICKLINKS = 7, AOG = 8, VIN = 9, DISCLAIMER = 10;
	/**
	 * Argument key under which the TOC, ANIMATIONS, QUICKLINKS and AOG cases pass their own id
	 * string to the same detailed fragment.
	 */
	private static final String MARKER = "marker";

	public BaseContentActivity()
	{
		helper = BADataHelper.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(contentView());

		Resources res = getResources();
		final FragmentManager fm = getSupportFragmentManager();

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Bundle.getInt returns 0 when "key" is absent, which equals SETTINGS, so such an intent
		// lands in the default case with no fragment added.
		int key = extras.getInt("key");
		boolean add = extras.getBoolean("add", false);
		boolean info = extras.getBoolean("info", false);
		int position = extras.getInt("position");
		String title = extras.getString("title");

		TextView titleView = (TextView) findViewById(getContentTitleId());
		// toUpperCase also capitalises the i of the BMWi brand, so for that brand the resulting
		// "BMW I" is turned back into "BMW i".
		String text = res.getString(R.string.start_brand_title).toUpperCase();
		if (BAMobile.BRAND.equalsIgnoreCase("BMWi"))
			text = text.replace("BMW I", "BMW i");
		titleView.setText(text);

		// The vehicle name is the trimmed text of the first paragraph of the first section of the
		// first home item; with no home items the view keeps its layout text.
		if (helper.homeItems != null && !helper.homeItems.isEmpty())
		{
			BAObject main = helper.homeItems.get(0);
			BAObject section = main.sections.get(0);
			TextView vid = (TextView) findViewById(getContentVehicleTextId());
			BAObjectParagraph par = section.paragraphs.get(0);
			String name = par.text.trim();
			vid.setText(name);
		}

		ImageButton backButton = (ImageButton) findViewById(getContentBackButtonId());
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		final ActionButtons banner = (ActionButtons) findViewById(getContentActionButtonsId());
		// Search and bookmark taps replace whatever is in the container and put the change on the
		// back stack, so back first returns to the previous fragment with the fade pop animations
		// before leaving the activity.
		banner.searchButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FragmentTransaction ft = fm.beginTransaction();
				ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
				Fragment frag = createSearchFragment();
				ft.replace(getContentContainerId(), frag);
				ft.addToBackStack(null);
				ft.commit();
			}
		});

		banner.settingsButton.setVisibility(View.GONE);
		banner.infoButton.setVisibility(View.GONE);

		banner.bookButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FragmentTransaction ft = fm.beginTransaction();
				ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
				Fragment frag = createBookmarkFragment();
				ft.replace(getContentContainerId(), frag);
				ft.addToBackStack(null);
				ft.commit();
			}
		});

		// Fragments are added only on first creation; after recreation the fragment manager
		// restores them itself, and adding again would stack a second fragment in the container.
		if (savedInstanceState == null)
		{
			// For the mini brand, the QUICKLINKS, AOG, ANIMATIONS, TOC and BOOKMARKS screens get
			// an extra border drawable on the frame view.
			if (BAMobile.BRAND.equalsIgnoreCase("mini") && (key == QUICKLINKS || key == AOG || key == ANIMATIONS || key == TOC || key == BOOKMARKS))
			{
				RelativeLayout cadre = (RelativeLayout) findViewById(getContentCadreId());
				cadre.setBackgroundDrawable(getResources().getDrawable(R.drawable.mini_tablet_content_border));
			}

			// position and title go into every args bundle, but only the TOC, ANIMATIONS,
			// QUICKLINKS, AOG, VIN and DISCLAIMER fragments receive it; position is 0 and title
			// null when the extras lack them.
			Bundle args = new Bundle();
			args.putInt("position", position);
			args.putString("title", title);
			switch (key)
			{
			case BOOKMARKS:
				setBackground(R.drawable.load_banner);
				FragmentTransaction ft = fm.beginTransaction();
				ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
				Fragment frag = createBookmarkFragment();
				ft.add(getContentContainerId(), frag);
				ft.commit();
				break;
			case SEARCH:
				// Unlike the other cases, the search fragment is added without the fade
				// animations.
				setBackground(R.drawable.load_banner);
				FragmentTransaction ft2 = fm.beginTransaction();
				Fragment frag2 = createSearchFragment();
				ft2.add(getContentContainerId(), frag2);
				ft2.commit();
				break;
			case ABOUT:
				// ABOUT and DISCLAIMER use the menu header image for mini and the info background
				// for other brands; all other cases use the load banner.
				setBackground((BAMobile.BRAND.equalsIgnoreCase("mini") ? R.drawable.menu_header : R.drawable.info_background));
				FragmentTransaction ft3 = fm.beginTransaction();
				ft3.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
				Fragment frag3 = createInfoFragment();
				ft3.add(getContentContainerId(), frag3);
				ft3.commit();
				break;
			case TOC:
				setBackground(R.drawable.load_banner);
				FragmentTransaction ft4 = fm.beginTransaction();
				ft4.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
				Fragment frag4 = createDetailedFragment();
				// The four detailed-fragment cases differ only in this marker: "tocmain" here, and
				// the id of a BAConfigHandler constant below.
				args.putString(MARKER, "tocmain");
				frag4.setArguments(args);
				ft4.add(getContentContainerId(), frag4);
				ft4.commit();
				break;
			case ANIMATIONS:
				setBackground(R.drawable.load_banner);
				FragmentTransaction ft7 = fm.beginTransaction();
				ft7.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
				Fragment frag7 = createDetailedFragment();
				args.putString(MARKER, BAConfigHandler.ANIMATIONS.id);
				frag7.setArguments(args);
				ft7.add(getContentContainerId(), frag7);
				ft7.commit();
				break;
			case QUICKLINKS:
				setBackground(R.drawable.load_banner);
				FragmentTransaction ft8 = fm.beginTransaction();
				ft8.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
				Fragment frag8 = createDetailedFragment();
				args.putString(MARKER, BAConfigHandler.QUICKLINKS.id);
				frag8.setArguments(args);
				ft8.add(getContentContainerId(), frag8);
				ft8.commit();
				break;
			case AOG:
				setBackground(R.drawable.load_banner);
				FragmentTransaction ft9 = fm.beginTransaction();
				ft9.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
				Fragment frag9 = createDetailedFragment();
				args.putString(MARKER, BAConfigHandler.AOG.id);
				frag9.setArguments(args);
				ft9.add(getContentContainerId(), frag9);
				ft9.commit();
				break;
			case VIN:
				setBackground(R.drawable.load_banner);
				FragmentTransaction ft10 = fm.beginTransaction();
				ft10.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
				Fragment frag10 = createVinFragment();
				// The VIN fragment also gets the "add" flag from the extras, false when absent.
				args.putBoolean("add", add);
				frag10.setArguments(args);
				ft10.add(getContentContainerId(), frag10);
				ft10.commit();
				break;
			case DISCLAIMER:
				setBackground((BAMobile.BRAND.equalsIgnoreCase("mini") ? R.drawable.menu_header : R.drawable.info_background));
				FragmentTransaction ft11 = fm.beginTransaction();
				ft11.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
				Fragment frag11 = createDisclaimerFragment();
				// The disclaimer fragment also gets the "info" flag, false when absent.
				args.putBoolean("info", info);
				frag11.setArguments(args);
				ft11.add(getContentContainerId(), frag11);
				ft11.commit();
				break;
			// Covers SETTINGS, CONTENT and any unknown key: only a background is set and the
			// container stays empty.
			default:
				setBackground(R.drawable.load_banner);
				break;
			}
		}
	}

	protected abstract View contentView();
	protected abstract Fragment createDetailedFragment();
	protected abstract Fragment createSearchFragment();
	protected abstract Fragment createBookmarkFragment();
	protected abstract Fragment createInfoFragment();
	protected abstract Fragment createVinFragment();
	protected abstract Fragment createDisclaimerFragment();

	protected abstract int getContentImageViewId();
	protected abstract int getContentTitleId();
	protected abstract int getContentVehicleTextId();
	protected abstract int getContentActionButtonsId();
	protected abstract int getContentContainerId();
	protected abstract int getContentBackButtonId();
	protected abstract int getContentCadreId();

	private void setBackground(int res)
	{
		// Decodes the background scaled down to at most 80% of the screen size
		Log.d("ba:" + BAMobile.screenWidthPx + " " + BAMobile.screenHeightPx, "batooo:" + BAMobile.density);
		// The cast truncates; for example, a 1280 x 800 px screen gives a requested size of 1024 x
		// 640.
		int width = (int) (BAMobile.screenWidthPx * 0.8);
		int height = (int) (BAMobile.screenHeightPx * 0.8);

		Bitmap bitmap = ImageResize.decodeSampledBitmapFromResource(this.getResources(), res, width, height);
		// If decoding returns null the image view keeps its current content.
		if (bitmap != null)
		{
			ImageView bg = (ImageView) findViewById(getContentImageViewId());
			bg.setImageBitmap(bitmap);
		}
	}
	
	@Override
	protected String getScreenName() 
	{
		// Uses the runtime class, so each concrete subclass reports its own simple name.
		return this.getClass().getSimpleName();
	}
}
