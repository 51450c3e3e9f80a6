/*
 * Binds BAObjectSymbol items to rows inflated from the given layout. Each row has a square
 * thumbnail, a title, a description, and an arrow icon shown when the symbol has a target. Rows
 * are reused through a ViewHolder stored as the view tag. For the "mini" brand the title goes into
 * a MiniLinkWhite, uppercased; otherwise it goes into a plain TextView. Every shown field is set
 * on each call, so a recycled row never keeps values from the symbol it showed before.
 */
package com.torvatec.ba.common.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.ImageResize;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.components.MiniLinkWhite;
import com.torvatec.ba.common.models.BAObjectSymbol;

import java.util.List;

public class BASymbolObjectAdapter extends BaseAdapter
{
	// <editor-fold desc="Attributes">
	private Context context;
	private List<BAObjectSymbol> symbols;
	private LayoutInflater layoutInflator;
	private int resid;

	// </editor-fold>

	public BASymbolObjectAdapter(Context context, List<BAObjectSymbol> symbols, int resId)
	{
		this.context = context;
		this.symbols = symbols;
		this.resid = resId;

		this.layoutInflator = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
		return this.symbols.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.symbols.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are the list positions.
		return position;
	}

	private static class ViewHolder
	{
		MiniLinkWhite link;
		TextView title;
		TextView description;
		ImageView image;
		ImageView fleche;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	ViewHolder holder;

        final BAObjectSymbol symbol = this.symbols.get(position);

        String path;
        if (convertView == null)
        {
            convertView = this.layoutInflator.inflate(this.resid, parent, false);

            holder = new ViewHolder();

            if (BAMobile.BRAND.equalsIgnoreCase("mini"))
            {
            	holder.link = (MiniLinkWhite) convertView.findViewById(R.id.itemTOCTitle);
            	
            } else {
            	holder.title = (TextView) convertView.findViewById(R.id.itemTOCTitle);
            }
            
            holder.description = (TextView) convertView.findViewById(R.id.itemTOCDesc);
            holder.image = (ImageView) convertView.findViewById(R.id.itemTOCImg);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        path = BAMobile.getApplicationVinFolder(context) + symbol.getSubSrc();

        // Clearing first leaves a recycled row without a picture when the symbol has no image or
        // decoding returns null.
        holder.image.setImageDrawable(null);
        if (symbol.getSubSrc() != null)
		{
			int targetWidth = context.getResources().getDimensionPixelSize(R.dimen.symbol_image_width);
			// Both target sizes come from the width resource, so the image is decoded for a square
			// box.
			int targetHeight = context.getResources().getDimensionPixelSize(R.dimen.symbol_image_width);
			
			final Bitmap b = ImageResize.decodeSampledBitmapFromFile(path, targetWidth, targetHeight);
			if (b != null)
			{
				holder.image.setImageBitmap(b);
			}
		}

        // The arrow view is found on every call, for new and recycled rows alike, and stored in
        // the holder each time.
        holder.fleche = (ImageView) convertView.findViewById(R.id.itemTOCFleche);

        // A target counts only when it is neither null nor empty; an empty target hides the arrow
        // just like a missing one.
        if ((symbol.target != null) && !symbol.target.equals(""))
		{
	        holder.fleche.setVisibility(View.VISIBLE);
			
		} else {
			// INVISIBLE, unlike GONE, still takes up the arrow's space in the layout.
			holder.fleche.setVisibility(View.INVISIBLE);
		}

        // With no title, the title text is cleared.
        if (symbol.title != null)
        {
        	// The title is used as stored, without trimming.
        	String title = symbol.title;
        	
        	if (BAMobile.BRAND.equalsIgnoreCase("mini"))
        	{
        		holder.link.linkText.setText(title.toUpperCase());
				
			} else {
				holder.title.setText(title);
			}
        }
        else if (BAMobile.BRAND.equalsIgnoreCase("mini"))
        {
        	holder.link.linkText.setText("");
        } else {
        	holder.title.setText("");
        }
        
        holder.description.setText(symbol.description);
        return convertView;
    }

}
