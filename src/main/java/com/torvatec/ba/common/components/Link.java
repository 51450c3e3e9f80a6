/*
 * A link view that inflates its layout and takes its label from the android:text attribute through
 * the Link styleable. After inflation, the constructor exposes the layout, text and image views as
 * public fields.
 */
package com.torvatec.ba.common.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvatec.ba.common.R;

public class Link extends LinearLayout{
	
	public TextView linkText;
	public ImageView linkImage;
	public LinearLayout linkLayout;
	
	public Link(Context context, AttributeSet attr){
		super(context, attr);
		initialize(context, attr);
		linkLayout = (LinearLayout) findViewById(R.id.bmwLinkLayout);
		linkText = (TextView) findViewById(R.id.bmwLinkText);
		linkImage = (ImageView) findViewById(R.id.bmwLinkImage);
	}
	
	private void initialize(Context context, AttributeSet attr){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bmw_link, this);

		// The styled attributes are read from this view's XML tag and must be recycled once the
		// text is taken.
		TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.Link, 0, 0);
		

		String t = typedArray.getString(R.styleable.Link_android_text);
		
		// This local shadows the field of the same name, which the constructor assigns only after
		// initialize returns.
		final TextView linkText = (TextView) findViewById(R.id.bmwLinkText);
		linkText.setText(t);
		
		typedArray.recycle();
	}

}
