/*
 * Binds a list of BAObject items to grid cells, each showing an image loaded from the vehicle
 * folder, a title line and the text of the first paragraph. The boolean given at construction
 * picks whether the title line shows the object's title or its overview text, and for the "mini"
 * brand that text is upper-cased. Cells are recycled through a holder kept in the view tag, so
 * getView sets or clears every child view on each call to avoid showing data from a previous item.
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
import com.torvatec.ba.common.models.BAObjectParagraph;

import java.util.List;

/**
 * Grid adapter shared by the QL and Animations grids
 * 
 * NOTES
 * - true = Quicklinks (shows BAObject.title)
 * - false = Animations (shows BAObject.overviewText)
 */
public class BAObjectGridAdapter extends BaseAdapter 
{

	private LayoutInflater layoutInflator;
	private Context context;
	/**
	 * The caller's list instance is kept, so count and items are read live from it; changes to it
	 * need notifyDataSetChanged to reach the grid.
	 */
	private List<BAObject> sections;
	/**
	 * True shows BAObject.title in the title view, false shows BAObject.overviewText; the
	 * description view always shows the first paragraph.
	 */
	private boolean isName;
	
	public BAObjectGridAdapter(Context context, List<BAObject> myList, boolean isName) 
	{
		this.context = context;
		this.sections = myList;
		this.isName = isName;		
		layoutInflator = LayoutInflater.from(this.context);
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View v = null;
		final ViewHolder viewHolder;
		// A null convertView means a new cell: inflate it and cache its three child views in a
		// holder stored as the tag; otherwise the holder is taken back from the recycled view's
		// tag.
		if(convertView == null) 
		{
			v = layoutInflator.inflate(R.layout.grid_menu_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) v.findViewById(R.id.itemGridTitle);
			viewHolder.description = (TextView) v.findViewById(R.id.itemGridDesc);
			viewHolder.image = (ImageView) v.findViewById(R.id.itemGridImage);
			
			v.setTag(viewHolder);
		}
		else 
		{
			v = convertView;
			viewHolder = (ViewHolder) v.getTag();
		}
						
		BAObject section = sections.get(position);
		// The path is only used when the graphic has a sub-source, checked just below.
		String path = BAMobile.getApplicationVinFolder(context) + section.graphic.getSubSrc();

		// Cleared first so a recycled cell never keeps the previous item's bitmap when this item
		// has no graphic or decoding returns null.
		viewHolder.image.setImageBitmap(null);
		if(section.graphic.getSubSrc() != null)
		{
			// Size for grid images
			int width = context.getResources().getDimensionPixelSize(R.dimen.grid_item_height);
			int height = context.getResources().getDimensionPixelSize(R.dimen.grid_item_image_height);
			Bitmap bitmap = ImageResize.decodeSampledBitmapFromFile(path, width, height);
			// When decoding fails the image view stays empty.
			if(bitmap != null) viewHolder.image.setImageBitmap(bitmap);		
		}
		
		if(isName)	
		{
			// The brand match ignores case, so "MINI" and "Mini" also upper-case; the text is
			// trimmed before upper-casing, so " Lights " becomes "LIGHTS".
			if(BAMobile.BRAND.equalsIgnoreCase("mini")) 
				viewHolder.title.setText(section.title.trim().toUpperCase());
			else viewHolder.title.setText(section.title.trim());
		}
		else
		{
			if(BAMobile.BRAND.equalsIgnoreCase("mini")) 
				viewHolder.title.setText(section.overviewText.trim().toUpperCase());
			
			else viewHolder.title.setText(section.overviewText.trim());
		}	
		
		// Throws if the object has no paragraphs; a null first entry clears the description.
		BAObjectParagraph par = section.paragraphs.get(0); // always first
		if(par != null) viewHolder.description.setText(par.text.trim());
		else viewHolder.description.setText("");
				
		return v;
	}
	
	/**
	 * Holds the child views found once at inflation so recycled cells skip the findViewById
	 * lookups.
	 */
	private static class ViewHolder 
	{
		TextView title;
		TextView description;
		ImageView image;
	}
	

}
