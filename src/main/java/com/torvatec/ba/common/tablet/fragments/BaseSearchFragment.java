/*
 * Search tab that lists the data helper's search items and filters them as the user types. The
 * list, adapter and text field are fields shared by the view setup, the filter helper and
 * onRefresh. Each text change goes to the adapter's Filter; the search button and the Enter key
 * only scroll to the top and hide the keyboard. Tapping a result opens an article activity at the
 * entry's file name with anchor. The host activity's action buttons are hidden both at creation
 * and on every resume, and a page view is logged on start.
 */
package com.torvatec.ba.common.tablet.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.torvatec.ba.common.AnalyticsHelper;
import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.adapters.BATOCChildAdapter;
import com.torvatec.ba.common.components.ActionButtons;
import com.torvatec.ba.common.fragments.BaseFragment;
import com.torvatec.ba.common.models.BAEntry;

import java.util.Locale;

/**
 * Represents the search tab with a filterable list of entries.
 * 
 */
public abstract class BaseSearchFragment extends BaseFragment {
	/**
	 * Shared data holder; searchItems must be loaded before the view is created or refreshed.
	 */
	private BADataHelper helper = BADataHelper.getInstance();
	private ListView listView;
	private BATOCChildAdapter adapter;
	private EditText edit;

	@SuppressLint("InlinedApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentActivity parent = getActivity();

		// hide navigation
		ActionButtons bar = (ActionButtons) parent.findViewById(getContentActionButtonsId());
		// Looked up in the host activity, which must already contain this id when the fragment
		// view is created.
		bar.hideButtons();

		View view = getLayout(inflater, container);

		parent.getResources();
		TextView tv = (TextView) parent.findViewById(getContentTitleId());
		String text = getString(R.string.start_brand_title).toUpperCase();
		String bmwi = text;
		// For the BMWi brand, the uppercased "BMW I" is changed back to "BMW i".
		if (BAMobile.BRAND.equalsIgnoreCase("BMWi")) {
			bmwi = text.replace("BMW I", "BMW i");
		}
		tv.setText(bmwi);

		// For Mini, the title set just above is replaced by the search headline, uppercased with
		// the device locale.
		if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
			text = parent.getString(R.string.search_headline);
			Locale device = Locale.getDefault();
			String header = text.toUpperCase(device);
			tv.setText(header);
		}

		listView = (ListView) view.findViewById(R.id.fragSearchList);
		// The filtering itself goes through the adapter's Filter in afterTextChanged below.
		listView.setTextFilterEnabled(true);

		ImageButton searchButton = (ImageButton) view.findViewById(getSearchButtonId());
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Filtering already follows each text change, so the button only resets the scroll
				// position and hides the keyboard.
				filter();
			}
		});

		edit = (EditText) view.findViewById(R.id.searchEditText);
		edit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
				// The key action is not checked, so Enter runs filter() for both its down and up
				// events; the second run has no further effect.
				switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
					filter();
					break;

				default:
					break;
				}
				// Returning false lets the EditText still receive the key.
				return false;
			}
		});
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// no adapter exists while there are no search items
				if (adapter != null) {
					Filter filter = adapter.getFilter();
					// Android's Filter works off the UI thread and publishes the results to the
					// adapter later.
					filter.filter(s);
				}
			}
		});

		// With no search items no adapter is created, the list stays empty and typing does
		// nothing.
		if (helper.searchItems != null && !helper.searchItems.isEmpty()) {
			adapter = new BATOCChildAdapter(getActivity(), helper.searchItems, getCellLayoutId());

			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
					// The entry is read through the adapter at the clicked position, not from
					// searchItems directly.
					BAEntry entry = (BAEntry) adapter.getItem(pos);

					Activity a = createArticleActivity();
					Intent i = new Intent(getActivity(), a.getClass());
					// An empty title is passed; the target carries the file name with its anchor.
					i.putExtra("title", "");
					i.putExtra("target", entry.getFileNameWithAnchor());
					startActivity(i);

				}
			});
		}

		return view;
	}

	protected abstract View getLayout(LayoutInflater inflater, ViewGroup container);

	private void filter() {
		// Scrolls back to the first row, then drops focus so the keyboard can be hidden.
		listView.setSelection(0);

		edit.clearFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard open if the user forced it open.
		imm.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onResume() {
		super.onResume();

		FragmentActivity parent = getActivity();

		// hide navigation
		ActionButtons bar = (ActionButtons) parent.findViewById(getContentActionButtonsId());
		bar.hideButtons();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs on every start, so returning from an article logs the search page again.
		AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_SEARCH);
	}

	/**
	 * Rebuilds the result list from the current search items.
	 */
	@Override
	public void onRefresh() {
		if (helper.searchItems != null && !helper.searchItems.isEmpty()) {
			// The new adapter replaces the old one, and the text in the field is not applied to it
			// until the text changes.
			adapter = new BATOCChildAdapter(getActivity(), helper.searchItems, getCellLayoutId());

			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
					BAEntry entry = (BAEntry) adapter.getItem(pos);

					Activity a = createArticleActivity();
					Intent i = new Intent(getActivity(), a.getClass());
					i.putExtra("title", "");
					i.putExtra("target", entry.getFileNameWithAnchor());
					startActivity(i);

				}
			});
		}
	}

	protected abstract Activity createArticleActivity();

	/**
	 * Id of the action buttons view in the host activity, which is hidden on create and resume.
	 */
	protected abstract int getContentActionButtonsId();

	protected abstract int getContentTitleId();

	protected abstract int getSearchButtonId();

	/**
	 * Row layout id handed to the adapter for each result.
	 */
	protected abstract int getCellLayoutId();

}
