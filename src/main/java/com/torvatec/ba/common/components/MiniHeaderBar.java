/*
 * A header bar that inflates the "mini" header layout and also exposes an extra inner layout from
 * it. The HeaderBar constructor binds the title and buttons.
 */
package com.torvatec.ba.common.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.torvatec.ba.common.R;

public class MiniHeaderBar extends HeaderBar {
	public RelativeLayout layout_2;
	
	public MiniHeaderBar(Context context, AttributeSet attr) {
		super(context, attr);
		// Looked up after super returns, because the layout is only inflated during the superclass
		// constructor.
		layout_2 = (RelativeLayout) findViewById(R.id.headerRLayout);
	}

	@Override
	protected void initialize(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mini_header_bar, this);
	}

}
