/*
 * Base for the header bars. A subclass inflates its layout in initialize, then the constructor
 * binds the title text and the left and right buttons from that layout. The title is upper-cased
 * for the "mini" brand.
 */
package com.torvatec.ba.common.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;

public abstract class HeaderBar extends RelativeLayout {
	public TextView titleText;
	public ImageView leftButton;
	public ImageView rightButton;
	
	public HeaderBar(Context context, AttributeSet attr) {
		super(context, attr);
		// Must come before the lookups, since the child views only exist after the subclass
		// inflates its layout.
		initialize(context);
		leftButton = (ImageView) findViewById(R.id.btnBack);
		rightButton = (ImageView) findViewById(R.id.btnHome);
		titleText = (TextView) findViewById(R.id.headerBarTitle);
	}

	protected abstract void initialize(Context context);
	
	public void setHeaderTitle(String text){
		if(BAMobile.BRAND.equalsIgnoreCase("mini"))
			titleText.setText(text.toUpperCase());
		else
			titleText.setText(text);
	}
	
	/**
	 * Enables or disables both buttons together.
	 */
	public void setButtonsEnabledState(boolean state){
		leftButton.setEnabled(state);
		rightButton.setEnabled(state);
	}
}
