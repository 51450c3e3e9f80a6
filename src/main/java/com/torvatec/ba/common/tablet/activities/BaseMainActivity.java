/*
 * Hosts the tablet home screen: it shows the vehicle name, adds the home fragment on first
 * creation, and turns the search, settings, info and bookmark buttons into launches of the
 * subclass's content or settings activity, passing BaseContentActivity key constants. The latest
 * created instance is kept in a static field, a new intent clears the fragment back stack, and a
 * finished load refreshes the fragment in the container.
 */
package com.torvatec.ba.common.tablet.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.activities.BaseFragmentActivity;
import com.torvatec.ba.common.components.ActionButtons;
import com.torvatec.ba.common.fragments.BaseFragment;
import com.torvatec.ba.common.models.BAObject;
import com.torvatec.ba.common.models.BAObjectParagraph;

public abstract class BaseMainActivity extends BaseFragmentActivity
{

	private BADataHelper	helper;
	/**
	 * Set to this in every onCreate, so it refers to the most recently created instance.
	 */
	public static BaseMainActivity bma;

	public BaseMainActivity()
	{
		helper = BADataHelper.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(contentView());

		bma = this;

		// Same rule as the content screen: the trimmed first paragraph of the first section of the
		// first home item, left unchanged when there are no home items.
		if (helper.homeItems != null && !helper.homeItems.isEmpty())
		{
			BAObject main = helper.homeItems.get(0);
			BAObject section = main.sections.get(0);
			TextView vid = (TextView) findViewById(getVehicleTextId());
			BAObjectParagraph par = section.paragraphs.get(0);
			String name = par.text.trim();
			vid.setText(name);
		}

		ActionButtons banner = (ActionButtons) findViewById(getActionButtonsId());
		banner.searchButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only the class of the created instance is used, as the intent target.
				Activity contentActivity = createContentActivity();
				Intent contentIntent = new Intent(BaseMainActivity.this, contentActivity.getClass());
				contentIntent.putExtra("key", BaseContentActivity.SEARCH);
				// Search is started for a result with request code 0; the other buttons use plain
				// startActivity.
				startActivityForResult(contentIntent, 0);
			}
		});

		banner.settingsButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Activity settingsActivity = createSettingsActivity();
				Intent settingsIntent = new Intent(BaseMainActivity.this, settingsActivity.getClass());
				startActivity(settingsIntent);
			}
		});

		banner.infoButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Activity contentActivity = createContentActivity();
				Intent contentIntent = new Intent(BaseMainActivity.this, contentActivity.getClass());
				contentIntent.putExtra("key", BaseContentActivity.ABOUT);
				startActivity(contentIntent);
			}
		});

		banner.bookButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Activity contentActivity = createContentActivity();
				Intent contentIntent = new Intent(BaseMainActivity.this, contentActivity.getClass());
				contentIntent.putExtra("key", BaseContentActivity.BOOKMARKS);
				startActivity(contentIntent);
			}
		});

		// Added only on first creation; after recreation the fragment manager restores it.
		if (savedInstanceState == null)
		{
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment frag = createHomeFragment();
			ft.add(getFragmentContainerId(), frag);
			ft.commit();
		}
	}

	protected abstract Fragment createHomeFragment();

	protected abstract Activity createSettingsActivity();

	protected abstract Activity createContentActivity();

	protected abstract View contentView();

	protected abstract int getFragmentContainerId();

	protected abstract int getVehicleTextId();

	protected abstract int getActionButtonsId();

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		FragmentManager fm = getSupportFragmentManager();
		// A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry, while the home
		// fragment, added without the back stack, stays in the container.
		fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	protected String getScreenName()
	{
		return this.getClass().getSimpleName();
	}

	@Override
	public void onLoadFinished(Loader<String[]> loader, String[] results)
	{
		super.onLoadFinished(loader, results);
		FragmentManager fm = getSupportFragmentManager();
		// Requires the fragment in the container to be a BaseFragment; after the superclass
		// handles the results, that fragment is told to refresh.
		BaseFragment frag = (BaseFragment) fm.findFragmentById(getFragmentContainerId());
		frag.onRefresh();
	}

}
