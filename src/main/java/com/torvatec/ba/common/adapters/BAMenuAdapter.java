/*
 * Feeds sections into menu rows holding a trimmed title and an image decoded at the menu item
 * dimensions. Mini brands show the title upper-cased in a MiniLinkWhite found under the same id
 * that other brands read as a TextView, so the holder fills only one of those two fields.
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

public class BAMenuAdapter extends BaseAdapter {

	private List<BAObject> sections;
	private Context context;
	private int resid;
	private LayoutInflater layoutInflator;

	public BAMenuAdapter(Context context, List<BAObject> sections, int resid) {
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
		BAObject section = this.sections.get(position);
		ViewHolder holder;

		if (layout == null) {
			// The layout id comes from the constructor and must contain bmwMenuItemTitle and
			// bmwMenuItemImage.
			layout = layoutInflator.inflate(this.resid, parent, false);

			holder = new ViewHolder();
			if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
				holder.link = (MiniLinkWhite) layout
						.findViewById(R.id.bmwMenuItemTitle);
			} else {
				holder.title = (TextView) layout
						.findViewById(R.id.bmwMenuItemTitle);
			}
			holder.image = (ImageView) layout
					.findViewById(R.id.bmwMenuItemImage);
			layout.setTag(holder);

		} else {
			holder = (ViewHolder) layout.getTag();
		}

		// The image path is the VIN folder plus the section's sub-source; it is only decoded when
		// the sub-source is non-null.
		String path = BAMobile.getApplicationVinFolder(this.context) +
		section.graphic.getSubSrc();
		if (section.graphic.getSubSrc() != null) {
			int width = this.context.getResources().getDimensionPixelSize(
					R.dimen.menu_item_image_width);
			int height = this.context.getResources().getDimensionPixelSize(
					R.dimen.menu_item_image_height);
			Bitmap b = ImageResize.decodeSampledBitmapFromFile(path, width,
					height);

			// When decoding returns null, the image view is left as it is.
			if (b != null) {
				holder.image.setImageBitmap(b);
			}
		}
		String title = section.title.trim();
		if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
			// Upper-cased in the device's default locale.
			holder.link.linkText.setText(title.toUpperCase());
		} else {
			holder.title.setText(title);
		}

		return layout;
	}

	private static class ViewHolder {
		TextView title;
		MiniLinkWhite link;
		ImageView image;
	}
}
