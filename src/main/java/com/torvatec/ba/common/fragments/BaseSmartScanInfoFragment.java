package com.torvatec.ba.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvatec.ba.common.AnalyticsHelper;
import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.models.BAObjectSymbol;

/**
 * Info box of the smart scan (reached only when BAMobile.IS_SMARTSCAN is set): lists the symbols
 * the scan knows, with their descriptions, in the text view the subclass names.
 */
public abstract class BaseSmartScanInfoFragment extends BaseFragment {
	private BADataHelper helper = BADataHelper.getInstance();
	private TextView text;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = getViewLayout(inflater, container);
		text = (TextView) view.findViewById(getTextId());
		// This must follow the findViewById, because onRefresh writes to text.
		onRefresh();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_INFO_BOX);
	}

	@Override
	public void onRefresh() {
		// Each title sits on its own line. A description that is present follows the title, then a
		// blank line. trim drops the trailing newlines, so symbols A (description "x") and B (no
		// description) give "A\nx\n\nB". Null symbols give empty text.
		StringBuilder sb = new StringBuilder();
		if (helper.symbols != null) {
			for (BAObjectSymbol symbol : helper.symbols) {
				sb.append(symbol.title).append('\n');
				if (symbol.description != null) {
					sb.append(symbol.description).append("\n\n");
				}
			}
		}
		text.setText(sb.toString().trim());
	}

	protected abstract View getViewLayout(LayoutInflater inflater, ViewGroup container);

	protected abstract int getTextId();
}
