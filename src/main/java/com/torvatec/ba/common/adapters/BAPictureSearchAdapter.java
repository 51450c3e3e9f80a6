/*
 * Lists picture hotspots, each with a 1-based number, its text, and an arrow that shows only when
 * the hotspot has a target. One position, held in tag, is the selected row and uses its own
 * layout. getItemViewType returns 0 for it and 1 for the rest, and getViewTypeCount reports both
 * types, so the list only hands back a recycled row of the matching layout. setNewTag moves the
 * selection and redraws the list.
 */
package com.torvatec.ba.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.models.BAHotspot;

import java.util.List;

public class BAPictureSearchAdapter extends BaseAdapter
{
	private Context context;
	private List<BAHotspot> hotspots;
	private LayoutInflater layoutInflator;

	/**
	 * Position of the selected row; it starts at 0, so the first hotspot is selected until
	 * setNewTag is called.
	 */
	public int tag = 0;

	public BAPictureSearchAdapter(Context context, List<BAHotspot> hotspots)
	{
		this.context = context;
		this.hotspots = hotspots;

		this.layoutInflator = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
		return this.hotspots.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.hotspots.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
    public int getViewTypeCount()
    {
	    return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Example: with tag 2, position 2 gets type 0 and positions 0, 1 and 3 get type 1.
        return (this.tag == position) ? 0 : 1;
    }

	private static class ViewHolder
	{
		TextView title;
		TextView bullet;
		ImageView image;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	ViewHolder holder;

        int type = getItemViewType(position);

        if (convertView == null)
        {

            // Inflation is only needed here, because a recycled convertView already has the layout
            // for this type.
            switch (type)
            {
                case 0:
                    convertView = this.layoutInflator.inflate(R.layout.picture_search_item_selected, parent, false);
                    break;
                case 1:
                    convertView = this.layoutInflator.inflate(R.layout.picture_search_item, parent, false);
                    break;
            }

            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.txtPictureItemTitle);
            holder.bullet = (TextView) convertView.findViewById(R.id.txtPictureItem);
            holder.image = (ImageView) convertView.findViewById(R.id.imgPictureArrow);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        final BAHotspot hotspot = this.hotspots.get(position);

        // Positions are 0-based, so the first hotspot is numbered "1".
        holder.bullet.setText(String.valueOf(position+1));
        
        
        if (BAMobile.BRAND.equalsIgnoreCase("mini"))
    	{
        	holder.title.setText(hotspot.text.trim().toUpperCase());
        	
		} else {
			holder.title.setText(hotspot.text.trim());
		}

        // Visibility is set in both branches because a recycled row keeps the arrow state of the
        // hotspot it showed before.
        if (hotspot.target == null)
        {
            holder.image.setVisibility(View.GONE);
        }
        else
        {
            holder.image.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    /**
     * Moving the selection changes the view types, so notifyDataSetChanged makes the list rebind
     * every visible row with the right layout.
     */
    public void setNewTag(int position)
    {
        this.tag = position;
        notifyDataSetChanged();
    }
}
