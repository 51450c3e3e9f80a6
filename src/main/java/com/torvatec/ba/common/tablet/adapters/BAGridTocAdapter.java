/*
 * Binds table-of-contents entries to grid cells that show a picture, a title and the entry's
 * paragraph as a description. Each cell keeps a ViewHolder in its tag to avoid repeated lookups.
 * Every bind resets the image and the description, so a recycled cell shows nothing left over from
 * its previous entry.
 */
package com.torvatec.ba.common.tablet.adapters;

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
import com.torvatec.ba.common.models.BAEntry;

import java.util.List;

public class BAGridTocAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater layoutInflator;

	private List<BAEntry> entries;

	public BAGridTocAdapter(Context context, List<BAEntry> entries)
	{
		this.context = context;
		this.entries = entries;
		this.layoutInflator = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
		return entries.size();
	}

	@Override
	public Object getItem(int position)
	{
		return entries.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent)
	{
		View convertView = v;
		ViewHolder viewholder;
		if (convertView == null)
		{
			convertView = layoutInflator.inflate(R.layout.grid_menu_item, parent, false);
			viewholder = new ViewHolder();
			viewholder.title = (TextView) convertView.findViewById(R.id.itemGridTitle);
			viewholder.description = (TextView) convertView.findViewById(R.id.itemGridDesc);
			viewholder.image = (ImageView) convertView.findViewById(R.id.itemGridImage);
			convertView.setTag(viewholder);
		}
		else
		{
			viewholder = (ViewHolder) convertView.getTag();
		}

		// values to display
		BAEntry entry = entries.get(position);
		// The picture comes from the folder given by getApplicationVinFolder plus the entry's
		// relative path. It is only decoded, downsampled to the grid item dimensions, when that
		// relative path is non-null.
		String path = BAMobile.getApplicationVinFolder(this.context) + entry.getImgSubSrc();
		viewholder.image.setImageDrawable(null);
		if (entry.getImgSubSrc() != null)
		{
			int width = this.context.getResources().getDimensionPixelSize(R.dimen.grid_item_height);
			int height = this.context.getResources().getDimensionPixelSize(R.dimen.grid_item_image_height);
			final Bitmap image = ImageResize.decodeSampledBitmapFromFile(path, width, height);
			// A failed decode leaves the image cleared.
			if (image != null)
			{
				viewholder.image.setImageBitmap(image);
			}
		}

		// The title is trimmed unconditionally, so it must be non-null. When BAMobile.BRAND
		// matches the checked brand name, it is also upper-cased.
		if (BAMobile.BRAND.equalsIgnoreCase("mini"))
		{
			viewholder.title.setText(entry.title.trim().toUpperCase());
		}
		else
		{
			viewholder.title.setText(entry.title.trim());
		}

		// With no paragraph, the description is cleared.
		if (entry.paragraph != null)
		{
			viewholder.description.setText(entry.paragraph);
		}
		else
		{
			viewholder.description.setText("");
		}

		return convertView;
	}

	private static class ViewHolder
	{
		TextView title;
		TextView description;
		ImageView image;
	}
}
