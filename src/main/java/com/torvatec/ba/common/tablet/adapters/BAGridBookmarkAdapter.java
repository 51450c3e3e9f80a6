/*
 * Feeds a grid of bookmarks in which each cell shows a picture, the name and title, and a two-step
 * delete. Pressing delete stores the cell's position in tag and rebinds, so that cell switches to
 * the confirmation layout, view type 1. Cancel resets tag to -1, while validate reports the
 * position through OnBookmarksClickListener.onDelete and then resets it. The go button reports the
 * position through onDisplay. Because tag holds a single position, at most one cell is in
 * confirmation mode at a time.
 */
package com.torvatec.ba.common.tablet.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.ImageResize;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.models.BABookmark;

import java.util.List;

public class BAGridBookmarkAdapter extends BaseAdapter
{
	public interface OnBookmarksClickListener
	{
		public void onDisplay(int position);

		public void onDelete(int position);
	}

	private Context context;
	private LayoutInflater layoutInflator;
	private List<BABookmark> bookmarks;
	private OnBookmarksClickListener bookLst;
	/**
	 * This is the position of the cell awaiting delete confirmation, or -1 when there is none.
	 */
	private int tag = -1;

	public BAGridBookmarkAdapter(Context context, List<BABookmark> bookmarks)
	{
		this.context = context;
		this.bookmarks = bookmarks;
		this.layoutInflator = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
		return bookmarks.size();
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		return (tag == position ? 1 : 0);
	}

	@Override
	public Object getItem(int position)
	{
		return bookmarks.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int pos, View v, ViewGroup parent)
	{
		View convertView = v;
		int position = pos;
		// view type
		int type = getItemViewType(position);
		// Views are recycled per type, so a reused convertView already has the layout for this
		// position's type.
		if (convertView == null)
		{
			switch (type)
			{
			case 1:
				convertView = layoutInflator.inflate(R.layout.grid_item_book_del, parent, false);
				break;
			default:
				convertView = layoutInflator.inflate(R.layout.grid_item_book, parent, false);
				break;
			}
		}

		// values to display
		BABookmark bookmark = (BABookmark) getItem(position);
		// The picture is cleared first, so a recycled view does not keep the previous
		// bookmark's picture when there is no image.
		ImageView imageView = (ImageView) convertView.findViewById(R.id.itemGridBookImage);
		imageView.setImageDrawable(null);
		if (bookmark.image != null)
		{
			// The file path is the folder from getApplicationVinFolder followed by the bookmark's
			// relative image path. The bitmap is decoded downsampled to the grid dimension
			// resources and is skipped if decoding returns null.
			String path = BAMobile.getApplicationVinFolder(this.context) + bookmark.getImgSubSrc();
			int width = this.context.getResources().getDimensionPixelSize(R.dimen.grid_item_height);
			int height = this.context.getResources().getDimensionPixelSize(R.dimen.grid_item_image_height);
			final Bitmap image = ImageResize.decodeSampledBitmapFromFile(path, width, height);
			if (image != null)
			{
				imageView.setImageBitmap(image);
			}
		}

		TextView title = (TextView) convertView.findViewById(R.id.itemGridBookTitle);
		String titlebookMarkView = bookmark.name + " - " + bookmark.title;
		if (title != null)
		{
			title.setText(titlebookMarkView);
		}

		// add listeners
		// delete pressed
		ImageButton delBtn = (ImageButton) convertView.findViewById(R.id.bmwBookDeleteButton);
		// Each button lookup is null-checked, so a layout without that button gets no listener.
		// Listeners are reattached on every bind, so a recycled view acts on its current position.
		if (delBtn != null)
		{
			delBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					tag = pos;
					notifyDataSetChanged();
				}
			});
		}

		// cancel
		ImageButton cancelBtn = (ImageButton) convertView.findViewById(R.id.bmwBookCloseButton);
		if (cancelBtn != null)
		{
			cancelBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					tag = -1;
					notifyDataSetChanged();
				}
			});
		}

		// validate
		ImageButton valBtn = (ImageButton) convertView.findViewById(R.id.bmwBookValidateButton);
		if (valBtn != null)
		{
			valBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// bookLst is called without a null check, so setOnBookmarksClickListener must
					// run before validate or go is pressed. onDelete runs before tag is reset and
					// the grid rebinds.
					bookLst.onDelete(pos);
					tag = -1;
					notifyDataSetChanged();
				}
			});
		}

		// display
		ImageButton gBtn = (ImageButton) convertView.findViewById(R.id.bmwBookGoButton);
		if (gBtn != null)
		{
			gBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					bookLst.onDisplay(pos);
				}
			});
		}

		return convertView;
	}

	public void setOnBookmarksClickListener(OnBookmarksClickListener lst)
	{
		bookLst = lst;
	}
}
