package com.torvatec.ba.common.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.torvatec.ba.common.AnalyticsHelper;
import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.adapters.BATOCChildAdapter;
import com.torvatec.ba.common.models.BAEntry;

/**
 * Search screen of the phone: the index entries in a list that the text typed in the field
 * filters; a tap opens the entry's article. Subclasses supply the layout (with searchEditText and
 * fragSearchList), the row layout and the article screen (the same logic as the tablet version,
 * which also sets the title and hides the action buttons of its content screen).
 */
public abstract class BaseSearchFragment extends BaseFragment {
	private BADataHelper helper = BADataHelper.getInstance();
	private ListView listView;
	private BATOCChildAdapter adapter;
	private EditText edit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = getViewLayout(inflater, container);

		listView = (ListView) view.findViewById(R.id.fragSearchList);
		listView.setTextFilterEnabled(true);

		edit = (EditText) view.findViewById(R.id.searchEditText);
		edit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
				// Enter hides the keyboard; the key still reaches the field
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					filter();
				}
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
					// Filter.filter runs on a worker thread and publishes on the UI thread, so the
					// list changes after this call returns.
					adapter.getFilter().filter(s);
				}
			}
		});

		// This must come after listView is assigned, because onRefresh sets its adapter.
		onRefresh();

		return view;
	}

	private void filter() {
		// The list jumps back to the first filtered result before the keyboard closes.
		listView.setSelection(0);

		edit.clearFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onStart() {
		super.onStart();

		// This runs on every start, so coming back from an article counts as another page view.
		AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_SEARCH);
	}

	/**
	 * Rebuilds the result list from the current search items.
	 */
	@Override
	public void onRefresh() {
		// When the search items are null or empty, no adapter or click listener is set. Typing
		// then filters nothing and taps do nothing until a later refresh finds items.
		if (helper.searchItems != null && !helper.searchItems.isEmpty()) {
			// A new adapter starts unfiltered, whatever text the field still holds. The filter
			// applies again on the next edit.
			adapter = new BATOCChildAdapter(getActivity(), helper.searchItems, getCellId());

			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
					// the adapter's item, so positions refer to the filtered results
					BAEntry entry = (BAEntry) adapter.getItem(pos);

					// The returned instance serves only to name the article activity's class in
					// the intent.
					Activity a = createArticleActivity();
					Intent i = new Intent(getActivity(), a.getClass());
					// The empty title leaves the article screen without a title.
					i.putExtra("title", "");
					i.putExtra("target", entry.getFileNameWithAnchor());
					startActivity(i);
				}
			});
		}
	}

	protected abstract View getViewLayout(LayoutInflater inflater, ViewGroup container);

	protected abstract Activity createArticleActivity();

	/**
	 * The row layout id that is passed to BATOCChildAdapter.
	 */
	protected abstract int getCellId();
}
