/*
 * Binds each BAObject section in a list to a row inflated from the layout resource passed in,
 * showing a thumbnail, a title and the text of its first paragraph. getView builds a ViewHolder
 * once per new row and stores it as the row's tag, so recycled rows skip the findViewById lookups.
 * The brand test picks between a MiniLinkWhite title with uppercased text and a plain TextView.
 * The same test is repeated when binding, so only the holder field found for the current brand is
 * written.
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
import com.torvatec.ba.common.models.BAObject;

import java.util.List;

public class BAObjectAdapter extends BaseAdapter
{
	// <editor-fold desc="Attributes">
	private Context context;
	/**
	 * Backing list, read by position on every call; the adapter keeps the caller's list reference
	 * rather than a copy.
	 */
	private List<BAObject> sections;
	private LayoutInflater layoutInflator;
	private int resid;

	// </editor-fold>

	public BAObjectAdapter(Context context, List<BAObject> sections, int resId)
	{
		this.context = context;
		this.sections = sections;
		this.resid = resId;

		this.layoutInflator = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
		return this.sections.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.sections.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Item ids are the list positions, so they stay the same only while the list order does.
		return position;
	}

	private static class ViewHolder
	{
		MiniLinkWhite link;
		TextView title;
		TextView description;
		ImageView image;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	ViewHolder holder;

        final BAObject section = this.sections.get(position);

        String path;
        if (convertView == null)
        {
            // The row gets the parent's layout parameters but is not attached (attachToRoot
            // false), because the list view attaches rows itself.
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

        // The folder from getApplicationVinFolder plus the graphic's relative source; the path is
        // only used when that source is non-null.
        path = BAMobile.getApplicationVinFolder(context) + section.graphic.getSubSrc();
        holder.image.setImageBitmap(null);

        if (section.graphic.getSubSrc() != null)
		{
			// The decoder is given the thumbnail width and the row height, in pixels, as its
			// target size.
			int targetWidth = context.getResources().getDimensionPixelSize(R.dimen.toc_image_width);
			int targetHeight = context.getResources().getDimensionPixelSize(R.dimen.toc_item_height);

			final Bitmap b = ImageResize.decodeSampledBitmapFromFile(path, targetWidth, targetHeight);
			// The image was cleared above, so a recycled row shows no image when decoding fails
			// or no image exists.
			if (b != null)
			{
				holder.image.setImageBitmap(b);
			}
		}

        // A section without a title falls back to its overview text, trimmed the same way.
        if (section.title == null)
        {
        	String title = section.overviewText.trim();
        	
        	if (BAMobile.BRAND.equalsIgnoreCase("mini"))
        	{
        		holder.link.linkText.setText(title.toUpperCase());
				
			} else {
				holder.title.setText(title);
			}
        } else {
        	String title = section.title.trim();
        	
        	if (BAMobile.BRAND.equalsIgnoreCase("mini"))
        	{
        		holder.link.linkText.setText(title.toUpperCase());
				
			} else {
				holder.title.setText(title);
			}
        }
        
        // Uses the first paragraph, so each section needs at least one; an empty paragraph list
        // throws IndexOutOfBoundsException here.
        holder.description.setText(section.paragraphs.get(0).text);
        return convertView;
    }

}
