/*
 * A compound view that inflates a row of four action buttons into itself and exposes them so
 * screens can attach their own click handlers. The constructor inflates the layout first and only
 * then looks the buttons up. hideButtons and showButtons switch all four together.
 */
package com.torvatec.ba.common.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torvatec.ba.common.R;

public class ActionButtons extends RelativeLayout{
	public Button infoButton;
	public Button settingsButton;
	public Button searchButton;
	public Button bookButton;
	
	/**
	 * The layout has to be inflated before the findViewById calls, because the buttons only exist
	 * as children once inflation has added them to this view.
	 */
	public ActionButtons(Context context, AttributeSet attr){
		super(context, attr);
		initialize(context, attr);
		infoButton = (Button) findViewById(R.id.abInfoButton);
		settingsButton = (Button) findViewById(R.id.abSettingsButton);
		searchButton = (Button) findViewById(R.id.abSearchButton);
		bookButton = (Button) findViewById(R.id.abBookmarkButton);
	}
	
	private void initialize(Context context, AttributeSet attr){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.action_buttons, this);
	}
	
	/**
	 * GONE rather than INVISIBLE, so the hidden buttons also give up their space in the layout.
	 */
	public void hideButtons(){
		infoButton.setVisibility(GONE);
		settingsButton.setVisibility(GONE);
		searchButton.setVisibility(GONE);
		bookButton.setVisibility(GONE);
	}
	public void showButtons(){
		infoButton.setVisibility(VISIBLE);
		settingsButton.setVisibility(VISIBLE);
		searchButton.setVisibility(VISIBLE);
		bookButton.setVisibility(VISIBLE);
	}
}
