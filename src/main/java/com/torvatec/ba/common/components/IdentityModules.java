/*
 * A compound view showing a title, an optional subtitle, a brand line and an optional symbol
 * image. Each is taken from standard android attributes on its XML tag, which here carry resource
 * ids instead of their usual meaning. All three text lines share one pixel text size. The symbol
 * is decoded at a reduced size bounded by the module dimensions.
 */
package com.torvatec.ba.common.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.ba.common.ImageResize;
import com.torvatec.ba.common.R;

public class IdentityModules extends RelativeLayout{
	
	public IdentityModules(Context context, AttributeSet attr){
		super(context, attr);
		initialize(context, attr);
	}
	
	private void initialize(Context context, AttributeSet attr){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.identity_modules, this);
		// The layout is inflated even in the layout editor, but resource lookups are skipped
		// there.
		if(!isInEditMode()){
			Resources appResources = context.getResources();
			
			// The attributes are reused as carriers: textSize holds a dimension id, text the title
			// string, typeface the subtitle string, contentDescription the brand string and tag
			// the symbol drawable. Each call returns its given default when the attribute is
			// absent.
			int textSizeId = attr.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "textSize", 5);
			int titleId = attr.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
			int subId = attr.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "typeface", 0);
			int brandId = attr.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "contentDescription", 0);
			int symbolId = attr.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "tag", 0);
			
			// Title and brand are resolved unconditionally, so both attributes are expected on
			// every use; only the subtitle falls back to empty.
			String title = appResources.getString(titleId);
			String subTitle = "";
			if(subId != 0) subTitle = appResources.getString(subId);
			String brand = appResources.getString(brandId);
			int textSize = appResources.getDimensionPixelSize(textSizeId);
			
			TextView appName = (TextView) findViewById(R.id.identityModuleTitle);
			TextView appSub = (TextView) findViewById(R.id.identityModuleSubTitle);
			TextView brandCatch = (TextView) findViewById(R.id.identityModuleCatch);
			
			// COMPLEX_UNIT_PX applies the resolved pixel size as is, without scaling it again for
			// density.
			appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			appSub.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			brandCatch.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			
			appName.setText(title);
			appSub.setText(subTitle);
			brandCatch.setText(brand);
			
			if(symbolId != 0){
				ImageView symbol = (ImageView) findViewById(R.id.identityModuleSymbol);
				int wLimit = appResources.getDimensionPixelSize(R.dimen.identity_modules_width);
				// The compound assignment truncates back to int, e.g. 301 px becomes 150, so the
				// symbol is limited to half the module width.
				wLimit *= 0.5f;
				int hLimit = appResources.getDimensionPixelSize(R.dimen.identity_modules_height);
				Bitmap symbolBitmap = ImageResize.decodeSampledBitmapFromResource(appResources, symbolId, wLimit, hLimit);
				symbol.setImageBitmap(symbolBitmap);
			}
			
		}
	}
}
