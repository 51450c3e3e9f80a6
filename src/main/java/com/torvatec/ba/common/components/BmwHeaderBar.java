/*
 * A header bar that only supplies its inflated layout; the title and button lookups and behaviour
 * come from HeaderBar.
 */
package com.torvatec.ba.common.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.torvatec.ba.common.R;

public class BmwHeaderBar extends HeaderBar {

	public BmwHeaderBar(Context context, AttributeSet attr) {
		super(context, attr);
	}

	/**
	 * Called from the HeaderBar constructor, before its id lookups, so this layout must define
	 * btnBack, btnHome and headerBarTitle.
	 */
	@Override
	protected void initialize(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bmw_header_bar, this);
	}

}
