/*
 * Feeds sections into grid cells that show a trimmed title and an image decoded from the VIN
 * folder. Views are recycled through a holder, and the image is cleared before each bind so a
 * recycled cell does not show an earlier section's picture. Mini brands get the title upper-cased
 * and indented by four spaces.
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
import com.torvatec.ba.common.models.BAObject;

import java.util.List;

public class BAOAOGAdapter extends BaseAdapter {

	private List<BAObject> sections;
	private Context context;
	private int resid;
	private LayoutInflater layoutInflator;

	public BAOAOGAdapter(Context context, List<BAObject> sections, int resid) {
		super();
		this.context = context;
		this.sections = sections;
		this.resid = resid;
		this.layoutInflator = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return this.sections.size();
	}

	public Object getItem(int position) {
		return this.sections.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		View layout = view;
		ViewHolder holder;

		if (layout == null) {
			// The layout id comes from the constructor and must contain itemGridTitle and
			// itemGridImage.
			layout = layoutInflator.inflate(this.resid, parent, false);

			holder = new ViewHolder();
			holder.title = (TextView) layout.findViewById(R.id.itemGridTitle);
			holder.image = (ImageView) layout.findViewById(R.id.itemGridImage);
			layout.setTag(holder);

		} else {
			holder = (ViewHolder) layout.getTag();
		}

		BAObject section = this.sections.get(position);
		
		String path = BAMobile.getApplicationVinFolder(this.context) +
		section.graphic.getSubSrc();
		holder.image.setImageDrawable(null);
		if (section.graphic.getSubSrc() != null) {
			// The target size for decoding is read in pixels from the grid dimension resources.
			int width = this.context.getResources().getDimensionPixelSize(R.dimen.grid_item_height);
			int height = this.context.getResources().getDimensionPixelSize(R.dimen.grid_item_image_height);
			Bitmap b = ImageResize.decodeSampledBitmapFromFile(path, width, height);
			
			// A failed decode leaves the cell without an image.
			if (b != null) {
				holder.image.setImageBitmap(b);
			}
		}
		if(BAMobile.BRAND.equalsIgnoreCase("mini")) {			
			// Four leading spaces indent mini titles, so " Service " becomes "    SERVICE".
			holder.title.setText("    "+section.title.trim().toUpperCase());
		} else {
			holder.title.setText(section.title.trim());		
		}
		
		return layout;
	}

	private static class ViewHolder {
		TextView title;
		ImageView image;
	}

}
