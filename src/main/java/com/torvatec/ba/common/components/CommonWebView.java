/*
 * A WebView that turns pinch gestures into discrete article font levels 1 to 5. Each new level is
 * sent to the loaded page through a JavaScript setFontSize call, and the level is persisted when
 * the gesture ends. The scale starts at the saved level, so a pinch continues from the current
 * size. The background is black for the "mini" brand and white otherwise.
 */
package com.torvatec.ba.common.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.webkit.WebView;

import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.SharedPreferencesHelper;

public class CommonWebView  extends WebView{

	private ScaleGestureDetector scaleGestureDetector;
	private float scaleFactor = 1.0f;
	/**
	 * Last font level sent to the page; also the value saved at the end of a gesture.
	 */
	private int scaleOld = 1;
	private Context context;
	private BADataHelper helper = BADataHelper.getInstance();
	
	public CommonWebView(Context context) {
		super(context);
		this.context = context;
		// Skipped in the layout editor, where preferences and the gesture detector are not set up.
		if(!isInEditMode()){
			scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
			scaleOld = SharedPreferencesHelper.getArticleFontSize(context);
			scaleFactor = scaleOld;
			setBackgroundColor(BAMobile.BRAND.equalsIgnoreCase("mini") ? Color.BLACK : Color.WHITE);
		}
	}
	
	public CommonWebView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		if(!isInEditMode()){
			scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
			scaleOld = SharedPreferencesHelper.getArticleFontSize(context);
			scaleFactor = scaleOld;
			setBackgroundColor(BAMobile.BRAND.equalsIgnoreCase("mini") ? Color.BLACK : Color.WHITE);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent( MotionEvent ev ) {
		// The WebView still gets every event, for scrolling and links, before the detector looks
		// at it; the return value comes from the detector alone.
		super.dispatchTouchEvent(ev);
		return scaleGestureDetector.onTouchEvent(ev);
	}
	
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The factor accumulates across gesture steps and is clamped to 1..6. Truncating to
			// int gives the level, e.g. saved level 2 × pinch 1.6 = 3.2 gives level 3.
			scaleFactor *= detector.getScaleFactor();
			scaleFactor = Math.max(1.0f, Math.min(scaleFactor, 6.0f));
			
			boolean isTablet = helper.isTablet(context); 
			int scaleNew = (int) scaleFactor;
			invalidate();

			// The page is only called when the level changes, so small pinches within one level
			// send nothing. Level 6 leaves the font at its previous level.
			switch(scaleNew){
			case 1:
				if(scaleOld != 1){
					scaleOld = 1;
					Log.d("ScaleFactor", "Font size "+scaleOld);
					loadUrl("javascript:console.log(setFontSize('"+scaleOld+"', '"+isTablet+"'));");
				}
				break;
			case 2:
				if(scaleOld != 2){
					scaleOld = 2;
					Log.d("ScaleFactor", "Font size "+scaleOld);
					loadUrl("javascript:console.log(setFontSize('"+scaleOld+"', '"+isTablet+"'));");
				}
				break;
			case 3:
				if(scaleOld != 3){
					scaleOld = 3;
					Log.d("ScaleFactor", "Font size "+scaleOld);
					loadUrl("javascript:console.log(setFontSize('"+scaleOld+"', '"+isTablet+"'));");
				}
				break;
			case 4:
				if(scaleOld != 4){
					scaleOld = 4;
					Log.d("ScaleFactor", "Font size "+scaleOld);
					loadUrl("javascript:console.log(setFontSize('"+scaleOld+"', '"+isTablet+"'));");
				}
				break;
			case 5:
				if(scaleOld != 5){
					scaleOld = 5;
					Log.d("ScaleFactor", "Font size "+scaleOld);
					loadUrl("javascript:console.log(setFontSize('"+scaleOld+"', '"+isTablet+"'));");
				}
				break;
			case 6:
				break;
			default:
				if(scaleOld != 1){
					scaleOld = 1;
					Log.d("ScaleFactor", "Font size "+scaleOld);
					loadUrl("javascript:console.log(setFontSize('"+scaleOld+"', '"+isTablet+"'));");
				}
				break;
			}
			
			Log.d("ScaleFactor", "Scale: "+ scaleNew);
			return true;
		}
		
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			super.onScaleEnd(detector);
			SharedPreferencesHelper.saveArticleFontSize(context, scaleOld);
			Log.d("ScaleFactor", "Saved: "+scaleOld);
		}  
	}

}
