/*
 * Shows table-of-contents entries as single-line title rows and filters them by typed text. The
 * adapter keeps the full list and a filtered list. getCount, getItem and getView read only the
 * filtered list, which starts out as the full list. The Filter builds a new match list in
 * performFiltering, and publishResults swaps it in and refreshes the view, so the displayed rows
 * change only once a filter pass finishes.
 */
package com.torvatec.ba.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.torvatec.ba.common.R;
import com.torvatec.ba.common.models.BAEntry;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BATOCChildAdapter extends BaseAdapter implements Filterable
{
	// <editor-fold desc="Attributes">
	private Context context;
	/**
	 * entries is never replaced; filteredEntries is the full list itself when the filter text is
	 * empty, and a new list after each non-empty filter.
	 */
	private List<BAEntry> entries, filteredEntries;
	private LayoutInflater layoutInflator;
	private int resid;

	// </editor-fold>

	public BATOCChildAdapter(Context context, List<BAEntry> entries, int resId)
	{
		this.context = context;
		this.entries = entries;
		this.resid = resId;
		this.filteredEntries = this.entries;

		this.layoutInflator = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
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
		// Ids are positions in the filtered list, so an entry's id changes when the filter
		// changes.
		return position;
	}

	private static class ViewHolder
	{
		TextView title;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;
        final BAEntry entry = this.filteredEntries.get(position);

        if (convertView == null)
        {
            convertView = this.layoutInflator.inflate(this.resid, parent, false);

            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.txtSubItemTitle);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(entry.title.trim());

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
				// Filter calls this on the UI thread after performFiltering has run on a worker
				// thread, so the swap and the refresh happen where views can be updated.
				BATOCChildAdapter.this.filteredEntries = (List<BAEntry>) results.values;
				BATOCChildAdapter.this.notifyDataSetChanged();
            }

			@Override
            protected Filter.FilterResults performFiltering(CharSequence constraint)
            {
				final Filter.FilterResults results = new Filter.FilterResults();
				
				if ((constraint == null) || (constraint.length() == 0))
				{
					// An empty or null query restores the full list itself, not a copy.
					results.values = BATOCChildAdapter.this.entries;
					results.count = BATOCChildAdapter.this.entries.size();
					
				} else {
					final List<BAEntry> filterResultsData = new ArrayList<BAEntry>();
					Locale device = Locale.getDefault();
					
					String filterString = constraint.toString().toLowerCase(device);
					// The query is split on single spaces, and an entry matches when any word
					// appears in its title: "oil light" matches titles containing "oil" or
					// "light". A query of only spaces splits into no words and matches nothing. A
					// leading or doubled space yields an empty word, which every title contains,
					// so such a query matches all entries.
					String[] filterStringSplitted = filterString.split(" ");
					
					for (BAEntry entry : BATOCChildAdapter.this.entries)
					{
						final String entryText = entry.title.toLowerCase(device);
						
						String entryTextWithoutAccent = Normalizer.normalize(entryText, Normalizer.Form.NFD);
						// NFD splits accented letters into a base letter plus combining marks, and
						// dropping every non-ASCII character removes the marks: "café" becomes
						// "cafe". Only titles are stripped, not the query, so the raw lowercase
						// title is also checked, which lets "café" still match.
						entryTextWithoutAccent = entryTextWithoutAccent.replaceAll("[^\\p{ASCII}]", "");
						
						if (filterStringSplitted.length > 0 )
						{
							for (int i=0; i<filterStringSplitted.length; i++)
							{
								if (entryTextWithoutAccent.contains(filterStringSplitted[i]))
								{
									filterResultsData.add(entry);
									// break stops at the first matching word, so each entry is
									// added at most once.
									break;
									
								} else if (entryText.contains(filterStringSplitted[i])) {
									filterResultsData.add(entry);
									break;
								}
							}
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
