/*
 * A list row that inflates the symbol layout into itself and shows one symbol: an image read from
 * the app's VIN folder, a title, a description and an arrow. Each of the three constructors
 * inflates the same layout and binds the four child views into the public fields. The two
 * constructors that take a BAObjectSymbol also fill those views from it, and the attribute-only
 * one leaves them as the layout defines them.
 */
package com.torvatec.ba.common.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.ImageResize;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.models.BAObjectSymbol;

public class SymbolItem extends RelativeLayout {

	/**
	 * Used for inflation from XML: it binds the child views but sets no symbol data on them.
	 */
	public SymbolItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inf = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inf.inflate(R.layout.symbol, this);
		symbolImg = (ImageView) findViewById(R.id.symbolImg);
		symbolTitle = (TextView) findViewById(R.id.symbolTitle);
		symbolDesc = (TextView) findViewById(R.id.symbolDesc);
		symbolFleche = (ImageView) findViewById(R.id.symbolFleche);
	}

	public SymbolItem(Context context, BAObjectSymbol symbol) {
		super(context);

		final LayoutInflater inf = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inf.inflate(R.layout.symbol, this);
		symbolImg = (ImageView) findViewById(R.id.symbolImg);
		symbolTitle = (TextView) findViewById(R.id.symbolTitle);
		symbolDesc = (TextView) findViewById(R.id.symbolDesc);
		symbolFleche = (ImageView) findViewById(R.id.symbolFleche);

		// The image path is the VIN folder string followed directly by the symbol's relative
		// source.
		String path = BAMobile.getApplicationVinFolder(context)
				+ symbol.getSubSrc();

		// The image is decoded only when the symbol names a source; otherwise the ImageView keeps
		// whatever the layout gives it.
		if (symbol.getSubSrc() != null) {
			final int width = symbol.width;
			final int height = symbol.height;
			// ImageResize decodes the file sampled against the symbol's declared width and height,
			// not against the view's measured size.
			Bitmap image = ImageResize.decodeSampledBitmapFromFile(path, width, height);
			symbolImg.setImageBitmap(image);
		}

		// The arrow shows only for a non-null, non-empty target. INVISIBLE rather than GONE keeps
		// its space in the RelativeLayout, so the text views keep the same position in every row.
		if (symbol.target != null && !symbol.target.equals("")) {
			symbolFleche.setVisibility(VISIBLE);
		} else {
			symbolFleche.setVisibility(INVISIBLE);
		}

		symbolTitle.setText(symbol.title);

		symbolDesc.setText(symbol.description);
	}

	/**
	 * Same binding as the symbol-only constructor, but it also passes the XML attributes on to the
	 * RelativeLayout.
	 */
	public SymbolItem(Context context, AttributeSet attrs, BAObjectSymbol symbol) {
		super(context, attrs);

		final LayoutInflater inf = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inf.inflate(R.layout.symbol, this);
		symbolImg = (ImageView) findViewById(R.id.symbolImg);
		symbolTitle = (TextView) findViewById(R.id.symbolTitle);
		symbolDesc = (TextView) findViewById(R.id.symbolDesc);
		symbolFleche = (ImageView) findViewById(R.id.symbolFleche);

		// Build the path to the image, and create Bitmap object
		String path = BAMobile.getApplicationVinFolder(context) + symbol.getSubSrc();

		if (symbol.getSubSrc() != null) {
            final int width = symbol.width;
            final int height = symbol.height;
            Bitmap image = ImageResize.decodeSampledBitmapFromFile(path, width, height);
            symbolImg.setImageBitmap(image);
		}

		if (symbol.target != null && !symbol.target.equals("")) {
			symbolFleche.setVisibility(VISIBLE);
		} else {
			symbolFleche.setVisibility(INVISIBLE);
		}

		symbolTitle.setText(symbol.title);
		symbolDesc.setText(symbol.description);
	}

	/**
	 * Public fields, each assigned in every constructor right after inflation.
	 */
	public ImageView symbolImg;
	public TextView symbolTitle;
	public TextView symbolDesc;
	public ImageView symbolFleche;

}
