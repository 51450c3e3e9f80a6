/*
 * Shows table-of-contents entries as rows with a thumbnail, a title and a paragraph of text, and
 * filters them by typed text. It holds the full entry list and a filtered list. Every read for
 * display goes through the filtered list, which starts as the full one and is replaced when a
 * filter pass publishes its results. Rows are inflated from the layout passed in and reused
 * through a ViewHolder kept in the view tag. For the "mini" brand the title goes into a
 * MiniLinkWhite, uppercased; otherwise it goes into a TextView.
 */
package com.torvatec.ba.common.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.ImageResize;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.components.MiniLinkWhite;
import com.torvatec.ba.common.models.BAEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BATOCEntryAdapter extends BaseAdapter implements Filterable
{
	// <editor-fold desc="Attributes">
	private Context context;
	/**
	 * The constructor points filteredEntries at the same list as entries; the two differ only
	 * after a non-empty filter publishes a new list.
	 */
	private List<BAEntry> entries, filteredEntries;
	private LayoutInflater layoutInflator;
	private int resid;

	// </editor-fold>

	public BATOCEntryAdapter(Context context, List<BAEntry> entries, int resId)
	{
		this.context = context;
		this.entries = entries;
		this.filteredEntries = this.entries;
		this.resid = resId;

		this.layoutInflator = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
		// Counts the filtered list, so the list view shows only matching entries.
		return this.filteredEntries.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.filteredEntries.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions in the current filtered list and change as the filter changes.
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
        // Read from the filtered list, which matches the count given to the list view.
        final BAEntry entry = this.filteredEntries.get(position);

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

        // The path is used only when the entry has an image source, which is checked below.
        path = BAMobile.getApplicationVinFolder(context) + entry.getImgSubSrc();

        holder.image.setImageBitmap(null);
        if (entry.getImgSubSrc() != null)
		{
			// The decoder gets the thumbnail width and the row height, in pixels, as its target
			// size.
			int targetWidth = context.getResources().getDimensionPixelSize(R.dimen.toc_image_width);
			int targetHeight = context.getResources().getDimensionPixelSize(R.dimen.toc_item_height);

			final Bitmap b = ImageResize.decodeSampledBitmapFromFile(path, targetWidth, targetHeight);
			// The image was cleared above, so a row shows no image when none is decoded.
			if (b != null)
			{
				holder.image.setImageBitmap(b);
			}
		}

        // A null title throws here, and the filter also calls toLowerCase on it, so every entry
        // needs a title.
        String title = entry.title.trim();
        
        if (BAMobile.BRAND.equalsIgnoreCase("mini"))
    	{
    		holder.link.linkText.setText(title.toUpperCase());
			
		} else {
			holder.title.setText(title);
		}
        
        // With a null paragraph, the description is cleared.
        if (entry.paragraph != null)
        {
        	holder.description.setText(entry.paragraph);
        }
        else
        {
        	holder.description.setText("");
        }

        return convertView;
    }
	
	@Override
	public Filter getFilter()
	{
		return new Filter()
		{
			@SuppressWarnings("unchecked")
			@Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results)
            {
				// Runs on the UI thread after filtering, so the new list is swapped in and the
				// rows are refreshed there.
				BATOCEntryAdapter.this.filteredEntries = (List<BAEntry>) results.values;
				BATOCEntryAdapter.this.notifyDataSetChanged();
            }

			@Override
            protected Filter.FilterResults performFiltering(CharSequence constraint)
            {
				final Filter.FilterResults results = new Filter.FilterResults();
				
				if ((constraint == null) || (constraint.length() == 0))
				{
					// An empty or null query shows the full list again, passed as the same list
					// object.
					results.values = BATOCEntryAdapter.this.entries;
					results.count = BATOCEntryAdapter.this.entries.size();
					
				} else {
					
					Locale device = Locale.getDefault();
					
					final List<BAEntry> filterResultsData = new ArrayList<BAEntry>();
					// The whole query, spaces included, is matched as one lowercase substring of
					// the title, using the device locale. For example, "oil li" matches "Engine
					// oil light" but not "Oil level light".
					String filterString = constraint.toString().toLowerCase(device);
					
					for (BAEntry entry : BATOCEntryAdapter.this.entries)
					{
						// A title matches when the query appears anywhere in it, including at its
						// start.
						if (entry.title.toLowerCase(device).startsWith(filterString) || entry.title.toLowerCase(device).contains(filterString))
						{
							filterResultsData.add(entry);
						}
					}
					
					results.values = filterResultsData;
					results.count = filterResultsData.size();
					
				}
				
				return results;
            }
			
		};
	}
}
