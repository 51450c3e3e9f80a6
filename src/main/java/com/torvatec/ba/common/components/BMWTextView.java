package com.torvatec.ba.common.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of the brand's titles (splash, loader and home menu), declared by type in their
 * layouts; the text is set by the screens through StringHelper.
 */
public class BMWTextView extends TextView {

	public BMWTextView(Context context) {
		super(context);
	}

	/**
	 * This is the constructor that layout inflation calls. The class adds no behaviour to
	 * TextView.
	 */
	public BMWTextView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public BMWTextView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}
}
