/*
 * Feeds a list of sections into rows showing an upper-cased title, the trimmed first paragraph as
 * description, a downscaled image from the VIN folder and a comma-separated list of child section
 * titles. The mini brand puts the description, upper-cased, into a MiniLink; other brands use a
 * plain TextView. getChildTitle builds the child list and, when smart scan is off, leaves out
 * sections whose second paragraph links to a file name containing start_ar.
 */
package com.torvatec.ba.common.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.ImageResize;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.components.MiniLink;
import com.torvatec.ba.common.models.BAObject;
import com.torvatec.ba.common.models.BAObjectParagraph;

import java.util.List;
import java.util.Locale;

public class BAHomeAdapter extends BaseAdapter {

	private List<BAObject> sections;
	private Context context;
	private BADataHelper helper;
	private int resid;
	private LayoutInflater layoutInflator;

	public BAHomeAdapter(Context context, List<BAObject> sections, int resid) {
		super();
		this.helper = BADataHelper.getInstance();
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
		BAObject item = (BAObject) this.getItem(position);
		ViewHolder holder;

		if (layout == null) {
			// Inflates the layout id passed to the constructor, so the caller chooses the row
			// layout.
			layout = layoutInflator.inflate(this.resid, parent, false);

			holder = new ViewHolder();
			holder.title = (TextView) layout.findViewById(R.id.itemHomeTitle);
			
			if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
				holder.link = (MiniLink) layout.findViewById(R.id.itemHomeDesc);
			} else {
				holder.description = (TextView) layout
						.findViewById(R.id.itemHomeDesc);
			}
			
			holder.entries = (TextView) layout
					.findViewById(R.id.itemHomeItems);
			holder.image = (ImageView) layout.findViewById(R.id.itemHomeImg);
			layout.setTag(holder);

		} else {
			holder = (ViewHolder) layout.getTag();
		}

		// The title must be non-null; it is upper-cased in the default locale.
		holder.title.setText(item.title.toUpperCase(Locale.getDefault()));
		// With no paragraphs the description is cleared for the recycled row.
		if (!item.paragraphs.isEmpty()) {
			String desc = item.paragraphs.get(0).text;
			
			if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
				holder.link.linkText.setText(desc.trim().toUpperCase());
			} else {
				holder.description.setText(desc.trim());
			}
		} else if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
			holder.link.linkText.setText("");
		} else {
			holder.description.setText("");
		}
		
		// Concatenated even when getSubSrc returns null; the path is only used after the null
		// check below.
		String path = BAMobile.getApplicationVinFolder(this.context) +
		item.graphic.getSubSrc();

		// Cleared first so a recycled row does not keep the previous section's image when the new
		// one has none or fails to decode.
		holder.image.setImageDrawable(null);
		if (item.graphic.getSubSrc() != null) {
			Resources res = context.getResources();
			int width = res
					.getDimensionPixelSize(R.dimen.home_menu_item_image_width);
			int height = res
					.getDimensionPixelSize(R.dimen.home_menu_item_height);
			Bitmap b = ImageResize.decodeSampledBitmapFromFile(path, width,
					height);
			// When decoding fails, the row shows no image.
			if (b != null) {
				holder.image.setImageBitmap(b);
			}

		}
		
		// Keeps the child sections the helper filters for the id "extm" before their titles are
		// joined.
		List<BAObject> sById = helper.filteredSectionsById(
				"extm", item.sections);
		String children = getChildTitle(sById);
		holder.entries.setText(children);
		return layout;
	}
	
	/**
	 * Joins titles with ", " and puts no separator after the last one; an empty list gives an
	 * empty string. When smart scan is off, smart-scan sections in the middle are skipped. A final
	 * smart-scan section instead removes the comma before the trailing space, so A, B, then
	 * smart-scan C gives "A, B ".
	 */
	private String getChildTitle(List<BAObject> parent) {
		StringBuilder builder = new StringBuilder();
		int count = parent.size();
		for (int i = 0; i < count; i++) {
			BAObject tmp = parent.get(i);
			if (i == count -1) {
				if (!BAMobile.IS_SMARTSCAN && isSmartScanSection(tmp)) {
					// drop the trailing separator of the previous title
					if (builder.length() >= 2) {
						builder.deleteCharAt(builder.length() - 2);
					}
				} else {
					builder.append(tmp.title);
				}
			} else {
				if (BAMobile.IS_SMARTSCAN || !isSmartScanSection(tmp)) {
					builder.append(tmp.title).append(", ");
				} 
			}

		}
		return builder.toString();
	}
	
	/**
	 * A section counts as smart scan only if it has at least two paragraphs and the second one's
	 * link file name contains "start_ar".
	 */
	private boolean isSmartScanSection(BAObject object) {
		List<BAObjectParagraph> pars = object.paragraphs;
		if (pars != null && pars.size() > 1 && pars.get(1) != null
				&& pars.get(1).getLinkFileName() != null
				&& pars.get(1).getLinkFileName().contains("start_ar")) {
			return true;
		}

		return false;
	}

	private static class ViewHolder {
		TextView description;
		TextView entries;
		TextView title;
		ImageView image;
		MiniLink link;
	}
}
