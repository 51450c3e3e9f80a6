/*
 * Shared base for the banner views: a subclass inflates its own layout and sets bannerImage, and
 * this class then looks up the four image buttons common to both banner layouts.
 */
package com.torvatec.ba.common.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvatec.ba.common.R;

/**
 * Super class for the two different banners
 * 
 */
public abstract class Banner extends RelativeLayout {

	public ImageView backButton;
	public ImageView infoButton;
	public ImageView configButton;
	public ImageView searchButton;
	public ImageView bannerImage;
	
	/**
	 * initialize runs before the findViewById calls so the subclass layout is already attached,
	 * and each subclass layout must contain all four button ids.
	 */
	public Banner(Context context, AttributeSet attr) {
		super(context, attr);
		initialize(context, attr);
		backButton = (ImageView) findViewById(R.id.btnBanBack);
		infoButton = (ImageView) findViewById(R.id.btnInfo);
		configButton = (ImageView) findViewById(R.id.btnConfig);
		searchButton = (ImageView) findViewById(R.id.btnSearch);
	}
	protected abstract void initialize(Context context, AttributeSet attr);
	
	/**
	 * Only the four buttons are hidden; bannerImage stays visible.
	 */
	public void hideButtons(){
		backButton.setVisibility(GONE);
		infoButton.setVisibility(GONE);
		configButton.setVisibility(GONE);
		searchButton.setVisibility(GONE);
	}
}
