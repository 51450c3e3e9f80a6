/*
 * Shows BAObject sections as one-line rows for the tablet home menu, each row displaying the
 * section title upper-cased with the default locale. Rows are recycled through a holder kept in
 * the view tag that caches the single title view.
 */
package com.torvatec.ba.common.tablet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvatec.ba.common.R;
import com.torvatec.ba.common.models.BAObject;

import java.util.List;
import java.util.Locale;

public class BATabletHomeAdapter extends BaseAdapter
{
	private LayoutInflater layoutInflator;
	private Context context;
	/**
	 * The caller's list instance is kept and read live by getCount and getItem.
	 */
	private List<BAObject> sections;
	
	public BATabletHomeAdapter(Context context, List<BAObject> myList) 
	{
		this.context = context;
		this.sections = myList;		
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
		// Fetched through getItem, which reads the list directly, so the position must be within 0
		// to size minus one.
		BAObject section = (BAObject) getItem(position);
		ViewHolder viewHolder;
		
		// A new row is inflated and its title view cached in a holder in the tag; a recycled row
		// reuses that holder.
		if(convertView == null)
		{
			v = layoutInflator.inflate(R.layout.home_menu_tablet_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) v.findViewById(R.id.itemHomeTitle);
			v.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
			v = convertView;
		}
		
		// The title is not trimmed, only upper-cased, so surrounding spaces are kept.
		viewHolder.title.setText(section.title.toUpperCase(Locale.getDefault()));
		
		return v;
	}

	
	private static class ViewHolder 
	{
		TextView title;
	}
}
