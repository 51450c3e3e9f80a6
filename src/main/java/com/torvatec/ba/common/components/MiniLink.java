/*
 * A link view whose label comes from android:text. The arrow image size and the label size are
 * both derived from one dimension read from the android:src attribute, falling back to a default
 * arrow-size dimension. The arrow is made a square of that size, and the text size is scaled to
 * match it.
 */
package com.torvatec.ba.common.components;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;

public class MiniLink extends RelativeLayout{
	
	public TextView linkText;
	public ImageView linkImage;
	public RelativeLayout linkLayout;
	
	public MiniLink(Context context, AttributeSet attr){
		super(context, attr);
		initialize(context, attr);
	}
	
	private void initialize(Context context, AttributeSet attr){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mini_link, this);
		linkLayout = (RelativeLayout) findViewById(R.id.miniLinkLayout);
		linkText = (TextView) findViewById(R.id.miniLinkText);
		linkImage = (ImageView) findViewById(R.id.miniLinkImage);
		
		// Two styleables are read from the same attribute set; both arrays are recycled at the
		// end.
		TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.LinkText, 0, 0);
		String t = typedArray.getString(R.styleable.LinkText_android_text);
		linkText.setText(t);
		
		TypedArray sizes = context.obtainStyledAttributes(attr, R.styleable.LinkSize, 0, 0);
		Resources r = context.getResources();
		int defaultArrowSize = r.getDimensionPixelSize(R.dimen.link_arrow_size);
		// android:src is read here as a dimension, not a drawable; the default applies when it is
		// absent.
		int arrowSize = sizes.getDimensionPixelSize(R.styleable.LinkSize_android_src, defaultArrowSize);
		// New params carry no positioning rules, so any rules the inflated layout gave the image
		// are replaced along with its size.
		RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(arrowSize, arrowSize);
		linkImage.setLayoutParams(params);
		
		// The pixel size is divided by density and applied as sp, e.g. 48 px at density 3.0 gives
		// 16sp. The int cast truncates any fraction.
		int linkTextSize = (int) (arrowSize / BAMobile.density);
		linkText.setTextSize(linkTextSize);
		
		typedArray.recycle();
		sizes.recycle();
	}
}
