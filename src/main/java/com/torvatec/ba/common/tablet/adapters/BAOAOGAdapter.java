/*
 * Binds a list of sections to grid cells that show a picture and a title, caching each cell's
 * views in a ViewHolder. The picture is loaded from the section graphic's relative path under the
 * folder from getApplicationVinFolder. It is decoded downsampled to the grid item dimensions.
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
import com.torvatec.ba.common.models.BAObject;

import java.util.List;

public class BAOAOGAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater layoutInflator;
	private List<BAObject> sections;

	public BAOAOGAdapter(Context context, List<BAObject> sections)
	{
		this.context = context;
		this.sections = sections;
		this.layoutInflator = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
		return sections.size();
	}

	@Override
	public Object getItem(int position)
	{
		return sections.get(position);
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
			convertView = layoutInflator.inflate(R.layout.aog_grid_item, parent, false);
			viewholder = new ViewHolder();
			viewholder.title = (TextView) convertView.findViewById(R.id.itemGridTitle);
			viewholder.image = (ImageView) convertView.findViewById(R.id.itemGridImage);
			convertView.setTag(viewholder);
		}
		else
		{
			viewholder = (ViewHolder) convertView.getTag();
		}

		BAObject section = sections.get(position);
		// section.graphic and section.title are dereferenced without checks, so every section must
		// have both.
		String path = BAMobile.getApplicationVinFolder(context) + section.graphic.getSubSrc();
		// Clearing the image first keeps a recycled cell from showing the previous section's
		// picture when there is no path or decoding returns null.
		viewholder.image.setImageDrawable(null);
		if (section.graphic.getSubSrc() != null)
		{
			int width = this.context.getResources().getDimensionPixelSize(R.dimen.grid_item_height);
			int height = this.context.getResources().getDimensionPixelSize(R.dimen.grid_item_image_height);
			Bitmap image = ImageResize.decodeSampledBitmapFromFile(path, width, height);
			if (image != null)
			{
				viewholder.image.setImageBitmap(image);
			}
		}

		// Titles are trimmed and, when BAMobile.BRAND matches the checked brand name, upper-cased.
		if(BAMobile.BRAND.equalsIgnoreCase("mini")){
			viewholder.title.setText(section.title.trim().toUpperCase());
		}else{
			viewholder.title.setText(section.title.trim());
		}
		
		return convertView;
	}

	private static class ViewHolder
	{
		TextView title;
		ImageView image;
	}
}
