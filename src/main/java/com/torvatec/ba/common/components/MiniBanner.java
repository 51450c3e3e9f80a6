/*
 * A banner for the "mini" layout that takes its image from the android:src attribute, or from a
 * default header drawable when that attribute is absent. The image is decoded at a reduced size
 * from the screen width in dp and the banner height dimension. Banner's constructor calls
 * initialize, then looks up the shared buttons in the inflated layout.
 */
package com.torvatec.ba.common.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.ImageResize;
import com.torvatec.ba.common.R;

public class MiniBanner extends Banner{

	public MiniBanner(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	protected void initialize(Context context, AttributeSet attr) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mini_banner,this);
		Resources applicationResources = context.getResources();


		// Returns 0 when android:src is absent, which selects the default drawable below.
		int bannerDrawableId = attr.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
		bannerImage = (ImageView) findViewById(R.id.imgBanner);
		// Screen width in dp, e.g. 1440 px at density 4.0 gives 360.
		int swidth = (int) (BAMobile.screenWidthPx / BAMobile.density);
		int bannerHeight = applicationResources.getDimensionPixelSize(R.dimen.activity_main_banner_height);
		Bitmap bannerImg;
		if(bannerDrawableId == 0)
			bannerImg = ImageResize.decodeSampledBitmapFromResource(applicationResources, R.drawable.menu_header, swidth, bannerHeight);
		else
			bannerImg = ImageResize.decodeSampledBitmapFromResource(applicationResources, bannerDrawableId, swidth, bannerHeight);


		bannerImage.setImageBitmap(bannerImg);
	}
	
}
